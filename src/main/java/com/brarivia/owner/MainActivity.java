/*
 * Main screen with a bottom tab bar (home, business, service, personal) that swaps one fragment at
 * a time into R.id.container. It also checks for app updates and opens the community door from the
 * current location. Background work goes through ThreadActivityTask: runInBackground picks the job
 * by action id on a worker, and onTaskResult applies the result on the UI side. The door flow runs
 * task 259 to get a location, passes it to onLocationResult, then runs task 290 to open the door.
 * Whether the user acts as a business or an owner is stored as a boolean in the "USER_TYPE"
 * preferences, keyed by user id, and is read back when routing the service tab.
 */
package com.brarivia.owner;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.biz.VersionBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.version.VersionInfo;
import com.brarivia.owner.base.BaseDialog;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.location.LocationFetcher;
import com.brarivia.util.CoordinateUtil;
import com.brarivia.util.GeoPoint;
import com.brarivia.util.PrefsUtil;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.util.ToastUtils;
import com.brarivia.view.HomeFragment;
import com.brarivia.view.ShopFragment;
import com.brarivia.view.business.ChooseCommunityActivity;
import com.brarivia.view.business.ServiceFragment;
import com.brarivia.view.business.TobeServiceFragment;
import com.brarivia.view.center.AddressAdminiActivity;
import com.brarivia.view.center.PersonalCenterActivity;
import com.brarivia.widget.LoadingDialog;
import com.brarivia.widget.MessageDialog;

/**
 * 首页
 */
