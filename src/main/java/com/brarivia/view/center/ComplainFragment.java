/*
 * Lists Event rows for the complaint screen in a BaseListFragment. The IS_ABOUT_OWNER extra of the
 * host's Intent, read in onCreate, picks the source. True pages orders of type 4 through
 * fetchOrders, and false pages events of type 3 through fetchEvents, each with its own adapter
 * flag, cache query and empty tip. After each data change, a set orderId makes the list jump to
 * that order's row. While the view exists, OrderIdReceiver listens for two broadcast actions.
 */
package com.brarivia.view.center;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.brarivia.adapter.EventListAdapter;
import com.brarivia.biz.EventBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.event.Event;
import com.brarivia.model.event.EventPage;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseActivity;
import com.brarivia.owner.base.BaseListFragment;
import com.brarivia.util.StringUtil;

import java.util.List;

public class ComplainFragment extends BaseListFragment<Event> {
	private boolean isAboutOwner = false;// 投诉的订单问询客户，否则，询服务端
	private EventBiz eventBiz;
	private int currentPage = 0;
	/**
	 * Type codes passed to the biz calls and the adapter: ownerType for the owner branch,
	 * serverType for the other.
	 */
	private int ownerType = 4;
	private int serverType = 3;
	private EventPage eventData;

	String orderId;

	private OrderIdReceiver receiver;
	private IntentFilter filter;
	
	/**
	 * Returns the first index whose order id equals orderid, skipping null items. Example: for
	 * order ids "a", a null item, then "b", asking for "b" returns 2. An empty id, no match, or
	 * any exception while reading items gives 0.
	 */
	private int findOrderPosition(String orderid) {
		if (StringUtil.isEmpty(orderid))
			return 0;
		try {
			for (int i = 0; i < items.size(); i++) {
				Event item = items.get(i);
				if (item == null) {
					continue;
				}
				if (orderid.equals(item.getOrder_id())) {
					return i;
				}
			}
		} catch (Exception e) {
			// nothing to do
		}
		return 0;
	}
	
	@Override
	protected BaseAdapter createAdapter(List<Event> items) {
		if (isAboutOwner) { //投诉对象为客户
			return new EventListAdapter(activity, items, imageLoader, ownerType, true);
		} else {//投诉对象为服务端
			return new EventListAdapter(activity, items, imageLoader, serverType, false);
		}
	}
	
	@Override
	protected List<Event> loadPage(String uid, String communityId,
			int pageIndex, int pageSize) throws CsqException {
		// The owner branch pages orders with unknownCoordinate for both lat and lng.
		if (isAboutOwner) {	
			eventData = eventBiz.fetchOrders(uid, communityId, ownerType,
					BaseActivity.unknownCoordinate, BaseActivity.unknownCoordinate,
					pageIndex, pageSize);
			if (eventData != null) {
				currentPage = eventData.getCurrent_page();
				return eventData.getEvent_List();
			}
		} else {
			eventData = eventBiz
					.fetchEvents(uid, communityId, serverType, pageIndex, pageSize);
			if (eventData != null) {
				currentPage = eventData.getCurrent_page();
				return eventData.getEvent_List();
			}
		}
		// A null page from either branch returns null and leaves currentPage unchanged.
		return null;
	}

	@Override
	protected void onDataChanged() {
		super.onDataChanged();
		// Without an orderId the list keeps its position. An orderId that is not found gives 0, so
		// the list jumps to the first row.
		if (!StringUtil.isEmpty(orderId)) {
			int pos = findOrderPosition(orderId);
			listView.setSelection(pos);
		}
	}

	@Override
	protected void onItemClick(Event event) {

	}

	@Override
	protected List<Event> queryData(String uid, String communityId) {
		return isAboutOwner ? eventBiz.getCachedOrders(uid, communityId,
				ownerType) : eventBiz.getCachedEvents(uid, communityId,
				serverType);
	}

	@Override
	protected int getNextPageIndex() {
		// The next page index (the base class loads 30 a page): after page 2 it asks for page 3.
		return currentPage + 1;
	}

	@Override
	protected int getEmptyTipRes() {
		return isAboutOwner ? R.string.order_status_4_no_data_tip:R.string.event_status_3_no_data_tip;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		receiver = new OrderIdReceiver(this);
		filter = new IntentFilter();
		filter.addAction("com.brarivia.action.ACTION_SERVER_ORDER_FINISH");
		filter.addAction("com.brarivia.action.ACTION_SERVER_COMPLAIN_FINISH");
		// Registered only when the host is a BaseActivity; onDestroyView unregisters under the
		// same check.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).registerLocalReceiver(receiver, filter);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// createAdapter, loadPage, queryData and getEmptyTipRes all branch on this flag, so it
		// must be set before any of them runs.
		isAboutOwner = getActivity().getIntent().getBooleanExtra("IS_ABOUT_OWNER", false);
		eventBiz = (EventBiz) CsqManger.getInstance().getComponent(
				Type.EVENTBIZ);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).unregisterLocalReceiver(receiver);
		}
	}
	
}
