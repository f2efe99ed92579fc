/*
 * Base activity for the screens that extend it. onCreate registers it with MainApplication and
 * fetches userBiz, and onDestroy unregisters it. Each setContentView override rebuilds a custom
 * action bar whose title, left and right views pass clicks to overridable hooks. Locating runs
 * startLocationCheck, then either startLocating or the GPS prompt, and ends in finishLocating,
 * which undoes the loading dialog, both location listeners and the timeout. Scanning launches the
 * capture screen with request code 1 and sends its "result" extra to scanResultListener or
 * handleScanResult. homePressed and timeoutHandler are static, so all instances share them.
 */
package com.brarivia.owner.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.brarivia.barcode.MipcaActivityCapture;
import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.owner.MainApplication;
import com.brarivia.owner.R;
import com.brarivia.util.AppUtils;
import com.brarivia.util.LogUtil;
import com.brarivia.util.ToastUtils;
import com.brarivia.widget.LoadingDialog;

import java.lang.reflect.Method;

public abstract class BaseActivity extends ActionBarActivity {

	/**
	 * Shared by all activities: onKeyDown sets it when it sees KEYCODE_HOME, and whichever
	 * activity next passes through onRestart clears it.
	 */
	public static boolean homePressed = false;
	/**
	 * Double.MIN_VALUE is the smallest positive double (about 4.9e-324), not the most negative
	 * one, so this value sits just above zero.
	 */
	public static double unknownCoordinate = Double.MIN_VALUE;

	// 超时处理,60秒
	protected static Handler timeoutHandler = null;

	protected ActionBar actionBar;
	private View actionBarView, titleLayoutView;
	private TextView titleTextView, rightTextView, leftTextView;

	protected LocationManager locationManager;

	/**
	 * Off by default; when true, onTitleChanged copies the activity title into the custom title
	 * view.
	 */
	private boolean titleSyncEnabled = false;

	/**
	 * Both stay -1 until a loadScreenSize call succeeds.
	 */
	protected int screenWidth = -1, screenHeight = -1;

	public UserBiz userBiz;

	private LocalBroadcastManager localBroadcastManager;

	/**
	 * locationMode and coordType reach the location client only inside startLocation, so a change
	 * takes effect at the next start.
	 */
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String coordType = "gcj02";

	/**
	 * registerLocation creates it once and reuses it; stopLocation does nothing while it is null.
	 */
	protected BDLocationListener locationListener = null;

	/**
	 * This activity's timeout on the shared static handler; finish() removes only this one.
	 */
	private Runnable timeoutRunnable = new PendingUpdateRunnable(this);

	/**
	 * onActivityResult checks it first. When its matches returns true, the scan counts as handled
	 * and handleScanResult is skipped; an exception from it counts as not handled.
	 */
	private StringMatcher scanResultListener;

	/**
	 * setCallback sets these two together and resetLocating clears them together.
	 */
	LocationCallback callback;
	boolean callbackOnly;

	public boolean dataLoaded;

	public static void registerActivity(Activity activity) {
	}

	public static void unregisterActivity(Activity activity) {
	}

	/**
	 * The null checks let finishLocating call this even when locating never used the system
	 * provider.
	 */
	private void stopSystemLocation() {
		if (locationManager != null && systemLocationListener != null) {
			locationManager.removeUpdates(systemLocationListener);
		}
	}

	/**
	 * The client comes from MainApplication and is shared, so this unregisters this activity's
	 * listener before stopping the client. With no listener, the client is left running.
	 */
	private void stopLocation() {
		if (locationListener != null) {
			MainApplication.getInstance().getLocationClient().unRegisterLocationListener(locationListener);
			MainApplication.getInstance().getLocationClient().stop();
		}
	}

