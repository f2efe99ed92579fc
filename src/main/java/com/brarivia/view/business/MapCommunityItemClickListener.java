package com.brarivia.view.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.util.StringUtil;

class MapCommunityItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseCommunityMapActivity activity;

	MapCommunityItemClickListener(ChooseCommunityMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read before any change, so BACK_TO_MAIN reflects the state before this pick.
		String currentCommunityId = activity.userBiz.getCommunityId();
		PersonnalSpace space = activity.communitySpaces.get(position);
		Intent intent = new Intent(activity, RegistrationAddressActivity.class);
		intent.putExtra("com.brarivia.key4selected_space", space);
		intent.putExtra("IS_FROM_CHOOSE_COMMUNITY", true);
		intent.putExtra("BACK_TO_MAIN", StringUtil.isEmpty(currentCommunityId));
		// 设置小区
		if (StringUtil.isEmpty(activity.userBiz.getCommunityId())) {
			activity.userBiz.getUserInfo().setCommunity_id(space.getCommunity_id());
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
