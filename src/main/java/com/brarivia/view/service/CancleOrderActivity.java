/*
 * Cancels an order after the user picks a reason, types a note, or both. onCreate reads the order
 * id from the intent and starts task 310, whose fetched reason tags renderReasons turns into radio
 * buttons. Radio changes, through CancelReasonListener, call updateSubmitState to enable or
 * disable the submit button. A click starts task 291 with the reason id and the typed text. When
 * that task succeeds, a local broadcast is sent, a toast is shown and the activity finishes.
 */
package com.brarivia.view.service;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarivia.biz.EventBiz;
import com.brarivia.biz.ReasonTagBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.reason.ReasonTag;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.util.ToastUtils;

import java.util.List;

/**
 * 订单取消
 */
public class CancleOrderActivity extends BaseThreadActivity implements
		View.OnClickListener {
	/**
	 * Ends up pointing at the last button inflated by renderReasons; each button carries its
	 * ReasonTag as its tag.
	 */
	private RadioGroup reasonGroup;
	private RadioButton reasonButton;
	private EditText reasonText;
	private Button cancelButton;
	private String orderId;
	private EventBiz eventBiz;
	private ReasonTagBiz reasonTagBiz;
	/**
	 * Starts as the cached tags; runInBackground then replaces it with the fetched list, which
	 * renderReasons draws.
	 */
	private List<ReasonTag> reasons;

	/**
	 * 获取用户选择
	 */
	private ReasonTag getCheckedReason() {
		// getCheckedRadioButtonId gives -1 when nothing is checked, so findViewById finds no view
		// and null is returned; otherwise the tag set in renderReasons is read back.
		int selectId = reasonGroup.getCheckedRadioButtonId();
		RadioButton checkedButton = (RadioButton) reasonGroup.findViewById(selectId);
		return checkedButton == null ? null : (ReasonTag) checkedButton.getTag();
	}

	/**
	 * 更新提交按钮状态
	 */
	final void updateSubmitState() {
		ReasonTag reason = getCheckedReason();
		// Disabled only when the text is empty and either no reason is checked or the checked
		// reason has is_desc 2; e.g. a checked is_desc 2 reason with no text stays disabled until
		// a character is typed.
		if ((reason == null || reason.getIs_desc() == 2)
				&& TextUtils.isEmpty(reasonText.getText())) {
			// 文字也为空时，不可提交
			cancelButton.setEnabled(false);
		} else {
			cancelButton.setEnabled(true);
		}
	}

	/**
	 * view
	 */
	private void initViews() {
		reasonGroup = (RadioGroup) findViewById(R.id.reason_choice);
		reasonText = (EditText) findViewById(R.id.cancle_text);
		cancelButton = (Button) findViewById(R.id.cancle_btn);
		// Starts disabled because nothing is checked or typed yet.
		cancelButton.setEnabled(false);
		cancelButton.setOnClickListener(this);
		reasonText.addTextChangedListener(new ReasonTextWatcher(this));
	}

	/**
	 * 订单取消初始化
	 */
	private void loadOrderData() {
		Intent intent = getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("com.brarivia.key4order_id");
		}
		reasons = reasonTagBiz.getCachedReasonTags(1);
		// Task 310 fetches in runInBackground, and its success in onTaskResult renders the
		// buttons.
		new ThreadActivityTask(this, 310, 1).execute();
	}

	private void renderReasons() {
		// Cleared first so that a repeated result does not add a second set of buttons.
		reasonGroup.removeAllViews();
		for (int i = 0; i < reasons.size(); i++) {
			ReasonTag reason = reasons.get(i);
			reasonButton = (RadioButton) View.inflate(this,
					R.layout.radio_btn_cancal_reason, null);
			// The tag links the button back to its reason for getCheckedReason.
			reasonButton.setTag(reason);
			reasonButton.setText(reason.getReason_detail());
			reasonGroup.addView(reasonButton);
		}
		reasonGroup.setOnCheckedChangeListener(new CancelReasonListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setContentView(R.layout.activity_cancle_order);
		eventBiz = (EventBiz) CsqManger.getInstance().getComponent(
				Type.EVENTBIZ);
		reasonTagBiz = (ReasonTagBiz) CsqManger.getInstance().getComponent(
				Type.REASONTAGBIZ);
		// loadOrderData uses reasonTagBiz, so the components are fetched first; renderReasons
		// later relies on reasonGroup, which initViews sets.
		loadOrderData();
		initViews();
	}

	@Override
	protected Object runInBackground(int taskType, Object... args)
			throws CsqException {
		Object result = null;
		if (taskType == 310) {
			reasons = reasonTagBiz.fetchReasonTags(1);
			result = reasons;
		} else if (taskType == 291) {
			String reasonId = (String) args[0];
			String content = (String) args[1];
			// args[0] is the reason id, possibly empty, and args[1] is the typed text, in the
			// order onClick passes them; orderId comes from the launching intent.
			result = eventBiz.cancelEvent(userBiz.getCurrentUserId(), orderId, reasonId,
					content);
		}
		return result;
	}

	@Override
	public void onTitleViewsReady(TextView tvWhiteTitleLeft,
			TextView tvWhiteTitleCenter, TextView tvWhiteTitleRight) {
		tvWhiteTitleCenter.setText(R.string.cancel_order_reason);
		tvWhiteTitleCenter.setTextColor(getResources().getColor(
				R.color.text_grey));
		tvWhiteTitleRight.setVisibility(View.GONE);
		tvWhiteTitleLeft.setVisibility(View.VISIBLE);
		setLeftIcon(R.drawable.icon_jiantou_left);
	}

	@Override
	protected boolean onTaskResult(boolean ok, int taskType, Object data) {
		if (ok && taskType == 310) {

			renderReasons();
		} else if (ok && taskType == 291) {
			// The cancellation is announced by a local broadcast before the toast and finish.
			Intent i = new Intent("com.brarivia.action.ACTION_CANCLE_ORDER_SUCCESS");
			sendLocalBroadcast(i);
			ToastUtils.showToast("订单取消成功！", this);
			finish();
		}

		return false;
	}

	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_btn: // 取消
			// 选择原因:如果直接留言则为空
			ReasonTag checkedReason = getCheckedReason();
			// With no reason checked the typed text alone is sent, with an empty reason id.
			if (checkedReason != null || !TextUtils.isEmpty(reasonText.getText())) {
				String reasonId = checkedReason == null ? "" : checkedReason.getReason_id();
				new ThreadActivityTask(this, 291,
						reasonId, reasonText.getText().toString()).execute();

			}
			break;
		default:
			break;

		}
	}

}
