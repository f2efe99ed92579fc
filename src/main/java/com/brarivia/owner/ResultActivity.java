/*
 * Full-screen result page with a hidden action bar, built entirely from intent extras. initData
 * must run first, because initViews and initListeners read the fields it sets. Status 258 switches
 * to an alternate background and text colors. Each side button is shown and given a
 * ResultActionListener only when its image resource id is not -1. The page also listens for the
 * owner re-verification broadcast until it is destroyed.
 */
package com.brarivia.owner;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.owner.base.BaseActivity;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.StringUtil;

/**
 * 结果确认
 */
public class ResultActivity extends BaseActivity {

	/** 图标 */
	private ImageView leftImageView, rightImageView;

	/** 界面显示类型 */
	private int status = 257;

	/** 显示内容 */
	private String resultText = null;
	
	/** 显示内容 */
	private String infoText = null;

	/** 额外显示内容 */
	private String otherInfoText = null;
	
	/** 左按钮图片资源ID */
	private int leftResId = -1;

	/** 右按钮图片资源ID */
	private int rightResId = -1;
	
	/** 左按钮动作 */
	String leftAction = null;

	/** 右按钮动作 */
	String rightAction = null;

	/** 跳转携带参数 */
	Object leftData = null, rightData = null;

	/** 广播接收器 */
	private BroadcastReceiver receiver = new ReVerificationReceiver(this);

	/**
	 * Listeners are added under the same -1 check that initViews uses to hide a button, so a
	 * hidden button never gets one.
	 */
	private void initListeners() {

		if (leftResId != -1) {
			leftImageView.setOnClickListener(new ResultActionListener(this, true));
		}

		if (rightResId != -1) {
			rightImageView.setOnClickListener(new ResultActionListener(this, false));
		}
	}

	private void initViews() {

		View view = findViewById(R.id.resultRelativeLayout);
		
		TextView tvResult = (TextView) findViewById(R.id.resultTextView);
		TextView tvInfo = (TextView) findViewById(R.id.infoTextView);
		TextView tvOtherInfo = (TextView) findViewById(R.id.otherInfoTextView);
		leftImageView = (ImageView) findViewById(R.id.leftImageView);
		rightImageView = (ImageView) findViewById(R.id.rightImageView);
		
		// Only status 258 changes the look; 257, the default, and any other value keep the
		// layout's styling.
		if (status == 258) { 
			
			view.setBackgroundResource(R.drawable.login_bg);
			tvInfo.setTextColor(ResourceUtil.getColor(R.color.text_green));
			tvResult.setTextColor(ResourceUtil.getColor(R.color.red_custom));
		}
		
		// 设置左边按钮显示内容
		if (leftResId != -1) {
			
			leftImageView.setImageResource(leftResId);
			
		} else {
			
			leftImageView.setVisibility(View.GONE);
		}
		
		// 设置右边按钮显示内容
		if (rightResId != -1) {
			
			rightImageView.setImageResource(rightResId);
			
		} else {
			
			rightImageView.setVisibility(View.GONE);
		}
		
		// 设置结果说明
		tvResult.setText(resultText);
		tvInfo.setText(infoText);

		// 设置其外的显示内容
		if (!StringUtil.isEmpty(otherInfoText)) {
			
			tvOtherInfo.setVisibility(View.VISIBLE);
			tvOtherInfo.setText(otherInfoText);
		}
	}
	
	@Override
	protected void initActionBar() {
		getSupportActionBar().hide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog_view);

		initData();
		initViews();
		initListeners();
		registerReVerificationReceiver();
	}

	private void initData() {

		Intent intent = getIntent();
		// A missing "status" extra gives 257, and a missing "left" or "right" extra gives -1,
		// which hides that button.
		status = intent.getIntExtra("status", 257);
		resultText = intent.getStringExtra("result");
		infoText = intent.getStringExtra("info");
		otherInfoText = intent.getStringExtra("otherInfo");
		leftResId = intent.getIntExtra("left", -1);
		rightResId = intent.getIntExtra("right", -1);
		leftAction = intent.getStringExtra("leftAction");
		rightAction = intent.getStringExtra("rightAction");

		// Either payload may be null when the caller did not add it.
		leftData = intent.getSerializableExtra("leftData");
		rightData = intent.getSerializableExtra("rightData");
	}

	/**
	 * 注册重新验证广播
	 */
	private void registerReVerificationReceiver() {

		// Subscribes only to the owner re-verification action; onDestroy unregisters the receiver.
		IntentFilter mFilter = new IntentFilter(
				"com.brarivia.action.ACTION_OWNER_RE_VERIFICATION");
		registerLocalReceiver(receiver, mFilter);
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		unregisterLocalReceiver(receiver);
	}
}
