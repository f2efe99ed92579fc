/*
 * Collects a repair report and sends it as an Event. The report is made of the service type from
 * the intent, an address (space id), a description, a start and an end time, and picture entries.
 * Fields left package-private can be reached by the listener classes built in setupListeners. Task
 * 819 fetches the community's spaces for a wheel-picker dialog, and task 546 sends the event. When
 * the send succeeds, the screen finishes with EVENT_LIST_SELECT 1 in its result. Picture paths are
 * kept in picList together with "baoshi_image" entries, and AttachImageAdapter shows the list in a
 * grid.
 */
package com.brarivia.view.service;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.biz.EventBiz;
import com.brarivia.biz.SpaceBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.event.Event;
import com.brarivia.model.service.ServiceType;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.imageselect.AttachImageAdapter;
import com.brarivia.owner.imageselect.OnItemRemoveListener;
import com.brarivia.owner.imageselect.SelectPicActivity;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.util.ToastUtils;
import com.brarivia.widget.MessageDialog;
import com.brarivia.widget.wheel.SpaceSelectWheelView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布报修
 */
public class RepairActivity extends BaseThreadActivity implements
		OnItemRemoveListener {

	/**
	 * Read from the SERVICETYPE extra; when it is null the title and icon stay unset.
	 */
	ServiceType serviceType; // 服务类别
	private ImageView iconView;
	private TextView titleView;
	private TextView cancelView;
	private TextView sureView;
	EditText eventDesc; // 事件描述
	private View addressView;
	TextView addressText;
	private View startTimeView;
	TextView startTimeText;
	private View endTimeView;
	TextView endTimeText;
	private GridView picGrid;
	ArrayList<String> picList;
	AttachImageAdapter picAdapter;

	Dialog addressDialog;
	Dialog timeDialog; // 选择报修时间
	Dialog endTimeDialog;
	Dialog extraDialog; // 完成时提示框
	
	/**
	 * Zero until a time is chosen; hasTime needs both this and endTime to be above zero.
	 */
	long startTime; // 开始报修时间

	long endTime; // 结束报修时间

	/**
	 * Minute-precision pattern, with no seconds.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SpaceBiz spaceBiz;
	private EventBiz eventBiz;
	private ImageLoader imageLoader;

	private final int postRequestCode = 0x222;
	private final int addressRequestCode = 0x333;

	/**
	 * Set when a space fetch starts in runInBackground and cleared in onTaskResult, so a second
	 * 819 task started while one is running fetches nothing and returns null.
	 */
	private boolean addressLoading = false;

	 /**
	  * The selected space. initViews seeds it with the current user's space, and a null or empty
	  * id counts as no address.
	  */
	 String spaceId;

	/**
	 * 有位置
	 */
	private boolean hasAddress() {
		return !StringUtil.isEmpty(spaceId);
	}

	/**
	 * 已经选择了时间
	 */
	private boolean hasTime() {
		return startTime > 0 && endTime > 0;
	}

	/**
	 * 是否输入了描述/即用户留言
	 */
	private boolean hasDescription() {
		return !StringUtil.isEmpty(eventDesc.getText().toString());
	}

	/**
	 * 验证留言
	 */
	private boolean checkDescription() {
		boolean valid = false;
		if (!hasDescription()) {
			// An empty description also greys the submit text.
			sureView.setTextColor(getResources().getColor(R.color.text_hint));
			ToastUtils.showCustomToast(
					ResourceUtil.getString(R.string.dialog_verify_title),
					ResourceUtil.getString(R.string.dialog_verify_des), 2000,
					this);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 验证地址
	 */
	private boolean checkAddress() {
		boolean valid = false;
		if (!hasAddress()) {
			ToastUtils.showCustomToast(
					ResourceUtil.getString(R.string.dialog_verify_title),
					ResourceUtil.getString(R.string.dialog_verify_address),
					2000, this);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 验证时间
	 */
	private boolean checkTime() {
		boolean valid = false;
		if (!hasTime()) {
			ToastUtils.showCustomToast(
					ResourceUtil.getString(R.string.dialog_verify_title),
					ResourceUtil.getString(R.string.dialog_verify_time), 2000,
					this);
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * 验证
	 */
	final boolean validateForm() {
		// Checks run in the order address, description, time and stop at the first failure, so
		// only one toast shows; e.g. with no address and no text, only the address toast appears.
		return checkAddress() && checkDescription() && checkTime();
	}

	final void updateSubmitColor() {
		// Green only when address, description and both times are all set; hint colour otherwise.
		if (hasAddress() && hasDescription() && hasTime()) {
			sureView.setTextColor(getResources().getColor(R.color.text_green));
		} else {
			sureView.setTextColor(getResources().getColor(R.color.text_hint));
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		cancelView = (TextView) findViewById(R.id.repai_cancel);
		sureView = (TextView) findViewById(R.id.repair_sure);
		eventDesc = (EditText) findViewById(R.id.event_desc);
		addressView = findViewById(R.id.event_address);
		addressText = (TextView) findViewById(R.id.address);
		// spaceId takes the user's space id, and the address text is filled only when that id is
		// not null.
		if ((spaceId = userBiz.getCurrentUser().getSpace_id()) != null)
			addressText.setText(userBiz.getCurrentUser().getSpace_name());
		startTimeView = findViewById(R.id.Strat_time);
		startTimeText = (TextView) findViewById(R.id.sTime);
		endTimeView = findViewById(R.id.end_time);
		endTimeText = (TextView) findViewById(R.id.eTime);
		titleView = (TextView) findViewById(R.id.repair_title);
		iconView = (ImageView) findViewById(R.id.repair_icon);
		// The title and icon come from the service type passed in the intent.
		if (serviceType != null) {
			titleView.setText(serviceType.getService_name());
			imageLoader.displayImage(serviceType.getService_pic(), iconView);
		}
		picGrid = (GridView) findViewById(R.id.gvEventPic);

	}

	/**
	 * 初始化页面数据
	 */
	private void initData() {
		serviceType = (ServiceType) getIntent().getSerializableExtra(
				"SERVICETYPE");
		eventBiz = (EventBiz) CsqManger.getInstance().getComponent(
				Type.EVENTBIZ);
		spaceBiz = (SpaceBiz) CsqManger.getInstance().getComponent(
				Type.SPACEBIZ);
	}

	private void setupListeners() {
		cancelView.setOnClickListener(new RepairClickListener(this));
		sureView.setOnClickListener(new SubmitRepairListener(this));
		addressView.setOnClickListener(new ShowPickerListener(this));
		startTimeView.setOnClickListener(new StartTimeClickListener(this));
		endTimeView.setOnClickListener(new EndTimeClickListener(this));
		picGrid.setOnItemClickListener(new PicItemClickListener(this));

		// The grid starts with a single "baoshi_image" entry and no pictures.
		picList = new ArrayList<String>();
		picList.add("baoshi_image");
		picAdapter = new AttachImageAdapter(this, picList, this);
		picGrid.setAdapter(picAdapter);

		eventDesc.addTextChangedListener(new DescriptionTextWatcher(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_layout);
		// initData runs first because initViews reads serviceType, and imageLoader must be set
		// before initViews displays the icon; setupListeners then needs the views that initViews
		// found.
		initData();
		imageLoader = ImageLoader.getInstance();
		initViews();
		setupListeners();
		// Paired with unregisterActivity in onDestroy.
		registerActivity(this);
	}

	@Override
	public void onTitleViewsReady(TextView tvWhiteTitleLeft,
			TextView tvWhiteTitleCenter, TextView tvWhiteTitleRight) {

	}

	@Override
	protected boolean onTaskResult(boolean ok, int taskType, Object data) {

		// Task 819 returns the space list; both outcomes clear addressLoading so that a later
		// request can fetch again.
		if (taskType == 819) {
			if (ok) {
				addressLoading = false;

				SpaceSelectWheelView selectWheelView = new SpaceSelectWheelView(
						this);

				@SuppressWarnings("unchecked")
				List spaces = (List) data;

				// A null or empty list shows a toast and no dialog.
				if (spaces == null || spaces.size() < 1) {
					ToastUtils
							.showCustomToast(
									ResourceUtil
											.getString(R.string.dialog_verify_title),
									ResourceUtil
											.getString(R.string.no_address_data),
									2000, this);
					return true;
				} else {
					// Confirm is handled by SpaceSelectListener, which is given the same wheel
					// view that built the dialog content; dismissal is handled by
					// RepairDismissListener.
					addressDialog = MessageDialog
							.showDialogWithView(
									this,
									ResourceUtil
											.getString(R.string.choice_address_title),
									selectWheelView.createView(spaces), "取消",
									"确定", null, new SpaceSelectListener(this,
											selectWheelView),
									new RepairDismissListener(this));
				}
			} else {
				addressLoading = false;
				return true;
			}
		} else if (ok && taskType == 546) {
			// 上传报单成功
			ToastUtils.showToast(
					ResourceUtil.getString(R.string.post_event_success), this);
			// The result carries EVENT_LIST_SELECT 1, the same key and value ServiceFragment
			// checks to open its records tab.
			Intent i = new Intent();
			i.putExtra("EVENT_LIST_SELECT", 1);
			setResult(RESULT_OK, i);
			finish();
		}
		return false;
	}

	@Override
	protected Object runInBackground(int taskType, Object... args)
			throws CsqException {
		Object result = null;
		if (taskType == 819 && !addressLoading) {
			addressLoading = true;
			result = spaceBiz.fetchSpaces(userBiz.getCurrentUserId(),
					userBiz.getCurrentCommunityId());
		} else if (taskType == 546) {

			// args[0] must be an Event; the address sent is the current spaceId.
			result = eventBiz.sendEvent(userBiz.getCurrentUserId(),
					userBiz.getCurrentCommunityId(), spaceId, (Event) args[0]);
		}
		return result;
	}

	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// A missing type defaults to 102, which falls to the camera branch; only 101 is
			// treated as an album result.
			int type = data.getIntExtra("type", 102);

			// 相册
			if (type == 101) {

				// The album result replaces picList entirely, and "baoshi_image" is appended only
				// while there are fewer than nine entries; e.g. 4 picked give 5 entries, while 9
				// stay 9.
				picList = (ArrayList<String>) data.getExtras().getSerializable(
						"dataList");
				if (picList.size() < 9) {
					picList.add("baoshi_image");
				}
				// A new adapter is bound to the replaced list, and the grid is refreshed once more
				// after 1.5 seconds.
				picAdapter = new AttachImageAdapter(this, picList, this);
				picGrid.setAdapter(picAdapter);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						picAdapter.notifyDataSetChanged();
					}
				}, 1500);

			} else {
				// 拍照
				if (picList.size() < 9) {
					// Below nine entries the photo and then "baoshi_image" are appended, e.g. 3
					// entries become 5; at nine or more the last entry is overwritten by the photo
					// and the size holds.
					picList.add(SelectPicActivity.capturePath);
					picList.add("baoshi_image");
				} else {
					picList.set(picList.size() - 1,
							SelectPicActivity.capturePath);
				}
				picAdapter = new AttachImageAdapter(this, picList, this);
				picGrid.setAdapter(picAdapter);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						picAdapter.notifyDataSetChanged();
					}
				}, 1500);
			}
		} else {
			// On cancel the add marker taken off for the picker comes back, below the limit of nine.
			if (picList.size() < 9) {
				picList.add("baoshi_image");
			}
		}
	}

	@Override
	public void onRemove(int position) {
		try {
			// A bad position is ignored because any exception from remove is caught.
			picList.remove(position);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterActivity(this);
	}

	@Override
	protected void initActionBar() {
		// The action bar is hidden; the layout's own cancel and submit views take its place, and
		// onTitleViewsReady sets nothing.
		getSupportActionBar().hide();
	}
}