public class MainActivity extends BaseThreadActivity implements
		View.OnClickListener {

	private boolean firstLaunch = true;

	/** 底部TAB按钮组 */
	RadioGroup tabGroup;

	/** 首页Fragment */
	HomeFragment homeFragment;

	/** 商家Fragment */
	private ShopFragment shopFragment;

	/** 服务Fragment */
	private com.brarivia.view.service.ServiceFragment serviceFragment; // 业主：服务
	ServiceFragment orderFragment; // 商家：提供服务

	/**
	 * Tab to re-check when the personal center returns without RESULT_OK; it is set just before
	 * task 261 switches to the business tab.
	 */
	int previousCheckedId; 
	/**
	 * Mirrors the tab checked in code; initTabs sets it from SELECT_INDEX and task 261 moves it to
	 * the business tab.
	 */
	int currentTabId = R.id.radio_home;

	/** 上次返回键的时间，用于控制退出程序 */
	private long lastBackPressTime;

	/** 控制单次数据加载 */
	private Object lock = new Object();

	/** 广播接收器 */
	private BroadcastReceiver receiver = new MainActionReceiver(this);

	/**
	 * A user with no current community is sent to ChooseCommunityActivity and this activity
	 * finishes; otherwise the title, tabs, listeners and receivers are set up here.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The screen size fills the door result dialog; if loadScreenSize leaves either side
		// negative, the display metrics below supply both values.
		loadScreenSize();
		// 检查版本更新
		new ThreadActivityTask(this, 260).execute();

		if (screenWidth < 0 || screenHeight < 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		}

		if (StringUtil.isEmpty(userBiz.getCurrentCommunityId())) {
			Intent intent = new Intent();
			intent.setClass(this, ChooseCommunityActivity.class);
			startActivity(intent);
			finish();
		}

		// The title falls back to the generic home string when the user has no community name.
		if (StringUtil.isEmpty(userBiz.getCurrentUser()
				.getCommunity_name())) {

			setTitle(ResourceUtil.getString(R.string.home));

		} else {
			setTitle(userBiz.getCurrentUser().getCommunity_name());
		}

		// 初始化界面
		initViews();

		/** 注册Activity */
		registerActivity(this);
	}

	/**
	 * 初始化TAB、监听与广播
	 */
	private void initViews() {
		// 初始化TAB
		initTabs();
		// 设置点击监听
		initListeners();
		// 注册广播
		registerReceivers();
		startPush();
	}

	/**
	 * 根据SELECT_INDEX初始化TAB
	 */
	private void initTabs() {
		tabGroup = (RadioGroup) findViewById(R.id.main_tab);
		Intent intent = getIntent();
		// SELECT_INDEX 1 means business, 2 means service, and anything else, including a missing
		// extra (0), means home.
		int selectIndex = intent.getIntExtra("SELECT_INDEX", 0);
		switch (selectIndex) {
		// Falling through means index 1 first opens the service tab and routes the intent; when
		// task 261 returns, onTaskResult moves the selection on to the business tab.
		case 1:
			LoadingDialog.show(R.string.prg_loading, this);
			new ThreadActivityTask(this, 261).execute();
			// 未break，继续执行case 2

		case 2:
			tabGroup.check(R.id.radio_service);
			currentTabId = R.id.radio_service;
			routeIntent(intent, false);
			break;

		// The home fragment is created here, but it is only placed on screen when the action-0
		// result reaches onTaskResult.
		default:
			tabGroup.check(R.id.radio_home);
			currentTabId = R.id.radio_home;
			homeFragment = new HomeFragment();
			new ThreadActivityTask(this).execute();
			break;
		}
	}

	/**
	 * 设置开门按钮和TAB切换监听
	 */
	private void initListeners() {

		// The tab listener is set after the initial check in initTabs, so that first check
		// does not reach MainTabCheckListener.
		ImageView door = (ImageView) findViewById(R.id.iv_door);
		door.setOnClickListener(this);

		tabGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));
	}

	/**
	 * 注册广播接收器
	 */
	private void registerReceivers() {
		// This one local receiver handles three actions: a grabbed order, an address change and a
		// passed servant verification.
		IntentFilter mFilter = new IntentFilter(
				"com.brarivia.action.ACTION_GRAB_ORDER_SUCCESS");
		mFilter.addAction("com.brarivia.action.ACTION_CHANGE_ADDRESS");
		mFilter.addAction("com.brarivia.action.ACTION_SERVANT_VERIFICATION_SUCCESS");
		registerLocalReceiver(receiver, mFilter);

	}

	/**
	 * 开始手动定位检测
	 */
	private void requestDoorOpen() {
		// The door is opened only once a location arrives, either from the base class check or
		// from task 259, because onLocationResult is what starts task 290.
		startLocationCheck();
		// 开始手动定位
		new ThreadActivityTask(this, 259)
				.execute();
	}

	/**
	 * Runs on the worker thread: 290 opens the door at the latitude and longitude passed as the
	 * task params, 259 fetches a device location, 260 loads version info, and 261 or 0 validates
	 * the user's shop. Every other id returns null.
	 */
	@Override
	public Object runInBackground(int actionId, Object... params)
			throws CsqException {

		if (actionId == 290) {
			return userBiz.openDoor(userBiz.getCurrentUserId(),
					userBiz.getCurrentCommunityId(), (Double) params[0],
					(Double) params[1]);

		} else if (actionId == 259) {

			return new LocationFetcher(this).fetchLocation(60000, 10);

		} else if (actionId == 260) {
			VersionBiz versionBiz = (VersionBiz) CsqManger.getInstance()
					.getComponent(Type.VERSIONBIZ);
			return versionBiz.getVersionInfo();

		} else if (actionId == 261
				|| actionId == 0) {

			// No value is returned, so onTaskResult sees only the action id and the success flag.
			userBiz.validateUserShop();
		}
		return null;
	}

	/**
	 * The lock and dataLoaded together let only the first location start the open-door request;
	 * later fixes are ignored until dataLoaded is cleared again.
	 */
	@Override
	protected synchronized void onLocationResult(double lat, double lng,
			String address) {

		super.onLocationResult(lat, lng, address);
		synchronized (lock) {
			if (!dataLoaded) {
				dataLoaded = true;
				new ThreadActivityTask(this, 290, lat, lng)
						.execute();
			}
		}
	}

	/**
	 * 切换服务页Fragment
	 */
	public void switchServiceFragment(int selectdType) {

		// 1365 is the business type: a servant gets the business service fragment and the flag is
		// stored as true. A non-servant gets TobeServiceFragment and the flag is left unchanged.
		// Any other type shows the owner service fragment and stores false.
		if (selectdType == 1365) {
			if (userBiz.isServant()) {
				replaceFragment(new ServiceFragment(), R.id.radio_to_service);
				PrefsUtil.getSharedPreferences("USER_TYPE").edit()
						.putBoolean(userBiz.getCurrentUserId(), true).commit();
			} else {
				replaceFragment(new TobeServiceFragment(), R.id.service_fragment);
			}
		} else {
			replaceFragment(new com.brarivia.view.service.ServiceFragment(), R.id.service_fragment);
			PrefsUtil.getSharedPreferences("USER_TYPE").edit()
				.putBoolean(userBiz.getCurrentUserId(), false).commit();
		}
	}

	@Override
	public void onTitleViewsReady(TextView leftView, TextView titleView,
			TextView rightView) {

		leftView.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.VISIBLE);
		titleView.setText(getTitle());
	}

	/**
	 * Runs on the UI side for every task and always returns false.
	 */
	@Override
	public boolean onTaskResult(boolean success, int actionId, Object result) {

		// Dismissed for every action, which also closes the loading dialog opened in initTabs for
		// task 261.
		LoadingDialog.dismiss();

		// The success flag picks the image, which fills the whole screen; tapping the image
		// dismisses the dialog.
		if (290 == actionId) {
			BaseDialog dialog = new BaseDialog(this,
					MainActivity.this);

			ImageView iv = new ImageView(MainActivity.this);
			iv.setImageResource(success ? R.drawable.opendoor_success
					: R.drawable.opendoor_failure);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setOnClickListener(new DialogDismissListener(this, dialog));

			dialog.showView(iv, new ViewGroup.LayoutParams(
					screenWidth, screenHeight), 0, 0);
			dialog.setOnDismissListener(new DismissFlagResetListener(this));

		} else if (actionId == 259) {

			// The raw device fix is converted with CoordinateUtil before reuse, so
			// onLocationResult gets converted coordinates; a null result (no fix) is ignored here.
			if (result != null) {
				Location location = (Location) result;

				GeoPoint coord = CoordinateUtil.convert(location.getLatitude(),
						location.getLongitude());
				// 处理转换后的定位信息
				onLocationResult(coord.getLatitude(), coord.getLongitude(), null);
			}
		} else if (actionId == 260) {

			VersionInfo versionInfo = (VersionInfo) result;
			// A force value of 0 or less means no prompt.
			if (versionInfo != null && versionInfo.getForce() > 0) {
				showUpdateDialog(versionInfo);
			}

		} else if (actionId == 261) {
			// Saves the current tab so a cancelled personal center can go back to it, then shows a
			// new ShopFragment.
			previousCheckedId = currentTabId;
			tabGroup.check(R.id.radio_business);
			currentTabId = R.id.radio_business;
			shopFragment = new ShopFragment();
			replaceFragment(shopFragment, R.id.shop_fragment);

		} else if (actionId == 0) {
			// Shows the HomeFragment built in initTabs.
			replaceFragment(homeFragment, R.id.home_fragment);
		}
		return false;
	}

	@Override
	protected void handleScanResult(String result) {
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onTitleClick(View view) {
		startScan();
	}

	@Override
	protected void onRightViewClick(View view) {
		// Only on the home tab does the right title button open address management, with type 1.
		int checkId = tabGroup.getCheckedRadioButtonId();
		if (checkId == R.id.radio_home) {
			Intent intent = new Intent(this, AddressAdminiActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		}
	}

	/**
	 * 跳转至个人中心
	 */
	final void openPersonalCenter() {
		Intent intent = new Intent();
		intent.setClass(this, PersonalCenterActivity.class);
		// Request 289 is handled in onActivityResult to restore or select a tab.
		startActivityForResult(intent, 289);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_door:
			requestDoorOpen();
			break;

		default:
			break;
		}
	}

	// 路由至目标Fragment
	void routeIntent(Intent intent, boolean isFromResult) {
		// The stored business flag picks the fragment: the business ServiceFragment gets
		// ORDER_LIST_SELECT and the owner one gets EVENT_LIST_SELECT, both defaulting to 0, and
		// both get ORDER_ID.
		final String SHARED_USER_TYPE = "USER_TYPE";
		boolean isBusiness = PrefsUtil.getSharedPreferences(SHARED_USER_TYPE).getBoolean(userBiz.getCurrentUserId(), false);

		// 传入服务的订单记录到订单列表或事项列表
		Bundle args = new Bundle();
		args.putString("ORDER_ID", getIntent().getStringExtra("ORDER_ID"));
		// With isFromResult, consumed extras are removed from the intent so a later routing does
		// not apply the same order or list selection again.
		if (isFromResult)
			intent.removeExtra("ORDER_ID");
		if (isBusiness) { // 商家
			orderFragment = new ServiceFragment();
			args.putInt("ORDER_LIST_SELECT",
					intent.getIntExtra("ORDER_LIST_SELECT", 0));
			orderFragment.setArguments(args);
			replaceFragment(orderFragment, R.id.radio_to_service);
			if (isFromResult)
				intent.removeExtra("ORDER_LIST_SELECT");
		} else { // 业主
			serviceFragment = new com.brarivia.view.service.ServiceFragment();
			args.putInt("EVENT_LIST_SELECT",
					intent.getIntExtra("EVENT_LIST_SELECT", 0));
			serviceFragment.setArguments(args);
			replaceFragment(serviceFragment, R.id.service_fragment);
			if (isFromResult)
				intent.removeExtra("EVENT_LIST_SELECT");
		}
	}

	/**
	 * fragment切换
	 */
	void replaceFragment(Fragment fragment, int index) {
		FragmentManager manager = getSupportFragmentManager();

		FragmentTransaction transaction = manager.beginTransaction();
		// The index becomes the fragment tag, so an existing fragment with the same tag is removed
		// before the new one replaces the container's content.
		Fragment f = manager.findFragmentByTag(String.valueOf(index));
		if (f != null) {
			transaction.remove(f);
		}
		transaction.replace(R.id.container, fragment, String.valueOf(index));
		transaction.commit();

		transaction.show(fragment);
	}

	/**
	 * 提示升级
	 * @param info：版本信息
	 */
	private void showUpdateDialog(final VersionInfo info) {

		// force 3 hides the "later" button, and force 2 makes the dialog non-cancelable; for
		// example, force 1 shows both buttons and allows cancelling.
		int force = info.getForce();
		MessageDialog.showCancelableDialog(this, "有新的版本需要更新",
				info.getDesc(), force == 3 ? null : "下次再说", "立即更新", force != 2, null,
				new UpdateClickListener(this, info));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed, whether it is handled by the shop page, answered with a toast,
		// or used to exit the app.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean handled = false;
			try {
				int checkId = tabGroup.getCheckedRadioButtonId();
				// Only the business tab gets to consume Back (its web page goes back first); an
				// exception from it counts as not handled.
				if (checkId == R.id.radio_business) {
					handled = shopFragment.handleBackPressed();
				}
			} catch (Exception ex) {
				handled = false;
			}

			if (!handled) {
				long now = System.currentTimeMillis();
				// The first press always shows the toast, since lastBackPressTime starts at 0. For
				// example, presses at 10000 ms and 10500 ms are 500 apart, which is not above 800,
				// so the second one exits.
				if ((now - lastBackPressTime) > 800) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
							.show();
					lastBackPressTime = now;
					return true;
				} else {
					MainApplication.getInstance().exitApp();
				}
			}
			return true;
		}
		// All other keys reach here and return false.
		super.onKeyDown(keyCode, event);
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		setIntent(intent);

		// A null intent falls back to index 0 (home) and to the stored user type.
		int selectIndex = intent == null ? 0 : intent.getIntExtra(
				"SELECT_INDEX", 0);

		// 1365 stands for business and 1092 for owner; the stored flag is rewritten only when the
		// intent asks for the other type.
		int defaultUserType = PrefsUtil.getSharedPreferences("USER_TYPE").
				getBoolean(userBiz.getCurrentUserId(), false) ? 
						1365 : 1092;
		int userType = intent == null ? defaultUserType : intent.getIntExtra(
				"USER_TYPE", defaultUserType);
		if (userType != defaultUserType) {
			PrefsUtil.getSharedPreferences("USER_TYPE").edit()
				.putBoolean(userBiz.getCurrentUserId(), userType 
						== 1365 ? true : false)
						.commit();
		}
		
		int selectId = R.id.radio_home;
		switch (selectIndex) {
		case 1:
			selectId = R.id.radio_business;
			break;
		case 2:
			selectId = R.id.radio_service;
			break;
		case 3:
			selectId = R.id.radio_personal;
			break;
		default:
			selectId = R.id.radio_home;
			break;
		}

		if (tabGroup != null) {
			// Clearing first makes the next setChecked a real change, so RadioGroup notifies its
			// listener even when the target tab was already selected.
			if (tabGroup.getCheckedRadioButtonId() == selectId)
				tabGroup.clearCheck();
			RadioButton radioBtn = (RadioButton) tabGroup
					.findViewById(selectId);
			radioBtn.setChecked(true);

			startPush();
		} else {
			// With no tab group yet, full setup runs instead, reading the intent set above.
			initViews();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK from request 289 selects the tab in CHECKEDID, or home if missing. A non-OK 289
		// re-checks previousCheckedId. 0x333 with data selects or refreshes the owner service
		// records.
		if (resultCode == RESULT_OK && requestCode == 289) {
			if (tabGroup != null && data != null) {
				((RadioButton) tabGroup.findViewById(data.getIntExtra(
						"CHECKEDID", R.id.radio_home))).setChecked(true);
			}
		} else if (resultCode == RESULT_OK && requestCode == 0x333) {
			if (data != null) {
				// From another tab, the selection is stored in the activity intent, where
				// routeIntent reads EVENT_LIST_SELECT, and then the service tab is checked.
				if (tabGroup.getCheckedRadioButtonId() != R.id.radio_service) {
					int selectIndex = data.getIntExtra("EVENT_LIST_SELECT", 0);
					getIntent().putExtra("EVENT_LIST_SELECT", selectIndex);
					((RadioButton) tabGroup.findViewById(R.id.radio_service))
							.setChecked(true);
				} else {
					// A service fragment already in the layout switches to its records tab;
					// otherwise a new one is built with the returned selection.
					if (serviceFragment != null && serviceFragment.isInLayout()) {
						serviceFragment.selectRecordsTab();
					} else {
						serviceFragment = new com.brarivia.view.service.ServiceFragment();
						Bundle args = new Bundle();
						args.putInt("EVENT_LIST_SELECT",
								data.getIntExtra("EVENT_LIST_SELECT", 0));
						serviceFragment.setArguments(args);
						replaceFragment(serviceFragment, R.id.service_fragment);
					}
				}
			}
		} else if (requestCode == 289) {
			((RadioButton) tabGroup.findViewById(previousCheckedId)).setChecked(true);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Paired with the registerLocalReceiver call in registerReceivers.
		unregisterLocalReceiver(receiver);
		unregisterActivity(this);
	}

	@Override
	protected void onLocationError() {

		super.onLocationError();
		ToastUtils.showToast("获取位置信息失败", this);
	}

	/**
	 * Builds a fresh HomeFragment on each call instead of reusing the current one.
	 */
	public void reloadHomeFragment() {
		homeFragment = new HomeFragment();
		replaceFragment(homeFragment, R.id.home_fragment);
	}
}
