/*
 * Lists events or service orders page by page for one status; mode, status and location come from
 * the fragment arguments in onCreate. In serve mode it loads orders near the given coordinates,
 * otherwise the user's events, and queryData reads the matching cache. After data changes it
 * scrolls to the order named by orderId, set from the arguments or by OrderReceiver. Grabbing an
 * open order runs background task 287, then broadcasts success.
 */
package com.brarivia.view.service;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.brarivia.adapter.EventListAdapter;
import com.brarivia.adapter.OrderActionListener;
import com.brarivia.biz.EventBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.event.Event;
import com.brarivia.model.event.EventPage;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseActivity;
import com.brarivia.owner.base.BaseListFragment;
import com.brarivia.owner.base.FragmentBackgroundTask;
import com.brarivia.util.StringUtil;
import com.brarivia.util.ToastUtils;

import java.util.List;

public class ServiceOrderFragment extends BaseListFragment<Event> implements OrderActionListener {

	private EventPage eventPage;

	/**
	 * Page number reported by the last loaded page; keeps its old value when a load returns null.
	 */
	private int currentPage = 0;

	private boolean isServe = false;

	/**
	 * Status code sent to every fetch and cache query; it also picks the empty-list tip, and only
	 * status 1 in serve mode allows grabbing orders.
	 */
	private int eventStatus = 1;

	private EventBiz eventBiz;

	private double lat;

	private double lng;
	
	String orderId;
	
	private boolean isAboutOwner = false;
	
	private IntentFilter intentFilter;
	
	private OrderReceiver receiver;
	
	private int pendingStatus = 4;
	
	private int doneStatus = 3;
	
	@Override
	protected BaseAdapter createAdapter(List<Event> items) {
		// Only serve mode with status 1 gives the adapter this fragment as its
		// OrderActionListener.
		if(isServe && eventStatus == 1)
		{
			return new EventListAdapter(activity, items, imageLoader, eventStatus, isServe, this);
		}
		else
		{
			return new EventListAdapter(activity, items, imageLoader, eventStatus, isServe);
		}
	}

	@Override
	protected Object runInBackground(int taskId, Object... args)
			throws CsqException {
		// Confirms the grab for the order id passed as args[0], then still falls through to the
		// base handler, whose return value becomes the task result.
		if (taskId == 287) {
			eventBiz.confirmEvent(userBiz.getCurrentUserId(), (String)args[0]);
		}
		return super.runInBackground(taskId, args);
	}

	@Override
	protected List<Event> loadPage(String userId, String cid, int page,
			int size) throws CsqException {
		List<Event> items = null;
		if (isServe) {
			eventPage = eventBiz.fetchOrders(userId, cid, eventStatus,
					lat, lng, page, size);
		} else {
			eventPage = eventBiz.fetchEvents(userId, cid, eventStatus,
					page, size);
		}
		if (eventPage != null) {
			currentPage = eventPage.getCurrent_page();
			items = eventPage.getEvent_List();
		}
		return items;
	}
	
	@Override
	protected void onDataChanged() {
		int position = 0;
		// The arguments are read again only while no order id is set.
		if(StringUtil.isEmpty(orderId)) {
			Bundle args = getArguments();
			if(args != null) {
				orderId = args.getString("ORDER_ID");
			}
		}
		// indexOfOrder returns 0 when the id is not in the list, so an unknown id scrolls to the
		// top.
		if(!StringUtil.isEmpty(orderId)) {
			position = indexOfOrder(orderId);
			listView.setSelection(position);
		}			
	}

	@Override
	protected void onItemClick(Event item) {
	}

	@Override
	public void onOrderAction(String orderId, String ownerId) {
		if(ownerId.equals(userBiz.getCurrentUserId())) {
			ToastUtils.showToast("不能抢自己的服务单!", activity);
		} else {
			if (isServe && eventStatus == 1 && !StringUtil.isEmpty(orderId)) {
				new FragmentBackgroundTask(this, 287,
						orderId).execute();
			} else {
				ToastUtils.showToast("无效的操作~", activity);
			}
		}
	}

