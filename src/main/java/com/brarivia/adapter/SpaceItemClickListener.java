/*
 * Turns a tap on a SpaceListAdapter row into an address-change broadcast carrying the chosen space
 * and its community id and name.
 */
package com.brarivia.adapter;

import android.content.Intent;
import android.view.View;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.base.BaseActivity;

class SpaceItemClickListener implements View.OnClickListener {
	final SpaceListAdapter owner;

	SpaceItemClickListener(SpaceListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		// The holder's position is refreshed on every getView, so it matches the row currently
		// shown.
		if (!(v.getTag() instanceof ListItemHolder))
			return;

		int position = ((ListItemHolder) v.getTag()).position;
		PersonnalSpace personnalSpace = owner.getSpace(position);
		Intent intent = new Intent("com.brarivia.action.ACTION_CHANGE_ADDRESS");
		intent.putExtra("com.brarivia.key4community_id", personnalSpace.getCommunity_id());
		intent.putExtra("com.brarivia.key4community_name", personnalSpace.getCommunity_name());
		intent.putExtra("com.brarivia.key4selected_space", personnalSpace);

		// Inside a BaseActivity the broadcast stays local and the activity closes; any other
		// context sends a global broadcast and stays open.
		if (owner.context instanceof BaseActivity) {
			((BaseActivity) owner.context).sendLocalBroadcast(intent);
			((BaseActivity) owner.context).finish();
		} else {
			owner.context.sendBroadcast(intent);
		}
	}
}
