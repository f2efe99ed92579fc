/*
 * Robolectric tests of the home tab, each run after logging in the same test user. dashboard()
 * builds MainActivity and waits until the home fragment's WebView has loaded a URL, which these
 * tests use as the sign that the page has been filled. home() finds that fragment by the home
 * layout id used as its tag. The tests check what the page shows, where its banners and tiles
 * lead, how it falls back to cached data when the proxy port is closed, and how a cached entry
 * without banner pictures is replaced. They also check that yellow pages and notices load in pages
 * of 30 and that recycled notice rows redraw their urgent mark.
 */
package com.brarivia;

import static com.brarivia.TestSupport.rows;
import static com.brarivia.TestSupport.text;
import static com.brarivia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.banner.BannerInfo;
import com.brarivia.model.homepage.HomePageApi;
import com.brarivia.model.homepage.HomePageInfo;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.R;
import com.brarivia.view.WebViewActivity;
import com.brarivia.view.YellowPageActivity;
import com.brarivia.view.service.RecentNoticeActivity;
import com.brarivia.view.service.RecentNoticeFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Home tab: the dashboard (server, cache, failed refresh), yellow pages and notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Logging in first gives the home requests a user and community; the dashboard assertions
     * expect community 101.
     */
    @Before
    public void login() {
        TestSupport.login("13800000001"); // u1, 西湖花园 (101)
    }

    /**
     * Returns null until the fragment is attached and has created its view, which lets the waits
     * below poll it safely.
     */
    static View home(MainActivity main) {
        android.support.v4.app.Fragment f = main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.home_fragment));
        return f == null ? null : f.getView();
    }

    static MainActivity dashboard() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits through TestSupport.waitFor with a limit of 50 until the fragment exists and its
        // WebView has been given a URL.
        waitFor(50, () -> home(main) != null && shadowOf((WebView) home(main).findViewById(R.id.webView))
                .getLastLoadedUrl() != null);
        return main;
    }

    @Test
    public void dashboardFromServer() throws Exception {
        MainActivity main = dashboard();
        View root = home(main);
        // 2 banners for every community + 1 for 101
        assertEquals(3, ((ViewPager) root.findViewById(R.id.head_viewpager)).getAdapter().getCount());
        // The indicator has one dot per banner page, so its child count must match the pager's
        // adapter count.
        assertEquals(3, ((ViewGroup) root.findViewById(R.id.dot)).getChildCount());
        // the ticker turns through the 3 newest notices
        assertTrue(java.util.Arrays.asList("停水通知", "电梯年检", "物业费缴纳提醒")
                .contains(text(root, R.id.scrollTextViewShowView)));
        assertEquals("社区超市", text(root, R.id.Icon1Text));
        assertEquals("便民黄页", text(root, R.id.near3Name));
        assertEquals("[维修, 保洁, 搬家, 家政]",
                ServiceTest.names(ServiceTest.grid(root.findViewById(R.id.service_viewpager))).toString());
        // tile colours "R,G,B" and "A,R,G,B"
        assertEquals(Color.rgb(255, 138, 0), ((TextView) root.findViewById(R.id.Icon1Text)).getCurrentTextColor());
        assertEquals(Color.rgb(233, 30, 99), ((TextView) root.findViewById(R.id.near4Name)).getCurrentTextColor());
        assertEquals("6℃", text(root, R.id.temperature));
        assertEquals("75 良", text(root, R.id.air_quality));
        // The H5 URL carries the user's community id; the time parameter changes between runs, so
        // only the prefix is compared.
        assertTrue(shadowOf((WebView) root.findViewById(R.id.webView)).getLastLoadedUrl()
                .startsWith("http://owner.v2.example/h5/index.html?community_id=101&&time="));

        // a banner opens its page, a web tile its page, the YELLOW_PAGE tile the yellow pages
        ViewPager pager = (ViewPager) root.findViewById(R.id.head_viewpager);
        // The pager's first child is a banner view; clicking it must start WebViewActivity with
        // both URL and TITLE extras.
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertNotNull(web.getStringExtra("URL"));
        assertNotNull(web.getStringExtra("TITLE"));
        root.findViewById(R.id.nearInfo1).performClick();
        web = shadowOf(main).getNextStartedActivity();
        // A web tile passes its own link as URL and its label as TITLE.
        assertEquals("http://wx.shop.example/yiishop/index/cgindex.html?cat=1", web.getStringExtra("URL"));
        assertEquals("社区超市", web.getStringExtra("TITLE"));
        root.findViewById(R.id.nearInfo3).performClick();
        assertEquals(YellowPageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.noticeTextView).performClick();
        assertEquals(RecentNoticeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardFromCacheThenFailedRefresh() throws Exception {
        dashboard(); // fills the cache
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // the server can't be reached
        try {
            // Clears earlier toasts so the toast awaited below can only come from this activity's
            // failed refresh.
            ShadowToast.reset();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(50, () -> home(main) != null);
            View root = home(main);
            // The cached page is still drawn with all three banners and the tiles, even though the
            // refresh cannot reach the server.
            assertEquals(3, ((ViewPager) root.findViewById(R.id.head_viewpager)).getAdapter().getCount());
            assertEquals("社区超市", text(root, R.id.Icon1Text));
            waitFor(50, () -> ShadowToast.getLatestToast() != null);
            // The failure shows the message for code -1, the same code a refused connection gives
            // in the framework tests.
            assertEquals(CsqException.getCsqMessage(-1), ShadowToast.getTextOfLatestToast());
            // Runs two seconds of main-looper time so the pull-to-refresh header can finish; after
            // a failed refresh it must not stay in the refreshing state.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // The PtrFrameLayout is the direct parent of the scroll view.
            assertFalse(((PtrFrameLayout) root.findViewById(R.id.scrollview).getParent()).isRefreshing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void cachedBannersWithoutPicturesThenTheServers() throws Exception {
        dashboard(); // fills the cache
        HomePageApi api = (HomePageApi) CsqManger.getInstance().getComponent(CsqManger.Type.HOMEPAGECOM);
        // Reads the cache entry that the first dashboard() stored for user u1 and community 101.
        HomePageInfo cached = api.getHomePageInfoFromCache("u1", "101");
        // Two banners with no picture replace the cached ones, so the cached page would show 2
        // pages.
        cached.setBanner(java.util.Arrays.asList(new BannerInfo(), new BannerInfo())); // no picture
        api.saveHomePageInfo2Cache("u1", "101", cached);
        MainActivity main = dashboard();
        // Waiting for 3 pages shows that the server's banners replaced the cached, picture-less
        // ones; the dots must follow to 3 as well.
        waitFor(50, () -> ((ViewPager) home(main).findViewById(R.id.head_viewpager)).getAdapter().getCount() == 3);
        assertEquals(3, ((ViewGroup) home(main).findViewById(R.id.dot)).getChildCount());
    }

    @Test
    public void yellowPagesPagedAndCall() throws Exception {
        final YellowPageActivity a = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.contentListView);
        waitFor(50, () -> list.getAdapter() != null && rows(list).getCount() > 0);
        // The first page holds 30 entries; onLoadMore asks for page 2, which adds 5 to give 35.
        assertEquals(30, rows(list).getCount());
        a.onLoadMore(); // pulling up asks for page 2
        waitFor(50, () -> rows(list).getCount() > 30);
        assertEquals(35, rows(list).getCount());

        // A null convertView makes the adapter inflate a fresh row for position 0.
        View row = rows(list).getView(0, null, list);
        assertEquals("西湖花园物业服务中心", ((TextView) row.findViewById(R.id.shop_name)).getText().toString());
        // The call button must start ACTION_CALL with a tel: URI of the entry's number.
        row.findViewById(R.id.call).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-87000001", call.getData().toString());
    }

    @Test
    public void noticesNewestFirstUrgentMarked() throws Exception {
        RecentNoticeActivity a = Robolectric.buildActivity(RecentNoticeActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.contentListView);
        waitFor(50, () -> list.getAdapter() != null && rows(list).getCount() > 0);
        assertEquals(30, rows(list).getCount());
        ((RecentNoticeFragment) a.getSupportFragmentManager().findFragmentById(R.id.noticeListFragment)).onLoadMore();
        waitFor(50, () -> rows(list).getCount() > 30);
        ListAdapter rows = rows(list);
        assertEquals(31, rows.getCount());
        View urgent = rows.getView(0, null, list);
        assertEquals("停水通知", ((TextView) urgent.findViewById(R.id.notice_title)).getText().toString());
        // The urgent mark is visible on the urgent notice and GONE on the plain one below it.
        assertEquals(View.VISIBLE, urgent.findViewById(R.id.notoice_level).getVisibility());
        View plain = rows.getView(1, null, list);
        assertEquals("电梯年检", ((TextView) plain.findViewById(R.id.notice_title)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.notoice_level).getVisibility());
        // a recycled row of an urgent notice shows the mark again
        assertEquals(View.VISIBLE, rows.getView(3, plain, list).findViewById(R.id.notoice_level).getVisibility());
    }
}
