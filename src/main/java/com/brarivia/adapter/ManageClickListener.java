/*
 * Handles the manage action on an address row using a registration status held in the view's tag.
 * Statuses 1 and 3 only show a toast. Any other status opens RegistrationAreaActivity with the
 * space, its community id and its space id as extras.
 */
package com.brarivia.adapter;

import android.content.Intent;
import android.view.View;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.util.ToastUtils;
import com.brarivia.view.business.RegistrationAreaActivity;

class ManageClickListener implements View.OnClickListener {
	final AddressListAdapter owner;
	private final PersonnalSpace space;

	ManageClickListener(AddressListAdapter owner, PersonnalSpace space) {
		this.owner = owner;
		this.space = space;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer; a missing tag or another type throws here.
		int reg_status = ((Integer) v.getTag()).intValue();

		// 1: already authenticated, 3: under review
		if (1 == reg_status) {
			ToastUtils.showToast("您已认证成为业主。", owner.context);

		} else if (3 == reg_status) {
			ToastUtils.showToast("正在审核您提交的资料，请耐心等待。", owner.context);

		} else {
			Intent intent = new Intent();
			intent.putExtra("com.brarivia.key4register_addres", space);
			intent.putExtra("com.brarivia.key4community_id", space.getCommunity_id());
			intent.putExtra("com.brarivia.key4space_id", space.getSpace_id());
			intent.setClass(owner.context, RegistrationAreaActivity.class);
			owner.context.startActivity(intent);
		}
	}
}
