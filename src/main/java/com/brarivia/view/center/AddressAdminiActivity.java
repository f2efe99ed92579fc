/*
 * Lists addresses through a PersonalSpaceListFragment that receives the integer type extra from
 * the launching Intent. An add button is wired to AddressAdminiClickListener. The same type value
 * picks the title and the fragment's tag.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseActivity;

public class AddressAdminiActivity extends BaseActivity {
	/**
	 * Read from the Intent's type extra, 0 when absent; only 1 selects the change_address title.
	 */
	private int type;//地址
	private View addButton;

	private void bindListeners() {
		addButton.setOnClickListener(new AddressAdminiClickListener(this));
	}

	@Override
	public void onTitleViewsReady(TextView leftView, TextView titleView, TextView rightView) {
		titleView.setText(type == 1 ? R.string.change_address : R.string.personal_address);
		titleView.setTextColor(getResources().getColor(R.color.text_grey));
		rightView.setVisibility(View.GONE);
		leftView.setVisibility(View.VISIBLE);
		setLeftIcon(R.drawable.icon_jiantou_left);
	}

	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);

		setContentView(R.layout.activity_address_list);
		addButton = findViewById(R.id.add_address);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The tag is the type as text, so type 1 gives tag "1". An existing fragment with that
		// tag, as after recreation, is reused instead of built anew.
		Fragment fragment = fragmentManager.findFragmentByTag("" + type);
		if (fragment == null) {
			Bundle args = new Bundle();
			args.putInt("type", type);
			fragment = new PersonalSpaceListFragment();
			fragment.setArguments(args);
		}
		// Swaps whatever sits in addressAdminiFragment for this fragment; commit schedules the
		// change rather than running it at once.
		fragmentTransaction.
		replace(R.id.addressAdminiFragment, fragment, "" + type).
		commit();
		bindListeners();
	}
	
}
