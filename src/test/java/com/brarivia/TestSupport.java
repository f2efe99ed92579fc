package com.brarivia;

import static org.robolectric.Shadows.shadowOf;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.user.UserProfile;
import com.brarivia.stubserver.StubServer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The tests' way to the backend stand-in (stubs/server): start it, read the SMS code it "sent",
 * and log in through the app's own UserBiz.
 */
public final class TestSupport {

	/** The proxy port the tests' JVM is given (surefire's argLine: 18089, or mvn -Dstub.port=N). */
	public static final int PORT = Integer.getInteger("http.proxyPort", 18089);

	private TestSupport() {
	}

	/** Starts the stub server once per JVM (a later call, from any Robolectric sandbox, does nothing). */
	public static synchronized void startServer() {
		try {
			// startOnce does nothing if the server is already up, so every test and setup may call
			// this.
			StubServer.startOnce(PORT);
		} catch (Exception e) {
			// Checked exceptions are wrapped so that callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	/** The last SMS code the server sent to this mobile, or null. */
	public static String smsCode(String mobile) {
		try {
			// The request goes through the stub server as an HTTP proxy, which answers for the
			// sms.example host.
			HttpURLConnection c = (HttpURLConnection) new URL("http://sms.example/outbox?Mobile="
					+ URLEncoder.encode(mobile, "UTF-8")).openConnection(
					new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", PORT)));
			// Any status other than 200 means no code. getInputStream would throw on an error
			// status, so the status is checked first.
			InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : null;
			if (in == null) {
				return null;
			}
			// The \A delimiter makes the whole body a single token.
			Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String code = s.hasNext() ? s.next().trim() : "";
			in.close();
			// An empty or blank body is treated like no code and gives null.
			return code.isEmpty() ? null : code;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs in through UserBiz (requestValidCode, then login with the server's code); returns the saved user. */
	public static UserProfile login(String mobile) {
		startServer();
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().getComponent(CsqManger.Type.USERBIZ);
		try {
			userBiz.requestValidCode(mobile);
			return userBiz.login(mobile, smsCode(mobile));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Turns the GPS provider on (the app asks for it before it locates). */
	static void gpsOn() {
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** The position the location stand-in reports from now on. */
	static void fix(String lat, String lng) {
		System.setProperty("baidu.location.lat", lat);
		System.setProperty("baidu.location.lng", lng);
	}

	/** No position: the location stand-in finds none. */
	static void noFix() {
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
	}

	/** Idles the main looper until cond holds (background tasks run on the app's executor); the clock stays. */
	static void waitFor(Callable<Boolean> cond) throws Exception {
		waitFor(0, cond);
	}

	/**
	 * Idles the main looper until cond holds, checking first. Each tick moves the looper's clock on by tickMs
	 * and sleeps as long; with 0 it runs only what is due (the clock stays) and sleeps 50 ms.
	 */
	static void waitFor(long tickMs, Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		// The condition is checked before the first idle, so one that already holds returns at
		// once.
		while (!cond.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// A tickMs above 0 advances the looper clock, which lets delayed posts become due. The
			// sleep lets executor threads run.
			ShadowLooper.idleMainLooper(tickMs, TimeUnit.MILLISECONDS);
			Thread.sleep(tickMs > 0 ? tickMs : 50);
		}
	}

	/** Runs the activity until it starts another one; returns that intent's class name. */
	static String nextScreen(final Activity a) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each call consumes the intent it returns, so a later nextScreen on the same
				// activity sees only later starts.
				next[0] = shadowOf(a).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0].getComponent().getClassName();
	}

	/** The first TextView under v that shows text, or null. */
	static View findText(View v, String text) {
		// The search is depth-first in child order, and text must match exactly.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The text of the TextView with this id under root. */
	static String text(View root, int id) {
		// The id must exist under root and belong to a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with this id on the activity's screen. */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list's own adapter (without the header and footer wrapper), or null. */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter.
		// Unwrapping it means positions count only the list's own rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
