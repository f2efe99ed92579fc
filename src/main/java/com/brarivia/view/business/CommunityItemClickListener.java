/*
 * Opens RegistrationAddressActivity for the community picked from the list and records that
 * community on the user's info. Before that it cancels any pending handler work and stops the
 * drop-down from being shown.
 */
package com.brarivia.view.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brarivia.adapter.CommunityListAdapter;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.util.StringUtil;

/**
 * 小区item选中监听器
 *
 */
class CommunityItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseCommunityActivity activity;

	CommunityItemClickListener(ChooseCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passing null removes every pending callback and message on the handler, so nothing
		// queued earlier runs after the pick.
		activity.handler.removeCallbacksAndMessages(null);
		activity.showDropDown = false;
		// 设置小区
		if (parent.getAdapter() instanceof CommunityListAdapter) {
			PersonnalSpace space = ((CommunityListAdapter) parent.getAdapter()).getSpace(position);
			Intent intent = new Intent(activity, RegistrationAddressActivity.class);
			intent.putExtra("com.brarivia.key4selected_space", space);
			intent.putExtra("IS_FROM_CHOOSE_COMMUNITY", true);
			// This is read before setCommunity_id runs below, so it reflects the user's state
			// before this pick. It is true when getCommunityId returns empty.
			intent.putExtra("BACK_TO_MAIN",
					StringUtil.isEmpty(activity.userBiz.getCommunityId()));
			activity.userBiz.getUserInfo().setCommunity_id(space.getCommunity_id());
			activity.startActivity(intent);
		}
	}

}
