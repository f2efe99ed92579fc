/*
 * Robolectric tests of the shared screen machinery. They cover background tasks on activities and
 * fragments reporting results and errors, the pull-to-refresh list recovering when the server
 * can't be reached, the GPS prompt and location callback, the QR scanner returning a decoded code,
 * and the day wheel of the time picker. Before each test, server starts the test server and
 * records the proxy port property. restore puts back that port, clears the scanner image property
 * and the location fix, and resets the default time zone. Work on other threads is awaited with
 * waitFor, and timed UI work is driven by advancing the main looper.
 */
package com.brarivia;

import static com.brarivia.TestSupport.findText;
import static com.brarivia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarivia.barcode.MipcaActivityCapture;
import com.brarivia.exception.CsqException;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.owner.base.BaseThreadFragment;
import com.brarivia.owner.base.FragmentBackgroundTask;
import com.brarivia.owner.base.LocationCallback;
import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.view.service.RecentNoticeActivity;
import com.brarivia.view.service.RecentNoticeFragment;
import com.brarivia.view.service.TimeCallback;
import com.brarivia.widget.MessageDialog;
import com.brarivia.widget.LoadingDialog;
import com.brarivia.widget.wheel.TimeSelectWheelView;
import com.brarivia.widget.wheel.WheelView;
import com.brarivia.widget.xlistview.XListView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Base UI: background tasks, the paged list, the title bar and GPS prompt, the scanner. */
@RunWith(RobolectricTestRunner.class)
public class BaseUiTest {

	/** A screen whose one task asks the server for an SMS code through the app's UserBiz. */
	public static class CodeScreen extends BaseThreadActivity {
		/**
		 * Collects each task's result in order, or "failed <what>" when the task failed, so the
		 * test can wait on the list's size.
		 */
		final List<Object> results = new ArrayList<Object>();

		@Override
		protected Object runInBackground(int what, Object... args) throws CsqException {
			// Only args[0] is used, as the mobile number; what is ignored, so both tasks in the
			// test send the same kind of request.
			return userBiz.requestValidCode((String) args[0]);
		}

		@Override
		protected boolean onTaskResult(boolean ok, int what, Object result) {
			results.add(ok ? result : "failed " + what);
			// After this returns false, the test expects the loading dialog to close and, on
			// failure, the server's message to be toasted.
			return false;
		}
	}

	String port;
	/**
	 * The default zone as it was before any test changed it; restore puts it back.
	 */
	TimeZone zone = TimeZone.getDefault();

	@Before
	public void server() {
		TestSupport.startServer();
		// Read after startServer, so it holds the value in place once the server is running.
		port = System.getProperty("http.proxyPort");
	}

	@After
	public void restore() {
		// Undoes the port "1" set by the notice-list test, so later tests can reach the server
		// again.
		System.setProperty("http.proxyPort", port);
		System.clearProperty("barcode.camera.image");
		TestSupport.noFix();
		TimeZone.setDefault(zone);
	}

