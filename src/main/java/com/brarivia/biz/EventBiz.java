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
		eventApi = (EventService) CsqManger.getInstance().getComponent(Type.EVENTCOM);
	}

	/**
	 * 获取事件订单
	 * 
	 * @param userId
	 * @param communityId
	 * @param eventPage
	 * @param passPage
	 * @return
	 */
	public EventPage fetchOrders(String userId, String communityId, int eventPage, double longitude, double latitude, int passPage, int orderType)
			throws CsqException {
		// Callers only get a CsqException from the server call. A null page is returned as it is
		// and is not cached.
		EventPage pageBean = eventApi.getOrdersByUserIdAndCommunityId(userId, communityId, 
				eventPage, longitude, latitude, passPage, orderType);
		// Only the first page is written to the cache, so the cache holds just the newest page.
		// The value 292 tags order pages, while 291 tags event pages in fetchEvents.
		if (pageBean != null && pageBean.getCurrent_page() == 1) {
			eventApi.saveEvents2Cache(userId, communityId, pageBean, 292, eventPage);
		}
		return pageBean;
	}


	/**
	 * 获取事件
	 * 
	 * @param userId
	 * @param communityId
	 * @param eventPage
	 * @param orderType
	 * @param passPage
	 * @return
	 * @throws CsqException
	 */
	public EventPage fetchEvents(String userId, String communityId, int eventPage, int orderType, int passPage)
			throws CsqException {
		// The caching rule is the same as in fetchOrders, except that the pages are stored under
		// tag 291.
		EventPage pageBean = eventApi.getEventsByUserIdAndCommunityId(userId, communityId, eventPage, orderType, passPage);
		if (pageBean != null && pageBean.getCurrent_page() == 1) {
			eventApi.saveEvents2Cache(userId, communityId, pageBean, 291, eventPage);
		}
		return pageBean;
	}

	/**
	 * 获取缓存中的维修
	 * 
	 * @param userId
	 * @param communityId
	 * @param page
	 * @return
	 */
	public List<Event> getCachedEvents(String userId, String communityId, int page) {
		return eventApi.getEventsByUserIdAndCommunityIdFromCache(userId, communityId, page);
	}
	
	public boolean confirmEvent(String eventId, String postDate)throws CsqException {
		return eventApi.confirmEvent(eventId, postDate);
	}
	
	public boolean sendEvent(String userId, String communityId, String eventId, Event event)throws CsqException {
		return eventApi.sendEvent2Server(userId, communityId, eventId, event);
	}
	
	public boolean cancelEvent(String userId, String communityId, String eventId, String postDate)throws CsqException {
		return eventApi.cancelEvent(userId, communityId, eventId, postDate);
	}
	
	public boolean finishAndEvaluateEvent(String userId, String communityId, List<String> evaluateInfo,
								   String postPat, int pack)throws CsqException {
		return eventApi.finishAndEvaluateEvent(userId, communityId, evaluateInfo, postPat, pack);
	}
	/**
	 * Reads back the pages that fetchOrders saved under tag 292.
	 */
	public List<Event> getCachedOrders(String userId, String communityId,  int page){
		return eventApi.getOrdersByUserIdAndCommunityIdFromCache(userId, communityId, page);
	}
	public boolean evaluateOwner(String userId, String communityId, List<String> evaluateInfo,
			   String postPat, int eventType) throws CsqException{
		return eventApi.evaluateOwner(userId, communityId, evaluateInfo, postPat, eventType);
	}
}
