/*
 * Robolectric tests of the app's shared plumbing. They check that startup publishes the
 * application singleton, starts the image loader, installs the cookie store and crash handler, and
 * builds every manager component once. They also check that BaseComImpl unwraps the response
 * envelope and builds cache sub-keys from arguments, that a component call reaches the server
 * started by TestSupport and turns server and connection errors into CsqException codes, and that
 * a stored shop cookie is copied into the WebView cookie manager. Network failure is simulated by
 * pointing the http.proxyPort system property at port 1 and putting it back in finally.
 */
package com.brarivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.webkit.CookieManager;

import com.brarivia.biz.ReasonTagBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.cache.TempCache.CacheType;
import com.brarivia.communcation.BaseComImpl;
import com.brarivia.communcation.JsonConverter;
import com.brarivia.communcation.UserComImpl;
import com.brarivia.exception.CrashHandler;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.reason.ReasonTag;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.PageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	/** Exposes BaseComImpl's envelope and cache rules. */
	static class Probe extends BaseComImpl implements JsonConverter<String> {
		public String convert(String json) {
			return json;
		}

		String unwrapDataForTest(String json) throws CsqException {
			return unwrapData(json);
		}

		void put(String key, String subKey, CacheType type, String value, Object... args) {
			cacheValueWithArgs(key, subKey, type, value, args);
		}

		String get(String key, String subKey, CacheType type) {
			return getCachedValueByKey(key, subKey, type);
		}

		String getWithArgs(String key, String subKey, CacheType type, Object... args) {
			return getCachedValueWithArgs(key, subKey, type, args);
		}
	}

	@Test
	public void applicationStartsAndEveryComponentIsLive() {
		// The instance Robolectric created must be the one exposed through the static accessor, or
		// code that uses getInstance would see another object.
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		assertSame(app, MainApplication.getInstance());
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(app.getCookieStore() instanceof PageUtils);
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertTrue(MainApplication.isConnected);
		assertNotNull(app.getLocationClient());
		// Each component type must give a non-null object, and the same object on a second call,
		// so the manager caches one instance per type.
		for (CsqManger.Type type : CsqManger.Type.values()) {
			Object component = CsqManger.getInstance().getComponent(type);
			assertNotNull(type.name(), component);
			assertSame(component, CsqManger.getInstance().getComponent(type));
		}
	}

	@Test
	public void envelopeListsAndCacheKeys() throws Exception {
		Probe probe = new Probe();
		// A success envelope with ErrorCode 0 yields only the Data member, written back out as
		// JSON text.
		assertEquals("{\"a\":1}", probe.unwrapDataForTest("{\"Status\":\"success\",\"ErrorCode\":0,\"Data\":{\"a\":1}}"));
		try {
			// A body that is not JSON, such as an HTML error page, must surface as CsqException
			// code -3 and not as a parser exception.
			probe.unwrapDataForTest("<html>502</html>");
			fail();
		} catch (CsqException e) {
			assertEquals(-3, e.getCode());
		}

		probe.put("u1", "c1", CacheType.EVENT_LIST, "page-2", 1, 2);
		// sub-key is "c1_1_2"; another type or other args do not see it, a new cache instance does
		assertEquals("page-2", new Probe().get("u1", "c1_1_2", CacheType.EVENT_LIST));
		assertNull(probe.get("u1", "c1_1_2", CacheType.NOTICE_LIST));
		// getWithArgs builds the sub-key the same way as put: c1 with 1, 3 becomes c1_1_3, a miss,
		// while 1, 2 becomes c1_1_2, the stored entry.
		assertNull(probe.getWithArgs("u1", "c1", CacheType.EVENT_LIST, 1, 3));
		assertEquals("page-2", probe.getWithArgs("u1", "c1", CacheType.EVENT_LIST, 1, 2));
	}

	@Test
	public void comImplCallReachesServerAndComesBackParsed() throws Exception {
		// Starts the local server that answers the components' requests for this test.
		TestSupport.startServer();
		ReasonTagBiz biz = (ReasonTagBiz) CsqManger.getInstance().getComponent(CsqManger.Type.REASONTAGBIZ);
		List<ReasonTag> tags = biz.fetchReasonTags(1);
		assertEquals(3, tags.size());
		assertEquals("不需要了", tags.get(0).getReason_detail());
		// fetchReasonTags also stores the list, so reading the cache for the same id gives back
		// the parsed tags.
		assertEquals("r11", biz.getCachedReasonTags(1).get(0).getReason_id());

		UserComImpl userCom = (UserComImpl) CsqManger.getInstance().getComponent(CsqManger.Type.USERCOM);
		// A code is requested first so the server has one to compare with the wrong code sent
		// next.
		userCom.getValidCode("13800000001");
		try {
			userCom.valideUser("13800000001", "not-the-code", null);
			fail();
		} catch (CsqException e) {
			// The server's error code is carried into the exception, and CsqException maps that
			// code to its user-facing message.
			assertEquals(1004, e.getCode());
			assertEquals("验证码错误", CsqException.getCsqMessage(1004));
		}

		// no network: the proxy is a closed port
		String port = System.getProperty("http.proxyPort");
		// Port 1 refuses connections, so the request fails before any response and the code is -1.
		System.setProperty("http.proxyPort", "1");
		try {
			userCom.getValidCode("13800000001");
			fail();
		} catch (CsqException e) {
			assertEquals(-1, e.getCode());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void shopCookieSurvivesRestartOfTheStore() throws Exception {
		TestSupport.login("13800000001");
		((UserBiz) CsqManger.getInstance().getComponent(CsqManger.Type.USERBIZ)).validateUserShop();

		Cookie shop = null;
		// A fresh PageUtils reads the cookies back from its store, so finding the shop cookie here
		// shows it was persisted and not only held in memory.
		for (Cookie c : new PageUtils(RuntimeEnvironment.getApplication()).getCookies()) {
			if ("wx.shop.example".equals(c.getDomain())) {
				shop = c;
			}
		}
		assertNotNull(shop);
		// init copies the stored cookies into the WebView CookieManager, where the shop page's URL
		// must now carry the cookie's name and value.
		PageUtils.init();
		String webCookies = CookieManager.getInstance().getCookie("http://wx.shop.example/yiishop/app/index.html");
		assertTrue(webCookies, webCookies.contains(shop.getName() + "=" + shop.getValue()));
	}
}