	/**
	 * A scan span of 1000 ms asks the client for a fix every second until stop, rather than a
	 * single fix; address lookup is turned on.
	 */
	private void startLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType(coordType);
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		MainApplication.getInstance().getLocationClient().setLocOption(option);
		MainApplication.getInstance().getLocationClient().start();
	}

	/**
	 * The handler is created lazily on the first caller's thread, then reused by all activities.
	 * Each call posts this activity's runnable again, so two calls before it fires leave two
	 * pending 60-second timeouts.
	 */
	private void startTimeout() {
		if (timeoutHandler == null) {
			timeoutHandler = new Handler();
		}
		timeoutHandler.postDelayed(timeoutRunnable, 60000);
	}

	/**
	 * Opens the system location settings, then fires a broadcast at the settings widget provider.
	 * If that PendingIntent is cancelled, it falls back to network-provider updates with a 10 ms
	 * minimum interval and a 10 m minimum distance; this needs locationManager, which
	 * startLocationCheck sets. The finally block arms the timeout on both paths.
	 */
	private void openLocationSettings() {
		startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		Intent intent = new Intent();
		intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		intent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(this, 0, intent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			LogUtil.logException(e);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 10, systemLocationListener);

		} finally {
			startTimeout(); // 一分钟抛弃掉这条
		}

	}

	/**
	 * The GPS prompt's "打开" button: opens the location settings, and two seconds later
	 * startLocationFor starts the location client.
	 */
	static void openLocationSettingsFor(BaseActivity activity) {
		activity.openLocationSettings();
	}

	/**
	 * A static package-level bridge, so code in this package can reach the private startLocation.
	 */
	static void startLocationFor(BaseActivity activity) {
		activity.startLocation();
	}

	/**
	 * Unlike startLocationFor, this also shows the loading dialog and arms the timeout, which
	 * finishLocating later undoes.
	 */
	private void startLocating() {
		LoadingDialog.show("正在获取位置信息", this);
		startLocation();
		startTimeout();
	}

	/**
	 * By default, locating ends after the first result. A subclass that overrides this without
	 * calling super keeps the one-second updates and the timeout running.
	 */
	protected void onLocationResult(double longitude, double latitude, String address) {
		finishLocating();
	}

	/**
	 * Final, so the teardown steps stay together. The stop and cancel steps each check their own
	 * null state, so this can run after a partial start or more than once.
	 */
	protected final void finishLocating() {
		LoadingDialog.dismiss();
		stopSystemLocation();
		stopLocation();
		cancelTimeout();
	}

	/**
	 * A resource id of -1 leaves that side empty. setCompoundDrawables uses the drawables'
	 * existing bounds, so each one is first sized to its minimum width and height. Before
	 * initActionBar or initTitleLayout, the title view is null and nothing is applied.
	 */
	final void setTitleDrawables(int leftResId, int topResId, int rightResId, int bottomResId) {
		Drawable leftDrawable = null, rightDrawable = null, upDrawable = null, downDrawable = null;

		if (leftResId != -1) {
			leftDrawable = getResources().getDrawable(leftResId);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
		}

		if (rightResId != -1) {
			rightDrawable = getResources().getDrawable(rightResId);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
		}

		if (topResId != -1) {
			upDrawable = getResources().getDrawable(topResId);
			upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
		}

		if (bottomResId != -1) {
			downDrawable = getResources().getDrawable(bottomResId);
			downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
		}

		if (titleTextView != null) {
			titleTextView.setCompoundDrawables(leftDrawable, upDrawable, rightDrawable, downDrawable);
		}
	}

	/**
	 * Returns the GPS state at the time of the call, not after the user answers the prompt. Any
	 * exception, including one from an unset locationManager, counts as disabled and shows the
	 * prompt.
	 */
	public boolean checkGpsEnabled(Context context) {
		boolean enabled = false;
		try {
			enabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
		}
		if (!enabled)
			new AlertDialog.Builder(context).setTitle("提示").setMessage("该操作需要打开您的GPS,以获取您的当前位置")
						.setPositiveButton("打开", new DelayedDialogClickListener(this))
						.setNegativeButton("取消", new DismissClickListener(this)).create().show();
		return enabled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only records the key; the event still goes on to the superclass.
		if (event != null && keyCode == KeyEvent.KEYCODE_HOME)
			homePressed = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (homePressed)
			homePressed = false;
	}

	public void setCallback(LocationCallback callback, boolean callbackOnly) {
		this.callback = callback;
		this.callbackOnly = callbackOnly;
	}

	/**
	 * Registers the location listener before checking GPS, so the listener is already in place
	 * when locating starts later from the prompt. With GPS off, nothing starts here and the dialog
	 * buttons decide.
	 */
	public final void startLocationCheck() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		registerLocation();
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			startLocating();
		} else {
			checkGpsEnabled(this);
		}
	}

	/**
	 * Runs from both setContentView overrides, after the layout is set. It fills the action bar
	 * with nav_bar_layout and wires the three views. onTitleViewsReady runs last, so a subclass
	 * sees fully set-up views there.
	 */
	protected void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.nav_bar_layout);
		actionBar.setBackgroundDrawable(new ColorDrawable(getActionBarColor()));
		actionBarView = actionBar.getCustomView();
		titleTextView = (TextView) actionBarView.findViewById(R.id.titleTextView);
		titleTextView.setOnClickListener(new TitleClickListener(this));
		leftTextView = (TextView) actionBarView.findViewById(R.id.leftView);
		leftTextView.setOnClickListener(new BackClickListener(this));
		setLeftIcon(R.drawable.goback);
		rightTextView = (TextView) actionBarView.findViewById(R.id.rightView);
		rightTextView.setOnClickListener(new RightViewClickListener(this));
		onTitleViewsReady(leftTextView, titleTextView, rightTextView);
	}

	/**
	 * Override this to change the background that initActionBar gives the action bar.
	 */
	protected int getActionBarColor() {
		return getResources().getColor(R.color.action_bar);
	}

	protected void handleScanResult(String result) {
		ToastUtils.showToast(result, this);
	}

	public void onBackClick(View view) {
		finish();
	}

	void hideLeftView() {
		if (leftTextView != null) {
			leftTextView.setVisibility(View.GONE);
		}
	}

	protected void onLocationError() {
		finishLocating();
	}

	protected void onRightViewClick(View view) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches startScan().
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				String result = data.getStringExtra("result");
				boolean handled = false;
				if (scanResultListener != null) {
					try {
						handled = scanResultListener.matches(result);
					} catch (Exception e) {

					}
				}

				if (!handled) {
					handleScanResult(result);
				}
			} else {
				Toast.makeText(this, "扫码失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void onTitleClick(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// addActivity runs before userBiz and the broadcast manager are set. sendLocalBroadcast
		// and the receiver helpers need onCreate to have run first.
		MainApplication.getInstance().addActivity(this);
		userBiz = (UserBiz) CsqManger.getInstance().getComponent(CsqManger.Type.USERBIZ);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	/**
	 * Removes this activity's timeout from the shared static handler; other activities' timeouts
	 * stay.
	 */
	@Override
	public void finish() {
		super.finish();
		if (timeoutHandler != null) {
			timeoutHandler.removeCallbacks(timeoutRunnable);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		MainApplication.getInstance().removeActivity(this);
	}

	public void onTitleViewsReady(TextView left, TextView title, TextView right) {

	}

	/**
	 * Removes every pending post of this activity's runnable, however many times startTimeout
	 * posted it.
	 */
	public void cancelTimeout() {
		if (timeoutHandler != null) {
			timeoutHandler.removeCallbacks(timeoutRunnable);
		}
	}

	/**
	 * Clears the delivery settings first, then tears down exactly as finishLocating does.
	 */
	public void resetLocating() {
		callback = null;
		callbackOnly = false;
		finishLocating();
	}

	@Override
	public void sendBroadcast(Intent intent) {
		super.sendBroadcast(intent);
	}

	/**
	 * Delivered in-process through LocalBroadcastManager, so only receivers registered with that
	 * manager, as registerLocalReceiver does, get it.
	 */
	public void sendLocalBroadcast(Intent intent) {
		localBroadcastManager.sendBroadcast(intent);
	}

	public void setTitleSyncEnabled(boolean syncEnabled) {
		titleSyncEnabled = syncEnabled;
	}

	public void startScan() {

		Intent scan = new Intent(this, MipcaActivityCapture.class);
		startActivityForResult(scan, 1);

	}

	/**
	 * Both overrides build the custom action bar after the layout, so subclasses get title views
	 * just by setting content.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initActionBar();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initActionBar();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// Titles are mirrored only while titleSyncEnabled is on and the view exists; a color of 0
		// keeps the current text color.
		if (titleSyncEnabled && titleTextView != null) {
			titleTextView.setText(title);
			if (color != 0) {
				titleTextView.setTextColor(color);
			}
		}
	}

	/**
	 * Ids of zero or less are ignored and the current left icon stays; initActionBar calls this
	 * with the back arrow.
	 */
	protected final void setLeftIcon(int resId) {
		if (resId > 0) {
			setLeftDrawable(getResources().getDrawable(resId));
		}
	}

	/**
	 * Needs leftTextView from initActionBar or initTitleLayout; a null drawable leaves the
	 * existing one in place.
	 */
	protected final void setLeftDrawable(Drawable drawable) {
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			leftTextView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * A positive id puts the drawable right of the text with 6 px padding. A null text keeps the
	 * current text, so either part can be set alone.
	 */
	@SuppressLint("NewApi")
	void setRightText(int resId, String text) {
		if (resId > 0) {
			Drawable rightDrawable = getResources().getDrawable(resId);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			rightTextView.setCompoundDrawables(null, null, rightDrawable, null);
			rightTextView.setCompoundDrawablePadding(6);
		}
		if (text != null) {
			rightTextView.setText(text);
		}
	}

	/**
	 * A color of 0 is ignored, so fully transparent cannot be set here; this applies only to the
	 * custom action bar view.
	 */
	void setTitleBackgroundColor(int color) {
		if (actionBarView != null && color != 0) {
			actionBarView.setBackgroundColor(color);
		}
	}

	void hideRightView() {
		if (rightTextView != null) {
			rightTextView.setVisibility(View.GONE);
		}
	}

	void showRightView() {
		if (rightTextView != null) {
			rightTextView.setVisibility(View.VISIBLE);
		}
	}

	View getRightView() {
		return rightTextView;
	}

	void setTitleTextColor(int color) {
		if (titleTextView != null && color != 0) {
			titleTextView.setTextColor(color);
		}
	}

	public void unregisterLocalReceiver(BroadcastReceiver receiver) {
		localBroadcastManager.unregisterReceiver(receiver);
	}

	public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		localBroadcastManager.registerReceiver(receiver, filter);
	}

	protected void startPush() {
		AppUtils.startPush();
	}

	/**
	 * Used instead of the action bar: it hides the bar and takes the three views from a
	 * titleLayout in the content. It must run after setContentView and replaces the views
	 * initActionBar found.
	 */
	protected void initTitleLayout() {
		getSupportActionBar().hide();
		titleLayoutView = findViewById(R.id.titleLayout);
		titleTextView = (TextView) titleLayoutView.findViewById(R.id.titleTextView);
		rightTextView = (TextView) titleLayoutView.findViewById(R.id.rightView);
		leftTextView = (TextView) titleLayoutView.findViewById(R.id.leftView);
		titleTextView.setOnClickListener(new SecondTitleClickListener(this));
		leftTextView.setOnClickListener(new SecondBackClickListener(this));
		rightTextView.setOnClickListener(new SecondRightViewClickListener(this));
		onTitleViewsReady(leftTextView, titleTextView, rightTextView);
	}

	/**
	 * On any failure, such as the method not being found, the fields keep their previous values.
	 */
	protected final void loadScreenSize() {
		// real screen size, read through Display.getRealMetrics by reflection
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		Class<?> c;
		try {
			c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} catch (Exception e) {

		}
	}

	/**
	 * Each call registers the same listener with the shared client; stopLocation is the matching
	 * unregister.
	 */
	protected void registerLocation() {
		if (locationListener == null) {
			locationListener = new BaiduLocationListener(this);
		}
		MainApplication.getInstance().getLocationClient().registerLocationListener(locationListener);
	}

	/**
	 * Created with the activity. In this class it serves only the fallback network updates in
	 * openLocationSettings, and stopSystemLocation removes it.
	 */
	LocationListener systemLocationListener = new ActivityLocationListener(this);

}