	@Override
	protected boolean onTaskResult(boolean success, int taskId, Object data) {
		// Only a successful task 287 is handled here; every other result, including a failed grab,
		// goes to the base class.
		if (taskId == 287 && success) {
			Intent intent = new Intent("com.brarivia.action.ACTION_GRAB_ORDER_SUCCESS");
			// Uses the activity's local broadcast when it is a BaseActivity, otherwise a global
			// broadcast.
			if (activity instanceof BaseActivity) {
				((BaseActivity) activity).sendLocalBroadcast(intent);
			} else {
				activity.sendBroadcast(intent);
			}
			ToastUtils.showToast("抢单成功", activity);
			return true;
		} else {
			return super.onTaskResult(success, taskId, data);
		}
	}

	@Override
	protected List<Event> queryData(String userId, String cid) {
		List<Event> events = null;
		if (isServe) {
			events = eventBiz.getCachedOrders(userId, cid, eventStatus);
		} else {
			events = eventBiz.getCachedEvents(userId, cid, eventStatus);
		}
		return events;
	}

	/**
	 * The next page index, after the last loaded page: after page 2 it is 3.
	 */
	@Override
	protected int getNextPageIndex() {
		return currentPage+1;
	}

	@Override
	protected int getEmptyTipRes() {
		int res;
		// In serve mode an unlisted status falls back to the status-3 tip; for events it falls
		// back to the status-1 tip.
		if (isServe) {
			switch (eventStatus) {
			case 1:
				res = R.string.order_status_1_no_data_tip;
				break;
			case 2:
				res = R.string.order_status_2_no_data_tip;
				break;
			case 4:
				res = R.string.order_status_4_no_data_tip;
				break;
			default:
				res = R.string.order_status_3_no_data_tip;
			}
		} else {
			switch (eventStatus) {
			case 2:
				res = R.string.event_status_2_no_data_tip;
				break;
			case 3:
				res = R.string.event_status_3_no_data_tip;
				break;

			default:
				res = R.string.event_status_1_no_data_tip;
				break;
			}
		}

		return res;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
				
		// The receiver gets the three actions below; it is registered here, and unregistered in
		// onDestroyView, only when the host is a BaseActivity.
		receiver = new OrderReceiver(ServiceOrderFragment.this);
		
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.brarivia.action.ACTION_CANCLE_ORDER_SUCCESS");
		intentFilter.addAction("com.brarivia.action.ACTION_OWNER_ORDER_FINISH");
		intentFilter.addAction("com.brarivia.action.KEY_FOR_DEL_LOCATION_ID");
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).registerLocalReceiver(receiver, intentFilter);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			isServe = bundle.getBoolean("com.brarivia.key4is_serve", false);
			eventStatus = bundle.getInt("com.brarivia.key4event_status", 1);
			// Missing coordinates default to BaseActivity.unknownCoordinate.
			lat = bundle.getDouble("com.brarivia.key4lat", BaseActivity.unknownCoordinate);
			lng = bundle.getDouble("com.brarivia.key4lng", BaseActivity.unknownCoordinate);
			orderId = bundle.getString("ORDER_ID");
		}
		isAboutOwner = getActivity().getIntent().getBooleanExtra("IS_ABOUT_OWNER", false);
		eventBiz = (EventBiz) CsqManger.getInstance().getComponent(
				CsqManger.Type.EVENTBIZ);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).unregisterLocalReceiver(receiver);
		}
	}
	
	/**
	 * Linear search by order id that skips null entries; an empty id, no match, or any exception
	 * while reading items all give 0.
	 */
	private int indexOfOrder(String orderId) {
		boolean isEmpty = StringUtil.isEmpty(orderId);
		try {
			if(!isEmpty) {
				for(int i = 0; i < items.size(); i++) {
					Event order = items.get(i);
					if(order != null) {
						if(orderId.equals(order.getOrder_id())) {
							return i;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}
}