	@Test
	public void taskResultAndErrorReachTheScreen() throws Exception {
		final CodeScreen screen = Robolectric.buildActivity(CodeScreen.class).setup().get();
		// Shown first so the test can check that finishing the task dismisses it.
		LoadingDialog.show(R.string.prg_sending, screen);
		// 257 and 258 are the tasks' what codes; the screen records the code only when a task
		// fails.
		new ThreadActivityTask(screen, 257, "13800000009").execute();
		// The task finishes on another thread, so the test polls until the screen holds one
		// result.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.results.size() == 1;
			}
		});
		// The accepted request's result is Boolean.TRUE, and no toast has appeared.
		assertEquals(Boolean.TRUE, screen.results.get(0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getLatestToast());

		// the server refuses the number: the screen hears of it and the server's message is shown
		new ThreadActivityTask(screen, 258, "12345").execute();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.results.size() == 2;
			}
		});
		assertEquals("failed 258", screen.results.get(1));
		// The toast carries the server's refusal of the malformed number.
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Counts only data rows, because getCount also includes the header and footer views that
	 * XListView adds.
	 */
	static int rows(XListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A fragment whose one task reads a number from its argument. */
	public static class NumberFragment extends BaseThreadFragment {
		@Override
		protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// No view is needed: the fragment is added by tag and removed again before its task
			// runs.
			return null;
		}

		@Override
		protected Object runInBackground(int what, Object... args) throws CsqException {
			// A non-numeric argument throws NumberFormatException, and the test expects that
			// exception's message as the toast.
			return Integer.valueOf((String) args[0]);
		}

		@Override
		protected boolean onTaskResult(boolean ok, int what, Object result) {
			return false;
		}
	}

	@Test
	public void taskFailingAfterItsFragmentLeftStillShowsTheMessage() throws Exception {
		CodeScreen screen = Robolectric.buildActivity(CodeScreen.class).setup().get();
		NumberFragment fragment = new NumberFragment();
		// Calling executePendingTransactions after each commit makes the add and the remove take
		// effect at once, so the fragment is detached before the task runs.
		screen.getSupportFragmentManager().beginTransaction().add(fragment, "number").commit();
		screen.getSupportFragmentManager().executePendingTransactions();
		screen.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		screen.getSupportFragmentManager().executePendingTransactions();
		assertNull(fragment.getActivity());

		// Runs the task directly on the test thread, then idles the main looper so anything it
		// posted gets handled.
		new FragmentBackgroundTask(fragment, 1, "abc").run();
		ShadowLooper.idleMainLooper();
		// The message is still toasted even though the fragment's getActivity() now returns null.
		assertEquals("For input string: \"abc\"", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticeListLoadsAndStopsRefreshAndLoadMoreOnFailure() throws Exception {
		TestSupport.login("13800000001");
		RecentNoticeActivity activity = Robolectric.buildActivity(RecentNoticeActivity.class).setup().get();
		RecentNoticeFragment fragment = (RecentNoticeFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.noticeListFragment);
		final XListView list = fragment.listView;
		// The list loads by itself after setup; the test waits until it holds data rows.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) > 0;
			}
		});
		int shown = rows(list);
		assertEquals(View.GONE, activity.findViewById(R.id.noDateInfoTextView).getVisibility());

		// the server can't be reached: a pull-down shows the header, then the header goes again
		System.setProperty("http.proxyPort", "1");
		list.startRefresh(true);
		// Adapter position 0 is the header XListView adds; findText finds the view inside it that
		// shows the refreshing text.
		final View header = findText(list.getAdapter().getView(0, null, list), "正在刷新...");
		// startRefresh sets the header to pullHeight, so the header is open before the request
		// fails.
		assertTrue(header.getLayoutParams().height > 0);
		// The failed refresh has to reach stopRefresh, which sets the height back to 0.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return header.getLayoutParams().height == 0;
			}
		});
		// The toast is the message for code -1, and no rows were lost.
		assertEquals(CsqException.getCsqMessage(-1), ShadowToast.getTextOfLatestToast());
		assertEquals(shown, rows(list));

		// load more fails too: the footer goes back from "loading" to "more"
		final TextView footer = (TextView) findText(
				list.getAdapter().getView(list.getCount() - 1, null, list), "查看更多");
		// The click calls startLoadMore, which changes the text at once only when pull-load is
		// enabled, so the next assert also shows that the fragment enabled it.
		footer.performClick();
		assertEquals("正在加载...", footer.getText().toString());
		// stopLoadMore puts the label back after the failure.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "查看更多".equals(footer.getText().toString());
			}
		});
		assertEquals(shown, rows(list));
	}

	@Test
	public void titleBarBackAndGpsPromptOpenSettingsThenLocate() throws Exception {
		TestSupport.login("13800000001");
		RecentNoticeActivity activity = Robolectric.buildActivity(RecentNoticeActivity.class).setup().get();
		// GPS is reported as disabled, so startLocationCheck shows the settings prompt instead of
		// locating at once.
		shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// The fix to be reported; noFix in restore clears it.
		TestSupport.fix("30.2745", "120.1550");
		final double[] fix = new double[2];
		// Results are written into a final array because the anonymous callback can only reach
		// captured finals.
		activity.setCallback(new LocationCallback() {
			public void onLocation(double lat, double lng) {
				fix[0] = lat;
				fix[1] = lng;
			}

			public void onTimeout() {
			}
		}, true);
		activity.startLocationCheck();

		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The positive button opens the system location settings screen.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
		// 2.5 s of looper time lets the location check deliver the fix.
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		assertEquals(30.2745, fix[0], 1e-6);
		assertEquals(120.1550, fix[1], 1e-6);

		// a fix ends the lookup: the next second brings no second report
		fix[0] = 0;
		// Another 1.5 s passes; fix[0] staying 0 shows that onLocation was not called again.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(0, fix[0], 0);

		// The back arrow is in the action bar's custom title view.
		TextView back = (TextView) activity.getActionBar().getCustomView().findViewById(R.id.leftView);
		back.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void scannedQrCodeComesBackToTheScreen() throws Exception {
		String text = "http://owner.v2.example/door?community=101";
		// The code is drawn pixel by pixel into a 240x240 image: black where the bit matrix is
		// set, white elsewhere.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("qrcode", ".png");
		ImageIO.write(image, "png", file);
		// While this property is set, the scanner reads the file in place of a camera frame;
		// restore clears it.
		System.setProperty("barcode.camera.image", file.getPath());

		TestSupport.login("13800000001");
		RecentNoticeActivity screen = Robolectric.buildActivity(RecentNoticeActivity.class).setup().get();
		screen.startScan();
		Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		// The capture activity is built with the same intent the screen started.
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		// 300 ms of looper time lets the scanner decode the frame and finish with the text in the
		// "result" extra.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		Intent data = shadowOf(capture).getResultIntent();
		assertEquals(text, data.getStringExtra("result"));

		// When the result is handed back, the screen toasts the decoded text.
		shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, data);
		assertEquals(text, ShadowToast.getTextOfLatestToast());

		// an image without a code keeps the scanner looking; no camera at all closes it unanswered
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", file);
		// A new capture reads the blank 64x64 image and is still running after 500 ms.
		capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertFalse(capture.isFinishing());
		// With the property cleared there is no camera, so the capture finishes as cancelled right
		// at setup.
		System.clearProperty("barcode.camera.image");
		capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
	}

	@Test
	public void draggingTheDayWheelPicksTheNextDay() throws Exception {
		// The expected midnight below is computed in this zone, so the test and the picker must
		// use the same zone.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8")); // the app's users' zone
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final long[] picked = new long[1];
		final TimeSelectWheelView picker = new TimeSelectWheelView(host, true);
		picker.setCallback(new TimeCallback() {
			public void onTimeSelected(long ms) {
				picked[0] = ms;
			}
		});
		View view = picker.createView();
		Dialog dialog = MessageDialog.showDialogWithView(host, "预约开始时间", view, "取消", "确定", null,
				new View.OnClickListener() {
					public void onClick(View v) {
						picker.notifyTimeSelected();
					}
				}, null);
		// Lets the wheels lay out and select their first items.
		ShadowLooper.idleMainLooper();
		WheelView days = (WheelView) view.findViewById(R.id.wheel_month);
		assertEquals("今天", ((TextView) days.getSelectedView()).getText().toString());
		// One item's height is the drag distance that moves the wheel by exactly one row.
		int item = days.getSelectedView().getHeight();
		assertTrue(item > 0);

		// a slow drag up by one row settles on the next day
		long t = SystemClock.uptimeMillis();
		// The events are a second apart, slow enough that the release settles on a row instead of
		// flinging.
		days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		days.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 300 - item, 0));
		days.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 300 - item, 0));
		// A second of looper time lets the wheel finish settling.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, days.getSelectedItemPosition());
		assertEquals("明天", ((TextView) days.getSelectedView()).getText().toString());

		// OK runs notifyTimeSelected, which reports the chosen time through the callback; the
		// dialog is then closed.
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		// Tomorrow at 00:00:00 in the current zone; milliseconds are left unset, which is why the
		// compare allows 1000 ms.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 0);
		tomorrow.set(Calendar.MINUTE, 0);
		tomorrow.set(Calendar.SECOND, 0);
		assertEquals(tomorrow.getTimeInMillis(), picked[0], 1000);
		assertFalse(dialog.isShowing());
	}
}
