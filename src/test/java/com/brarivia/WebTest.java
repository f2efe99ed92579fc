/*
 * Exercises WebViewActivity and the shop tab against the stub server, with a test user logged in
 * before each test. The checks cover page loading with its title and back navigation through the
 * page history. They also cover the shop URL and session cookie. The last part is WeChat pay, from
 * the page's csqPay bridge call through WXPayEntryActivity to a toast and a JavaScript callback.
 * open builds the activity with URL and TITLE extras, web returns its WebView's shadow, and pay
 * runs the bridge call up to the started WeChat entry intent.
 */
package com.brarivia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarivia.owner.MainActivity;
import com.brarivia.owner.R;
import com.brarivia.owner.wxapi.WXPayEntryActivity;
import com.brarivia.view.JsBridge;
import com.brarivia.view.WebViewActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Web pages, the shop tab and WeChat pay. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * Robolectric's WebView only records loaded URLs, so this address is compared and never
     * fetched.
     */
    static final String PAGE = "http://wx.shop.example/yiishop/OrderList/Index.html";

    @Before
    public void login() {
        TestSupport.login("13800000001"); // u1, 西湖花园 (101)
    }

    static WebViewActivity open(String url, String title) {
        Intent intent = new Intent().putExtra("URL", url).putExtra("TITLE", title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    static ShadowWebView web(android.app.Activity a) {
        // The WebView is looked up by id on each call, so the shadow always belongs to the
        // activity's current view.
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    @Test
    public void pageOpensWithTitleAndBackGoesBackInsideThenCloses() {
        WebViewActivity a = open(PAGE, "我的订单");
        // The URL extra is loaded as soon as the activity is created.
        assertEquals(PAGE, web(a).getLastLoadedUrl());
        TextView title = (TextView) a.getActionBar().getCustomView().findViewById(R.id.titleTextView);
        assertEquals("我的订单", title.getText().toString());

        // Robolectric's WebView keeps no history of its own, so pushing an entry and setting
        // canGoBack simulate a followed link.
        web(a).pushEntryToHistory(PAGE + "?page=2"); // the user followed a link in the page
        web(a).setCanGoBack(true);
        // While the page can go back, the action bar's left view goes back inside it instead of
        // closing the activity.
        a.getActionBar().getCustomView().findViewById(R.id.leftView).performClick();
        assertEquals(1, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        web(a).setCanGoBack(false);
        // With no history left, the system back key closes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shopTabLoadsShopWithShopCookie() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab)).check(R.id.radio_business);
        final String tag = String.valueOf(R.id.shop_fragment);
        TestSupport.waitFor(50, () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        WebView shop = (WebView) main.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.webView);
        // The shop address carries the logged-in user's community id, 101 here.
        assertEquals("http://wx.shop.example/yiishop/index/cgindex.html?community_id=101",
                shadowOf(shop).getLastLoadedUrl());
        String cookie = CookieManager.getInstance().getCookie("http://wx.shop.example/yiishop/index/cgindex.html");
        assertNotNull(cookie);
        // The cookie string is also the failure message, so a missing session id shows what was
        // actually set.
        assertTrue(cookie, cookie.contains("PHPSESSID="));
    }

    /** Pays order o1 from the page; returns the WeChat entry activity's intent the stand-in started. */
    static Intent pay(final WebViewActivity a) throws Exception {
        // Fetches the object the activity registered under csqUI and calls it as the page's
        // JavaScript would.
        JsBridge bridge = (JsBridge) web(a).getJavascriptInterface("csqUI");
        bridge.csqPay("o1", 1);
        final Intent[] next = new Intent[1];
        // Polls every 50 ms, advancing the clock, until the activity starts another one.
        TestSupport.waitFor(50, () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void payUnpaid() throws Exception {
        WebViewActivity a = open(PAGE, "我的订单");
        // no prepaid order from the server: nothing goes to WeChat
        ((JsBridge) web(a).getJavascriptInterface("csqUI")).csqPay("", 1);
        // The failure toast appears only after the background prepay call returns, hence the wait.
        TestSupport.waitFor(50, () -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.prepay_failed), ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the failure stops before WeChat is called.
        assertNull(shadowOf(a).getNextStartedActivity());

        // Reset so the later toast check cannot see this earlier failure.
        ShadowToast.reset();
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, pay(a)).setup().get();
        // The entry activity handles the result on create and finishes at once.
        assertTrue(wx.isFinishing());
        assertEquals(a.getString(R.string.pay_result_callback_msg, "未支付;code=-1"), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(PAGE, web(a).getLastLoadedUrl()); // the page heard nothing
    }

    @Test
    public void payPaid() throws Exception {
        WebViewActivity a = open(PAGE, "我的订单");
        WXAPIFactory.setPaid(true);
        try {
            Robolectric.buildActivity(WXPayEntryActivity.class, pay(a)).setup();
            // The success result reaches the page through the main looper, so it is idled before
            // checking.
            ShadowLooper.idleMainLooper();
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            // The page learns of the payment through a loaded javascript: URL that calls
            // orderPaySuccess with the order id.
            assertEquals("javascript:orderPaySuccess('o1');", web(a).getLastLoadedUrl());
        } finally {
            WXAPIFactory.setPaid(false);
        }
    }
}
