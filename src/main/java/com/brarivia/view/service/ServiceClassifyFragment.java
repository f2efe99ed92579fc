/*
 * Shows service types as pages of a ViewPager, twelve per page, each page an inflated grid layout
 * filled by ServiceGridAdapter. On view creation it renders the cached service info first, then
 * starts background task 258 to fetch fresh info; a successful result re-renders into the same
 * root view. The business objects are looked up in onCreate, which must run before
 * createContentView uses them.
 */
package com.brarivia.view.service;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarivia.adapter.PageChangeListener;
import com.brarivia.adapter.ServiceGridAdapter;
import com.brarivia.biz.ServiceBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.service.ServiceType;
import com.brarivia.model.service.ServiceTypeResult;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadFragment;
import com.brarivia.owner.base.FragmentBackgroundTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ServiceClassifyFragment extends BaseThreadFragment {

	private ViewPager viewPager;
	private ArrayList<View> gridViews;
	private View noticeView;
	private ImageLoader imageLoader;
	private Context context;
	
	private View rootView;
	private ServiceBiz serviceBiz = null;
	private UserBiz userBiz = null;
	
	/**
	 * A null result leaves the current pager untouched; a result whose type list is null hides the
	 * pager.
	 */
	private void renderResult(ServiceTypeResult result, View rootView){
		if (result != null) {
			List<ServiceType> serviceList = result.getService_type();
			renderServiceTypes(serviceList, rootView);
		}
	}
	
	
	/**
	 * 展示服务的九宫格（Gridview）
	 */
	private void renderServiceTypes(final List<ServiceType> serviceTypes, View rootView) {
		viewPager = (ViewPager) rootView.findViewById(R.id.service_viewpager);
		if (serviceTypes != null) {
			viewPager.setVisibility(View.VISIBLE);
			Vector<ServiceType> serviceList = new Vector<ServiceType> (serviceTypes);
			serviceList.trimToSize();
			int pageSize = 12;
			// Ceiling division: 25 types give 25 / 12 = 2 with remainder 1, so 3 pages; 24 give
			// exactly 2; zero types give 0 pages.
			final int pageCount = (serviceList.size() % pageSize == 0) ? (serviceList
					.size() / pageSize) : (serviceList.size() / pageSize + 1);
			// Each render builds a fresh list of page views, so the re-render after the fetch
			// rebuilds every page.
			gridViews = new ArrayList<View>();
			for (int i = 0; i < pageCount; i++) {
					View convertView = View.inflate(context,
							R.layout.home_service_grid, null);
					gridViews.add(convertView);
			}
			viewPager.setAdapter(new ServiceGridAdapter(getActivity(), gridViews, serviceList,
					pageSize));
			viewPager.setOnPageChangeListener(new PageChangeListener());
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();		
		rootView = inflater.inflate(R.layout.service_classify_fragment, container, false);
		// Null when nothing is cached; renderResult then leaves the pager as inflated.
		ServiceTypeResult result = serviceBiz.getCachedServiceInfo(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId());
		renderResult(result, rootView);
		new FragmentBackgroundTask(this, 258).execute();

		// 我的公告
		noticeView = rootView.findViewById(R.id.my_notice);
		
		noticeView.setOnClickListener(new OpenNoticeListener(this));
		
		return rootView;
	}

	@Override
	protected Object runInBackground(int taskId, Object... args)
			throws CsqException {
		// Task 258 is the only one this fragment handles; any other id yields null.
		if (taskId == 258) {
			return serviceBiz.fetchServiceInfo(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId());
		}
		return null;
	}

	@Override
	protected boolean onTaskResult(boolean success, int taskId, Object data) {
		if (success && taskId == 258) {
			ServiceTypeResult result = (ServiceTypeResult)data;
			renderResult(result, rootView);
		}
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceBiz = (ServiceBiz) CsqManger.getInstance().getComponent(
				CsqManger.Type.SERVICEBIZ);
		userBiz = (UserBiz) CsqManger.getInstance().getComponent(
				CsqManger.Type.USERBIZ);
		imageLoader = ImageLoader.getInstance();
	}
}
