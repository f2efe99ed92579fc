/*
 * Form for sending advice text. The submit button starts disabled, AdviceTextWatcher is attached
 * to the text field, and SubmitAdviceListener handles clicks. The work runs as background task
 * 309, which reads the text and calls userBiz.submitAdvice. On success, onTaskResult shows a
 * thank-you toast and closes the screen.
 */
package com.brarivia.view.center;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivia.exception.CsqException;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.ToastUtils;

public class AdviceSubmitActivity extends BaseThreadActivity {
	private EditText adviceText;
	Button submitButton;

	private void initViews() {
		adviceText= (EditText) findViewById(R.id.advice_text);
		submitButton= (Button) findViewById(R.id.advice_submit);
		submitButton.setOnClickListener(new SubmitAdviceListener(this));
		// Starts disabled; nothing in this class enables it again.
		submitButton.setEnabled(false);
		adviceText.addTextChangedListener(new AdviceTextWatcher(this));
	}

	@Override
	protected Object runInBackground(int what, Object... queryinfo)throws CsqException {
		// Any task id other than 309 does nothing and returns null.
		if (what == 309) {
			// The text is read from the EditText at the moment the task runs, not when it was
			// started.
			userBiz.submitAdvice(userBiz.getUserId(), null, adviceText.getText().toString(), null, 1);
		}
		return null;
	}

	@Override
	public void onTitleViewsReady(TextView leftView, TextView titleView, TextView rightView) {
		titleView.setText(R.string.advice_to_us);
		titleView.setTextColor(getResources().getColor(R.color.text_grey));
		rightView.setVisibility(View.GONE);
		leftView.setVisibility(View.VISIBLE);
		setLeftIcon(R.drawable.icon_jiantou_left);
	}

	@Override
	protected boolean onTaskResult(boolean isSuccess, int what, Object result) {
		if (isSuccess && what == 309) {
			ToastUtils.showToast("谢谢您的建议", this);
			finish();
		}
		return false;
	}

	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setContentView(R.layout.activity_advice_submit);
		initViews();
	}
	
}
