/*
 * Shows the child services of the service type passed in the intent as pages of a twelve-item grid
 * in a ViewPager. onCreate reads the type and starts one background task. runInBackground ignores
 * the task type and fetches services by parent type, and a successful result reaches
 * onServiceLoaded. A null result shows a toast and closes the screen after one second. A RESULT_OK
 * result with request code 819 is forwarded as this screen's result, and the screen then closes.
 */
package com.brarivia.view.service;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.adapter.PageChangeListener;
import com.brarivia.adapter.ServiceGridAdapter;
import com.brarivia.biz.ServiceBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.service.ServiceType;
import com.brarivia.model.service.ServiceTypeResult;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.base.ThreadActivityTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RepairAndReportActivity extends BaseThreadActivity {
	private ServiceBiz serviceBiz;
	private ViewPager viewPager;
	private ArrayList<View> pages;
	private String serviceName;
	private ServiceType serviceType;

	private void onServiceLoaded(ServiceTypeResult result) {
		if (result != null) {
			showServicePages(result.getService_type());
		} else {
			Toast.makeText(this, "该小区没有此服务项目!", Toast.LENGTH_LONG).show();
			Handler handler = new Handler();
			// finish runs one second later, after the toast has been shown.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 1000);
		}
	}

	/**
	 * 显示块信息
	 * 
	 * @param list
	 */
	private void showServicePages(List<ServiceType> list) {
		viewPager = (ViewPager) findViewById(R.id.service_viewpager);

		if (list != null) {

			viewPager.setVisibility(View.VISIBLE);
			// 将列表转换为向量
			Vector<? extends ServiceType> vector = new Vector<>(list);
			vector.trimToSize(); // 将此向量的容量调整为该向量的当前大小。
			// 得到页数
			int pageCount;
			int size = vector.size();
			// The page count is the size divided by 12, rounded up: 25 services give 2 remainder
			// 1, so 3 pages; 24 give 2 pages; an empty list gives 0 pages.
			if (size % 12 == 0) {
				pageCount = vector.size() / 12;
			} else {
				pageCount = vector.size() / 12 + 1;
			}

			pages = new ArrayList<View>();
			for (int i = 0; i < pageCount; i++) {
				// One inflated grid per page is handed to ServiceGridAdapter, together with the
				// services and the page size of 12.
				pages.add(View.inflate(this, R.layout.home_service_grid, null));
			}
			ServiceGridAdapter viewPageAdapter;
			viewPageAdapter = new ServiceGridAdapter(this, pages, vector,
					12);
			viewPager.setAdapter(viewPageAdapter);

			// 绑定回调
			viewPager.setOnPageChangeListener(new PageChangeListener());
			// 设置viewPager的初始界面为第0个界面
			viewPager.setCurrentItem(0);

		} else {
			viewPager.setVisibility(View.GONE);
		}

	}

	// 初始化数据
	private void loadServiceType() {
		// SERVICETYPE must be present, since its name is read straight away.
		serviceType = (ServiceType) getIntent().getSerializableExtra(
				"SERVICETYPE");
		serviceName = serviceType.getService_name();
		serviceBiz = (ServiceBiz) CsqManger.getInstance().getComponent(
				Type.SERVICEBIZ);

	}

	// 执行请求
	@Override
	protected Object runInBackground(int taskType, Object... args)
			throws CsqException {
		// Every task type gets the same fetch.
		return serviceBiz.fetchServiceInfoByParentType(
				userBiz.getCurrentUserId(),
				userBiz.getCurrentCommunityId(), serviceType);
	}

	@Override
	public void onTitleViewsReady(TextView tvWhiteTitleLeft,
			TextView tvWhiteTitleCenter, TextView tvWhiteTitleRight) {
		tvWhiteTitleCenter.setText(serviceName);
		tvWhiteTitleCenter.setTextColor(getResources().getColor(
				R.color.text_grey));
		tvWhiteTitleRight.setVisibility(View.GONE);
		tvWhiteTitleLeft.setVisibility(View.VISIBLE);
		setLeftIcon(R.drawable.icon_jiantou_left);
	}

	@Override
	protected boolean onTaskResult(boolean ok, int taskType, Object data) {
		// A failed task leaves the pager unset and the screen open.
		if (ok) {
			ServiceTypeResult result = (ServiceTypeResult) data;
			onServiceLoaded(result);
		}
		return false;
	}

	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 819) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// serviceType and serviceBiz are set before the task starts, since runInBackground reads
		// both.
		loadServiceType();
		setContentView(R.layout.activity_report_and_repair);
		new ThreadActivityTask(this, -1).execute();
	}

}
