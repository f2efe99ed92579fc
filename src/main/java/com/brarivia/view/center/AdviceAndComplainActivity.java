/*
 * Offers four entries: advice, a server complaint, an owner complaint and a phone entry. Each
 * entry is wired to its own Open… listener built with this activity. The layout is set before the
 * views are looked up.
 */
package com.brarivia.view.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseActivity;

public class AdviceAndComplainActivity extends BaseActivity {
	private View adviceView;
	private View complainServerView;
	private View complainOwnerView;
	private View telServerView;
	/**
	 * Package-visible, unlike the other views, and found with them in findViews.
	 */
	TextView telView;

	private void bindListeners() {
		adviceView.setOnClickListener(new OpenAdviceSubmitListener(this));
		complainServerView.setOnClickListener(new OpenComplainListener(this));
		complainOwnerView.setOnClickListener(new OpenOwnerComplainListener(this));
		telServerView.setOnClickListener(new OpenTelServerListener(this));
	}

	private void findViews() {
		adviceView= findViewById(R.id.advice_to_us);
		complainServerView= findViewById(R.id.complain_server);
		complainOwnerView= findViewById(R.id.complain_owner);
		telServerView= findViewById(R.id.tel_server);
		telView= (TextView) findViewById(R.id.tel);
	}

	@Override
	public void onTitleViewsReady(TextView leftView, TextView titleView, TextView rightView) {
		titleView.setText(R.string.personal_advice);
		titleView.setTextColor(getResources().getColor(R.color.text_grey));
		// Only the left view, carrying a left-arrow icon, is shown beside the title.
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
		setContentView(R.layout.activity_advice);
		// Views must be found before bindListeners binds listeners to them.
		findViews();
		bindListeners();
	}
	
}
