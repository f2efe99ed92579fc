/*
 * Declares event and order operations: fetching from server or cache, saving to cache, cancelling,
 * confirming, submitting and evaluating. The server-side and action methods declare CsqException,
 * while the three cache methods do not.
 */
package com.brarivia.model.event;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface EventService {

	/**
	 * 根据用户ID、小区ID获取事件
	 * 
	 * @throws CsqException
	 */
	EventPage getEventsByUserIdAndCommunityId(String userId,
			String communityId, int status, int page, int pageSize)
			throws CsqException;

	/**
	 * 从缓存中获取事件
	 */
	List<Event> getEventsByUserIdAndCommunityIdFromCache(
			String userId, String commId, int status);

	/**
	 * tag and status are passed through unchanged; status also selects which cached list is read
	 * back.
	 */
	void saveEvents2Cache(String userId, String commId,
			EventPage eventPage, int tag, int status);

	/***
	 * 取消订单
	 */
	boolean cancelEvent(String userId, String orderId,
			String reasonId, String cancelMsg) throws CsqException;

	/**
	 * 从缓存中获取订单
	 */
	List<Event> getOrdersByUserIdAndCommunityIdFromCache(
			String user_id, String communityId, int status);

	/**
	 * 从服务器获取订单
	 * 
	 * @throws CsqException 
	 */
	EventPage getOrdersByUserIdAndCommunityId(String user_id,
			String communityId, int status, double lat, double lng,
			int page, int pageSize) throws CsqException;

	/**
	 * 确认解决事件
	 * 
	 * @throws CsqException
	 */
	boolean confirmEvent(String userId, String orderId)
			throws CsqException;

	/**
	 * Submits an event under a user, community and space, reporting success as a boolean.
	 */
	boolean sendEvent2Server(String userId, String communityId,
			String spaceId, Event event) throws CsqException;

	/***
	 * 评价业主
	 */
	boolean evaluateOwner(String userId, String orderId,
			List<String> reason_tag_ids, String reason,
			int star)
			throws CsqException;

	/**
	 * Takes the same reason tag ids, description and star inputs as evaluateOwner, but for a user
	 * and order id pair; reports success as a boolean.
	 */
	boolean finishAndEvaluateEvent(String user_id,
			String order_id, List<String> reason_tag_ids, String desc, int star)
			throws CsqException;

}
