/*
 * Shows a grid of services a user can add to a service location, leaving out those it already has,
 * and sends the chosen one to the server. onCreate reads the ServiceLocation extra, whose service
 * list becomes selectedServices, and then starts task -1 to fetch all service types. onTaskResult
 * filters that list against selectedServices and builds the grid, or shows a toast and finishes
 * after three seconds when nothing remains. Choosing a service starts task 511 when the location
 * has no id, or task 767 when it has one. When either succeeds, an image dialog is shown, and the
 * back key also dismisses it.
 */
package com.brarivia.view.business;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.brarivia.adapter.HomeServiceGridAdapter;
import com.brarivia.adapter.ServiceSelectListener;
import com.brarivia.biz.ServiceBiz;
import com.brarivia.biz.ServiceLocationBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.service.ServiceType;
import com.brarivia.model.service.ServiceTypeResult;
import com.brarivia.model.servicelocation.ServiceLocation;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.util.ToastUtils;
import com.brarivia.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ChooseServiceActivity extends BaseThreadActivity implements
		ServiceSelectListener {

	private ServiceBiz serviceBiz;
	private GridView serviceGrid;
	private HomeServiceGridAdapter serviceAdapter;
	Dialog confirmDialog;
	private ServiceLocation serviceLocation;
	private ServiceLocationBiz serviceLocationBiz;

	// 3.服务筛选
	private List<ServiceType> filterServices(List<ServiceType> systemServices) {
		// If either list is null or empty, the input is returned unchanged, even when it is null.
		if (selectedServices == null || systemServices == null
				|| systemServices.isEmpty() || selectedServices.isEmpty()) {
			return systemServices;
		}
		// Removes from systemServices, in place, every element equal to any selected service by
		// ServiceType.equals; e.g. system [A,B,C] with selected [B] becomes [A,C].
		for (int i = 0; i < selectedServices.size(); i++) {
			ServiceType userService = selectedServices.get(i);
			for (int j = 0; j < systemServices.size(); j++) {
				if (userService.equals(systemServices.get(j))) {
					systemServices.remove(j);
					// Steps back after a removal so the element that shifted into index j is
					// checked too; with [A,B,B] and selected [B], both B entries go.
					j--;
				}
			}

		}
		return systemServices;
	}

	private void readServiceLocation() {
		// Without the extra, serviceLocation and selectedServices stay null, and filterServices
		// then returns the full fetched list.
		serviceLocation = (ServiceLocation) getIntent().getSerializableExtra(
				"com.brarivia.key4service_location");
		if (serviceLocation != null) {
			selectedServices = serviceLocation.getService();
		}
	}

	private void bindBackButton() {
		findViewById(R.id.leftView).setOnClickListener(
				new ChooseServiceClickListener(this));
	}

	@Override
	protected Object runInBackground(int task, Object... params)
			throws CsqException {
		// Task -1 fetches all services, 511 applies with the whole location, and 767 changes one
		// item given location id, service id and an Integer; any other code returns null.
		if (task == -1) {
			return serviceBiz.fetchAllServiceInfo(userBiz.getUserId());
		} else if (511 == task) {
			return serviceLocationBiz.applyService(userBiz.getUserId(),
					(ServiceLocation) params[0]);
		} else if (767 == task) {
			return serviceLocationBiz.changeServiceItem(
					userBiz.getUserId(), (String) params[0],
					(String) params[1], (Integer) params[2]);
		}
		return null;
	}

	private List<ServiceType> selectedServices;

	// 2.选中服务项
	@Override
	public void onServiceSelected(ServiceType serviceItem) {
		// For a location without an id, its service list is replaced by only the chosen item
		// before the location is sent.
		if (null == serviceLocation.getLocation_id()) {
			ArrayList<ServiceType> msItems = new ArrayList<ServiceType>();
			msItems.add(serviceItem);
			serviceLocation.setService(msItems);
			LoadingDialog.show(R.string.prg_sending, this);
			new ThreadActivityTask(this,
					511, serviceLocation)
					.execute();
		} else {
			// For an existing location, only its id, the service id and 1 are sent.
			LoadingDialog.show(R.string.prg_sending, this);
			// 添加
			new ThreadActivityTask(this, 767,
					serviceLocation.getLocation_id(),
					serviceItem.getService_id(), 1)
					.execute();
		}

	}

	@Override
	protected boolean onTaskResult(boolean result, int task, Object data) {
		// Only a fetch result with data reaches the grid or toast path; null data does nothing.
		if (result && task == -1 && data != null) {
			ServiceTypeResult serviceTypeResult = (ServiceTypeResult) data;
			// 3.服务筛选
			List<ServiceType> systemServices = filterServices(serviceTypeResult
					.getService_type());

			if (systemServices != null && !systemServices.isEmpty()) {
				serviceAdapter = new HomeServiceGridAdapter(
						this,
						new Vector<ServiceType>(filterServices(systemServices)),
						selectedServices == null ? null : new Vector<ServiceType>(
								selectedServices), this);
				serviceGrid.setAdapter(serviceAdapter);
			} else {
				{
					ToastUtils.showToast("暂未可添加的服务项,3秒后返回",this);
					// 延时关闭
					new Handler().postDelayed(new ChooseServiceFinishRunnable(this),
							3000);
					return true;
				}
			}

		} else if (result
				&& (task == 511 || task == 767)) {
			// An earlier confirmation dialog still showing is dismissed before a new one replaces
			// it.
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			ImageView diagContent = new ImageView(this);
			diagContent.setImageResource(R.drawable.wolaifuwu_shenqingtankuang);
			// Tapping the image itself is handled by DialogDismissClickListener; touching outside
			// or pressing back also cancels the dialog.
			diagContent.setOnClickListener(new DialogDismissClickListener(this));
			confirmDialog = new Dialog(this, R.style.MyDialog);
			confirmDialog.setCancelable(true);
			confirmDialog.setCanceledOnTouchOutside(true);
			confirmDialog
					.setOnDismissListener(new ServiceTypeDismissListener(this));
			confirmDialog.setContentView(diagContent);
			confirmDialog.show();
		}
		return false;
	}

	private void loadServices() {
		// The grid must be found before the fetch starts, since the result sets its adapter.
		serviceGrid = (GridView) findViewById(R.id.home_service);
		new ThreadActivityTask(this, -1).execute();
	}
	@Override
	protected void initActionBar() {
		initTitleLayout();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_service);
		serviceBiz = (ServiceBiz) CsqManger.getInstance().getComponent(
				Type.SERVICEBIZ);
		serviceLocationBiz = (ServiceLocationBiz) CsqManger.getInstance()
				.getComponent(Type.SERVICELOCATIONBIZ);
		// selectedServices is read from the intent before the fetch starts, so filtering can use
		// it when the result arrives.
		readServiceLocation();
		loadServices();
		bindBackButton();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open confirmation dialog and consumes the key; otherwise default handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && confirmDialog != null
				&& confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
