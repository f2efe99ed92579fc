/*
 * Shows a title bar and a tobepaotui view. The title bar's right view goes through
 * MainOpenClickListener to MainActivity.switchServiceFragment(1092). The tobepaotui view opens
 * ServiceApplyActivity through ServiceApplyClickListener.
 */
package com.brarivia.view.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseFragment;
import com.brarivia.util.ResourceUtil;

public class TobeServiceFragment extends BaseFragment {
	private View view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tobe_service_fragment, container, false);
		setTitleText(getResources().getText(R.string.service_for_others));
		setTitleBackgroundColor(getResources().getColor(R.color.white_background));
		setTitleTextColor(getResources().getColor(R.color.action_bar));
		setRightText(R.drawable.icon_qiehuan, R.string.change_to_owner);
		showRightView();
		((TextView)getRightView()).setTextColor(ResourceUtil.getColor(R.color.text_green));
		getRightView().setOnClickListener(new MainOpenClickListener(this));
		// findViewById returns null if the layout lacks tobepaotui, and the listener call on the
		// next line would then throw.
		view = rootView.findViewById(R.id.tobepaotui);
		view.setOnClickListener(new ServiceApplyClickListener(this));
		return rootView;
	}
}
