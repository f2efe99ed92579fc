/*
 * Click handler that only shows a fixed toast message, using the owning AddressListAdapter's
 * context.
 */
package com.brarivia.adapter;

import android.view.View;

import com.brarivia.util.ToastUtils;

class AddAddressClickListener implements View.OnClickListener {
	final AddressListAdapter owner;

	AddAddressClickListener(AddressListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		ToastUtils.showToast("添加收货地址", owner.context);
	}
}
