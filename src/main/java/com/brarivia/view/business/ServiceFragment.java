/*
 * Shows a title bar whose right view goes to ServiceMainClickListener, two radio tabs, and a
 * ServiceOrderFragment child in service_container. Creating the view registers this fragment as
 * the host BaseActivity's location callback and starts a location check. The first onLocation, or
 * an onTimeout while initialLoad is still true, picks the opening tab from the ORDER_LIST_SELECT
 * argument and attaches the child. Later tab changes reach ServiceChoiceListener, which rebuilds
 * recordsFragment through showServiceFragment or showServiceFragmentAt.
 */
package com.brarivia.view.business;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseActivity;
import com.brarivia.owner.base.BaseThreadFragment;
import com.brarivia.owner.base.LocationCallback;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.ToastUtils;
import com.brarivia.view.service.ServiceOrderFragment;

public class ServiceFragment extends BaseThreadFragment implements LocationCallback{
	private RadioGroup radioGroup;
	private View rootView;
	/**
	 * Current records child. Both show methods replace it with a new instance, and attachFragment
	 * dereferences it, so one of them must run first.
	 */
	ServiceOrderFragment recordsFragment;
	/**
	 * Both coordinates start from unknownCoordinate until onLocation supplies real values.
	 */
	Double lat = BaseActivity.unknownCoordinate;
	Double lng = BaseActivity.unknownCoordinate;
	/**
	 * Cleared only by an onLocation that finds an attached activity. onTimeout leaves it true, so
	 * a later onLocation still runs the first-load branch.
	 */
	boolean initialLoad = true;

	private void bindRadioListener(){
		radioGroup.setOnCheckedChangeListener(new ServiceChoiceListener(this));
	}

	private void initViews() {
		FragmentActivity activity = this.getActivity();
		// The callback is registered before startLocationCheck so that a result or a timeout can
		// reach this fragment.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).setCallback(this, true);
			((BaseActivity) activity).startLocationCheck();
		}
		((RadioButton) rootView.findViewById(R.id.service_choices)).setText(R.string.waiting_to_grab);
		((RadioButton) rootView.findViewById(R.id.event_records)).setText(R.string.on_going);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.service_radiogroup);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.servicefragment_main, container,
				false);
		setTitleText(getResources().getText(R.string.service_for_others));
		setTitleBackgroundColor(getResources().getColor(R.color.white_background));
		setTitleTextColor(getResources().getColor(R.color.black));
		setRightText(R.drawable.icon_qiehuan, R.string.change_to_owner);
		showRightView();
		((TextView)getRightView()).setTextColor(ResourceUtil.getColor(R.color.text_green));
		getRightView().setOnClickListener(new ServiceMainClickListener(this));
		
		// 先獲取位置
		initViews();
		bindRadioListener();
		return rootView;
	}

	@Override
	protected Object runInBackground(int what, Object... queryinfo) {
		return null;
	}

	@Override
	public void onTimeout() {
		ToastUtils.showToast("获取位置信息失败", getActivity());
		// On the first load, lat and lng still hold unknownCoordinate here unless an earlier
		// onLocation came while detached.
		if (initialLoad) {
			Bundle bundle = getArguments();
			// ORDER_LIST_SELECT 1 opens the records tab with state 2; a missing key reads as 0 and
			// gives the default tab.
			if (bundle != null
					&& bundle.getInt("ORDER_LIST_SELECT") == 1) {
				// check() also fires ServiceChoiceListener when the checked id changes, so the
				// records child can be built twice here.
				radioGroup.check(R.id.event_records);
				showServiceFragment(true, 2);
			} else { // 默认展示
				showServiceFragmentAt(true, 1, lat, lng);
			}
			attachFragment();
		}
	}

	@Override
	public void onLocation(double latitude, double longitude) {
		// Stored on every fix, so later taps on the first tab send the newest coordinates.
		lat = latitude;
		lng = longitude;
		if (getActivity() != null && initialLoad) {
			initialLoad = false;
			// 判断位置信息，切换fragment
			Bundle bundle = getArguments();
			if (bundle != null
					&& bundle.getInt("ORDER_LIST_SELECT") == 1) {
				radioGroup.check(R.id.event_records);
				showServiceFragment(true, 2);
			} else { // 默认展示
				showServiceFragmentAt(true, 1, latitude, longitude);
			}
			attachFragment();
		}
	}

	/**
	 * Builds a fresh child without coordinates and attaches it; the records tab uses it with state
	 * 2.
	 */
	public void showServiceFragment(boolean is_service, int event_state) {
		recordsFragment = new ServiceOrderFragment();
		Bundle data = new Bundle();
		data.putBoolean("com.brarivia.key4is_serve", is_service);
		data.putInt("com.brarivia.key4event_status", event_state);
		recordsFragment.setArguments(data);
		// 替换fragment
		attachFragment();
	}
	
	public void showServiceFragmentAt(boolean is_service, int event_state, double latitude, double longitude) {
		recordsFragment = new ServiceOrderFragment();
		Bundle data = new Bundle();
		data.putBoolean("com.brarivia.key4is_serve", is_service);
		data.putInt("com.brarivia.key4event_status", event_state);
		data.putDouble("com.brarivia.key4lat", latitude);
		data.putDouble("com.brarivia.key4lng", longitude);
		recordsFragment.setArguments(data);
		// 替换fragment
		attachFragment();
	}



	@Override
	protected boolean onTaskResult(boolean isSuccess, int what, Object result) {
		return false;
	}
	
	public void attachFragment(){
		if(! recordsFragment.isInLayout()){
			replaceChildFragment(recordsFragment, R.id.event_records_fragment, R.id.service_container);
		}
	}
	
	/**
	 * Checking the button fires the group's listener, which rebuilds the child for state 2; a
	 * missing button is ignored.
	 */
	public void checkRecordsRadio() {
		RadioButton radioButton = (RadioButton) radioGroup.findViewById(R.id.event_records);
		if (radioButton != null) {
			radioButton.setChecked(true);
		}
	}
	
}
