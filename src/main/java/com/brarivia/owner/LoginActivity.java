/*
 * Phone and SMS-code login screen. onCreate either forwards an already signed-in user to
 * MainActivity or wires up the inputs, the agreement link and the click listeners. canRequestCode
 * and canLogin check the inputs and show a toast for the first problem they find. runInBackground
 * and onTaskResult handle task 257, which requests a code, and task 258, which logs in. A failed
 * code request stops the countdown and resets the code button, and a login that returns a user id
 * opens MainActivity and closes this screen.
 */
package com.brarivia.owner;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivia.exception.CsqException;
import com.brarivia.model.user.UserProfile;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.StringUtil;
import com.brarivia.util.ToastUtils;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 登录（手机号 + 短信验证码）
 */
public class LoginActivity extends BaseThreadActivity {

	/** 手机号、验证码输入框 */
	private EditText phoneEditText, codeEditText;

	/** 同意用户服务协议 */
	private CheckBox agreementCheckBox;

	/** 获取验证码按钮 */
	Button codeButton;

	/** 登录按钮 */
	View submitButton;

	/** 验证码倒计时秒数 */
	int countdownSeconds;

	/** 验证码倒计时 */
	ScheduledExecutorService countdownExecutor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 已登录则直接进入首页
		if (getIntent().getBooleanExtra("TO_MAIN_IF_IS_LOGIN", true)
				&& userBiz.getCurrentUser() != null) {
			// finish after starting MainActivity keeps the login screen off the back stack, and
			// the early return skips all view setup.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}

		setContentView(R.layout.activity_login);

		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		codeEditText = (EditText) findViewById(R.id.codeEditText);
		codeButton = (Button) findViewById(R.id.codeButton);
		submitButton = findViewById(R.id.submitButton);
		agreementCheckBox = (CheckBox) findViewById(R.id.agreementCheckBox);

		// 协议链接
		TextView agreementTextView = (TextView) findViewById(R.id.agreementTextView);
		String agreement = getString(R.string.login_agreement);
		SpannableString span = new SpannableString(agreement);
		// The link runs from the first 《 to the end of the text, so login_agreement must contain
		// 《; without it, indexOf returns -1 and setSpan rejects the range.
		span.setSpan(new EulaSpan(this), agreement.indexOf("《"), agreement.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementTextView.setText(span);
		// LinkMovementMethod is what makes the clickable span respond to taps.
		agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());

		agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
		// The submit button starts in the same enabled state as the agreement box.
		submitButton.setEnabled(agreementCheckBox.isChecked());
		codeButton.setOnClickListener(new GetValidCodeClickListener(this));
		submitButton.setOnClickListener(new LoginButtonClickListener(this));
	}

	@Override
	protected void initActionBar() {
		getSupportActionBar().hide();
	}

	/**
	 * 手机号是否可以获取验证码
	 */
	boolean canRequestCode() {
		String phone = phoneEditText.getText().toString().trim();
		if (StringUtil.isEmpty(phone)) {
			ToastUtils.showToast("请输入手机号码", this);
			return false;
		}
		// Requires exactly 11 digits starting with 1: a 1 followed by ten digits passes, while ten
		// digits in all, or a leading 2, fails. The input is trimmed first, so surrounding spaces
		// do not matter.
		if (!phone.matches("1\\d{10}")) {
			ToastUtils.showToast("请输入正确的手机号码", this);
			return false;
		}
		return true;
	}

	/**
	 * 是否可以登录
	 */
	boolean canLogin() {
		// Reuses the phone checks, so the order is phone, then code, then agreement, and only the
		// first failure shows a toast.
		if (!canRequestCode()) {
			return false;
		}
		if (StringUtil.isEmpty(codeEditText.getText().toString().trim())) {
			ToastUtils.showToast("请输入验证码", this);
			return false;
		}
		if (!agreementCheckBox.isChecked()) {
			ToastUtils.showToast("请阅读并同意用户服务协议", this);
			return false;
		}
		return true;
	}

	@Override
	protected Object runInBackground(int what, Object... args) throws CsqException {
		// The phone is read from the field when the task runs, so both tasks use whatever the
		// field holds at that moment.
		String phone = phoneEditText.getText().toString().trim();
		// Any id other than 257 or 258 yields null.
		if (what == 257) {
			return userBiz.requestValidCode(phone);
		} else if (what == 258) {
			return userBiz.login(phone, codeEditText.getText().toString().trim());
		}
		return null;
	}

	@Override
	protected boolean onTaskResult(boolean isSuccess, int what, Object result) {
		if (what == 257 && !isSuccess) {
			// 获取验证码失败，停止倒计时
			countdownExecutor.shutdownNow();
			// The reset goes through runOnUiThread, so the button change is posted to the UI
			// thread whichever thread delivers the result.
			runOnUiThread(new ResetValidCodeButton(this));
		} else if (what == 258 && isSuccess) {
			UserProfile user = (UserProfile) result;
			// A successful task that returns no profile, or one with an empty User_id, leaves the
			// user on this screen.
			if (user != null && !StringUtil.isEmpty(user.getUser_id())) {
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown executor may never have been created, hence the null check; shutdownNow
		// cancels any scheduled work once the screen is gone.
		if (countdownExecutor != null) {
			countdownExecutor.shutdownNow();
		}
	}
}
