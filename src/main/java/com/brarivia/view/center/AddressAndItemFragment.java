/*
 * Lists the user's service locations in a BaseListFragment, loading them through
 * ServiceLocationBiz and reading a cached copy in queryData. When the adapter reports a new
 * default through onLocationSelected, the list and index are saved and a background task sends the
 * list to switchServiceLocation. On success, onTaskResult flips the default flags in the adapter's
 * list, shows a toast and refreshes the list view. A receiver for the add and delete service-type
 * actions lives from onAttach to onDestroyView, using local registration when the host is a
 * BaseActivity.
 */
package com.brarivia.view.center;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.brarivia.adapter.ServiceLocationAdapter;
import com.brarivia.adapter.LocationSelectListener;
import com.brarivia.biz.ServiceLocationBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.servicelocation.ServiceLocation;
import com.brarivia.owner.base.BaseActivity;
import com.brarivia.owner.base.BaseListFragment;
import com.brarivia.owner.base.FragmentBackgroundTask;
import com.brarivia.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressAndItemFragment extends
		BaseListFragment<ServiceLocation> implements LocationSelectListener {
	
	/**
	 * Task ids routed by runInBackground and onTaskResult; any other id falls through to the base
	 * class.
	 */
	private final int SET_LOCATION_CODE = 12;
	private final int SET_DEFAULT_CODE = 13;
	private final int ADDRESS_TYPE = 2;
	private ServiceLocationBiz locationBiz;
	/**
	 * Snapshot from the last onLocationSelected, matched against the adapter's list once the
	 * switch succeeds.
	 */
	private List<ServiceLocation> locations;
	/**
	 * Kept only for the next request's page index: getNextPageIndex returns currentPage + 1.
	 */
	private int currentPage = 0;
	// BroadCast
	private ServiceTypeReceiver receiver;
	private IntentFilter filter;

	int selectedPosition = 0;
	boolean scrollToBottom = false;
	// 默认地址索引
	private int defaultIndex = 0;

	/**
	 * 修改默认服务地址返回后刷新当前界面adapter
	 * 
	 */
	private void toggleDefaultLocations(List<ServiceLocation> newlists) {
		// Example: with defaultIndex 2 and a 5-item adapter list, each saved item whose flag is 1
		// gets 2 in the adapter's list and every other flag gets 1. A defaultIndex of 0, or one at
		// or past the end, skips the loop.
		if (defaultIndex > 0 && defaultIndex < newlists.size()) {
			for (int i = 0; i < locations.size(); i++) {
				ServiceLocation serviceLocation = locations.get(i);
				// indexOf matches by equals; a saved item missing from newlists gives -1, and get
				// then throws.
				newlists.get(newlists.indexOf(serviceLocation))
						.setIs_default_location(serviceLocation.getIs_default_location()==1?2:1);
			}
		}
	}

	@Override
	protected BaseAdapter createAdapter(List<ServiceLocation> locations) {
		return new ServiceLocationAdapter(activity,locations,this.imageLoader, this);
	}


	@Override
	protected Object runInBackground(int what, Object... queryinfo)
			throws CsqException {
		if (what == SET_DEFAULT_CODE) {
			// onLocationSelected passes its List here, and the cast needs it to be an ArrayList at
			// run time or a ClassCastException follows.
			return locationBiz.switchServiceLocation(userBiz.getUserId(),
							(ArrayList<ServiceLocation>) queryinfo[0]);
		} else if (what == SET_LOCATION_CODE) {
			return locationBiz.changeServiceItem(userBiz.getUserId(),
					(String) queryinfo[0], (String) queryinfo[1], ADDRESS_TYPE);
		}
		return super.runInBackground(what, queryinfo);
	}
	
	@Override
	protected List<ServiceLocation> loadPage(String uid, String communityId,
			int pageIndex, int pageSize) throws CsqException {
		// Only the index is kept, for getNextPageIndex. fetchServiceLocations takes just the uid,
		// so pageIndex and pageSize never reach the request.
		currentPage = pageIndex;
		return locationBiz.fetchServiceLocations(uid);
	}

	@Override
	protected void onItemClick(ServiceLocation location) {
		return;

	}

	// 回调：提交新的默认服务地址
	@Override
	public void onLocationSelected(List<ServiceLocation> locations,
			int defaultIndex) {
		this.locations = locations;
		this.defaultIndex = defaultIndex;
		FragmentBackgroundTask task = new FragmentBackgroundTask(
				this, SET_DEFAULT_CODE,locations);
		task.execute();
	}

	@Override
	protected boolean onTaskResult(boolean isSuccess, int what, Object result) {
		if (isSuccess && what == SET_DEFAULT_CODE) {
			if (adapter instanceof ServiceLocationAdapter) {
				List<ServiceLocation> newlists = ((ServiceLocationAdapter) adapter).getLocations();
				toggleDefaultLocations(newlists);
				((ServiceLocationAdapter) adapter).setLocations(newlists);
			}
			ToastUtils.showToast("默认服务地址设置成功",
					activity);
			listView.refresh(true);
		} else if(isSuccess && what==SET_LOCATION_CODE){
				listView.refresh(true);
		}
		if (isSuccess && what == 274) {
			boolean handled = super.onTaskResult(isSuccess, what, result);
			// After the base class handles id 274, the list jumps once to its last row if
			// scrollToBottom is set. Otherwise it goes to selectedPosition when that lies in the
			// adapter's range: with 10 rows, 3 selects row 3, while 12 leaves the position
			// unchanged.
			if (scrollToBottom) {
				scrollToBottom = false;
				listView.setSelection(listView.getCount() - 1);
			} else if (adapter != null && selectedPosition >= 0
					&& selectedPosition < adapter.getCount()) {
				listView.setSelection(selectedPosition);
			}
			return handled;
		} else {
			return super.onTaskResult(isSuccess, what, result);
		}
	}

	@Override
	protected List<ServiceLocation> queryData(String uid, String communityId) {
		return locationBiz.getCachedServiceLocations(uid);
	}
	
	@Override
	protected int getNextPageIndex() {
		return currentPage + 1;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A new receiver is built on each attach, and onDestroyView unregisters it through the
		// same route chosen by the same BaseActivity check.
		receiver = new ServiceTypeReceiver(this);
		filter = new IntentFilter();
		filter.addAction("com.brarivia.action.ACTION_DEL_SERVICETYPE");
		filter.addAction("com.brarivia.action.ACTION_ADD_SERVICETYPE");
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).registerLocalReceiver(receiver, filter);
		} else {
		activity.registerReceiver(receiver, filter);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CsqManger manager = CsqManger.getInstance();
		// locationBiz is looked up here, so loadPage, queryData and runInBackground all need
		// onCreate to have run.
		locationBiz = (ServiceLocationBiz) manager.getComponent(Type.SERVICELOCATIONBIZ);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).unregisterLocalReceiver(receiver);
		} else {
			getActivity().unregisterReceiver(receiver);
		}
	}
}
