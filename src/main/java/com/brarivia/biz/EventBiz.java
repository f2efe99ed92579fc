/*
 * Wraps the event service component, which is looked up once from the CsqManger singleton, and
 * adds cache writes on top of its network calls. The two fetch methods save a result only when it
 * is non-null and its current page is 1, so later pages never write to the cache. The getCached
 * methods read lists back from the cache. The remaining methods pass their arguments straight
 * through and return the service's boolean.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.event.Event;
import com.brarivia.model.event.EventService;
import com.brarivia.model.event.EventPage;

import java.util.List;

public class EventBiz{
	private EventService eventApi;
	@SuppressWarnings("deprecation")
	public EventBiz() {
		super();
		// The component is fetched by Type and cast, so construction throws ClassCastException if
		// the registered component is not an EventService.
		eventApi = (EventService) CsqManger.getInstance().getComponent(Type.EVENTCOM);
	}

	/**
	 * 获取事件订单
	 * 
	 * @param userId
	 * @param communityId
	 * @param status
	 * @param page
	 * @return
	 */
	public EventPage fetchOrders(String userId, String communityId, int status, double lat, double lng, int page, int pageSize)
			throws CsqException {
		EventPage pageBean = eventApi.getOrdersByUserIdAndCommunityId(userId, communityId, 
				status, lat, lng, page, pageSize);
		// Orders and events share saveEvents2Cache but pass different constants, 292 here and 291
		// in fetchEvents, along with status.
		if (pageBean != null && pageBean.getCurrent_page() == 1) {
			eventApi.saveEvents2Cache(userId, communityId, pageBean, 292, status);
		}
		return pageBean;
	}


	/**
	 * 获取事件
	 * 
	 * @param userId
	 * @param communityId
	 * @param status
	 * @param page
	 * @param pageSize
	 * @return
	 * @throws CsqException
	 */
	public EventPage fetchEvents(String userId, String communityId, int status, int page, int pageSize)
			throws CsqException {
		EventPage pageBean = eventApi.getEventsByUserIdAndCommunityId(userId, communityId, status, page, pageSize);
		if (pageBean != null && pageBean.getCurrent_page() == 1) {
			eventApi.saveEvents2Cache(userId, communityId, pageBean, 291, status);
		}
		return pageBean;
	}

	/**
	 * 获取缓存中的维修
	 * 
	 * @param userId
	 * @param communityId
	 * @param status
	 * @return
	 */
	public List<Event> getCachedEvents(String userId, String communityId, int status) {
		// Makes no network call; only the cache read of the event service is used.
		return eventApi.getEventsByUserIdAndCommunityIdFromCache(userId, communityId, status);
	}
	
	public boolean confirmEvent(String userId, String orderId)throws CsqException {
		return eventApi.confirmEvent(userId, orderId);
	}
	
	public boolean sendEvent(String userId, String communityId, String spaceId, Event event)throws CsqException {
		return eventApi.sendEvent2Server(userId, communityId, spaceId, event);
	}
	
	public boolean cancelEvent(String userId, String orderId, String reasonId, String reasonDesc)throws CsqException {
		return eventApi.cancelEvent(userId, orderId, reasonId, reasonDesc);
	}
	
	public boolean finishAndEvaluateEvent(String userId, String orderId, List<String> reasonIds,
								   String desc, int star)throws CsqException {
		return eventApi.finishAndEvaluateEvent(userId, orderId, reasonIds, desc, star);
	}
	/**
	 * Unlike fetchOrders, this takes no page or location; only user, community and status select
	 * the cached orders.
	 */
	public List<Event> getCachedOrders(String userId, String communityId,  int status){
		return eventApi.getOrdersByUserIdAndCommunityIdFromCache(userId, communityId, status);
	}
	public boolean evaluateOwner(String userId, String orderId, List<String> reasonIds,
			   String desc, int star) throws CsqException{
		return eventApi.evaluateOwner(userId, orderId, reasonIds, desc, star);
	}
}
