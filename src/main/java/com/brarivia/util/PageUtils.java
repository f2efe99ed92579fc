/*
 * A cookie store for HttpClient that mirrors every live cookie in SharedPreferences, one entry per
 * name, domain and path, each Java-serialized and Base64-encoded. The constructor rebuilds the
 * in-memory list from those entries, and the store methods keep the list and the preferences in
 * step under the object lock. init copies the application's store into the WebView CookieManager.
 */
package com.brarivia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.webkit.CookieManager;

import com.brarivia.owner.MainApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 持久化的 Cookie 存储（HttpClient 用），并把 Cookie 交给 WebView
 */
public class PageUtils implements CookieStore {

	private static final String PREFS_NAME = "CookiePrefsFile";

	private final SharedPreferences prefs;
	private final List<Cookie> cookies = new ArrayList<Cookie>();

	public PageUtils(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			// An entry that fails to decode is skipped: it stays in the preferences but never
			// enters the list.
			Cookie cookie = decode(String.valueOf(entry.getValue()));
			if (cookie != null) {
				cookies.add(cookie);
			}
		}
	}

	/**
	 * Gives each cookie an identity used for replacement and storage: name sid, domain .h and path
	 * / give sid@.h/.
	 */
	private static String keyOf(Cookie cookie) {
		return cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		String key = keyOf(cookie);
		// Walks backwards so that remove(i) does not shift entries not yet visited, dropping every
		// earlier copy with the same key.
		for (int i = cookies.size() - 1; i >= 0; i--) {
			if (keyOf(cookies.get(i)).equals(key)) {
				cookies.remove(i);
			}
		}
		// An expired cookie acts as a delete: its old copy has already left the list, and its
		// stored entry is removed here.
		if (cookie.isExpired(new Date())) {
			prefs.edit().remove(key).commit();
		} else {
			// The cookie is wrapped in SerializableCookie so it can pass through
			// ObjectOutputStream.
			SerializableCookie stored = new SerializableCookie(cookie);
			cookies.add(stored);
			prefs.edit().putString(key, encode(stored)).commit();
		}
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		// Returns a copy, so callers can iterate while other threads add cookies.
		return new ArrayList<Cookie>(cookies);
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean cleared = false;
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = cookies.size() - 1; i >= 0; i--) {
			Cookie cookie = cookies.get(i);
			if (cookie.isExpired(date)) {
				cookies.remove(i);
				editor.remove(keyOf(cookie));
				cleared = true;
			}
		}
		// A single commit covers all the removals in the loop.
		editor.commit();
		return cleared;
	}

	@Override
	public synchronized void clear() {
		cookies.clear();
		prefs.edit().clear().commit();
	}

	private static String encode(SerializableCookie cookie) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(cookie);
			out.close();
			// NO_WRAP keeps the text on one line; on any failure the error is logged and null is
			// returned.
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.logException(e);
			return null;
		}
	}

	private static Cookie decode(String text) {
		try {
			// Reverses encode; any failure is logged and yields null.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			Cookie cookie = (Cookie) in.readObject();
			in.close();
			return cookie;
		} catch (Exception e) {
			LogUtil.logException(e);
			return null;
		}
	}

	/**
	 * 把 HttpClient 存下的 Cookie 写进 WebView 的 CookieManager
	 */
	public static void init() {
		CookieStore store = MainApplication.getInstance().getCookieStore();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (Cookie cookie : store.getCookies()) {
			String domain = cookie.getDomain();
			String path = StringUtil.isEmpty(cookie.getPath()) ? "/" : cookie.getPath();
			String host = domain.startsWith(".") ? domain.substring(1) : domain;
			cookieManager.setCookie("http://" + host + path,
					cookie.getName() + "=" + cookie.getValue() + "; domain=" + domain + "; path=" + path);
		}
		// flush writes the WebView cookies to persistent storage.
		cookieManager.flush();
	}
}
