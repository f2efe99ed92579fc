/*
 * Builds the service tab page. It has a title bar whose right view differs for servants, and a
 * radio group that swaps two child fragments, the service classify list and the order records,
 * into one container. The starting tab comes from the EVENT_LIST_SELECT argument, and later tab
 * changes go through ServiceTabCheckedListener. Clicks on the right view are handled by
 * ServiceTabClickListener. No background work is done.
 */
package com.brarivia.view.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadFragment;
import com.brarivia.util.ResourceUtil;

public class ServiceFragment extends BaseThreadFragment {

	private View rootView;
	private RadioGroup tabGroup;
	private UserBiz userBiz;
	/**
	 * Package-private so that ServiceTabCheckedListener can store the fragments it creates.
	 */
	ServiceClassifyFragment classifyFragment;
	ServiceOrderFragment recordsFragment;

	private void bindTabListener() {
		tabGroup.setOnCheckedChangeListener(new ServiceTabCheckedListener(this));
	}

	private void setupTabs() {
		tabGroup = (RadioGroup) rootView.findViewById(R.id.service_radiogroup);
		Bundle bundle = this.getArguments();
		// EVENT_LIST_SELECT 1 opens the records tab and passes the whole argument bundle on; any
		// other value, or no arguments at all, opens the service classify tab.
		if (bundle != null && bundle.getInt("EVENT_LIST_SELECT") == 1) {
			tabGroup.check(R.id.event_records);
			recordsFragment = new ServiceOrderFragment();
			recordsFragment.setArguments(bundle);
			replaceChildFragment(recordsFragment, R.id.event_records_fragment,
					R.id.service_container);
		} else {
			// 服务
			classifyFragment = new ServiceClassifyFragment();
			replaceChildFragment(classifyFragment, R.id.service_classify_fragment,
					R.id.service_container);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.servicefragment_main, container,
				false);
		setTitleText(getResources().getText(R.string.service_for_me));
		setTitleBackgroundColor(getResources().getColor(R.color.white_background));
		setTitleTextColor(getResources().getColor(R.color.black));
		// Servants get an icon with the switch text; others get the register text with all
		// compound drawables cleared.
		if(userBiz.isServant()){
			setRightText(R.drawable.icon_qiehuan, R.string.change_to_server);
			((TextView)getRightView()).setTextColor(ResourceUtil.getColor(R.color.text_green));
		}else {
			setRightText(-1, R.string.regist_to_server);
			((TextView)getRightView()).setCompoundDrawables(null, null, null, null);
			((TextView)getRightView()).setTextColor(ResourceUtil.getColor(R.color.text_green));
		}
		showRightView();
		getRightView().setOnClickListener(new ServiceTabClickListener(this));
		setupTabs();
		// The listener is bound after setupTabs, so the check made there does not trigger a second
		// fragment replace.
		bindTabListener();
		return rootView;
	}
	
	@Override
	protected Object runInBackground(int taskType, Object... args) {
		return null;
	}

	public void selectRecordsTab() {
		RadioButton recordButton = (RadioButton) tabGroup
				.findViewById(R.id.event_records);
		// Checking the button makes the bound tab listener swap in the records fragment.
		if (recordButton != null)
			recordButton.setChecked(true);
	}

	@Override
	protected boolean onTaskResult(boolean ok, int taskType, Object data) {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userBiz = (UserBiz) CsqManger.getInstance().getComponent(
				Type.USERBIZ);
	}

}
