/*
 * Robolectric tests of the personal center screens: the center's name line and tab bar, opening
 * the door, the service order tabs and the push intent, the advice form, the complaint order
 * lists, the version check in settings, and logout. Each test logs in a seeded user through
 * TestSupport before building an activity with setup. Results, started activities and started
 * services are read back through Robolectric shadows. Server-backed actions are awaited with
 * waitFor, and main-thread work is flushed with idleMainLooper.
 */
package com.brarivia;

import static com.brarivia.TestSupport.findText;
import static com.brarivia.TestSupport.nextScreen;
import static com.brarivia.TestSupport.text;
import static com.brarivia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.event.Event;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.R;
import com.brarivia.owner.VersionUpdateService;
import com.brarivia.util.PrefsUtil;
import com.brarivia.view.SplashScreenActivity;
import com.brarivia.view.center.AdviceSubmitActivity;
import com.brarivia.view.center.ComplainFragment;
import com.brarivia.view.center.ComplainOrderActivity;
import com.brarivia.view.center.MyServiceOrdersActivity;
import com.brarivia.view.center.PersonalCenterActivity;
import com.brarivia.view.center.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Personal center: the screen, advice, complaint lists, settings (version check) and logout. */
@RunWith(RobolectricTestRunner.class)
public class CenterTest {

    @Test
    public void centerShowsNameOrMobileAndTabsReturn() {
        TestSupport.login("13800000001");
        PersonalCenterActivity a = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // The center shows the user's name when the user has one.
        assertEquals("张三", text(a, R.id.nicNameorPhone));

        // The tab bar returns the checked tab to MainActivity.
        a.findViewById(R.id.radio_service).performClick();
        // The tab click finishes the center with RESULT_OK and puts the clicked radio id in the
        // CHECKEDID extra.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(R.id.radio_service, shadowOf(a).getResultIntent().getIntExtra("CHECKEDID", 0));

        // A user without a name is shown by mobile number.
        TestSupport.login("13900001234");
        a = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // This second user has no name, so the mobile number is shown instead.
        assertEquals("13900001234", text(a, R.id.nicNameorPhone));
    }

    @Test
    public void doorOpensFromTheCenterForTheUsersCommunity() throws Exception {
        TestSupport.login("13800000001");
        // GPS is on and a fix near the user's community is set before the center is built, and the
        // door image shows success right after setup.
        TestSupport.gpsOn();
        TestSupport.fix("30.2745", "120.1550");
        try {
            PersonalCenterActivity a = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
            assertEquals(R.drawable.opendoor_success, MainTest.doorImage(a));
        } finally {
            TestSupport.noFix();
        }
    }

    static Fragment shownOrders(MyServiceOrdersActivity a) {
        // Flushes pending fragment transactions before looking up the fragment.
        ShadowLooper.idleMainLooper();
        // The fragment is tagged with the string form of the records fragment id.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.event_records_fragment));
        View container = a.findViewById(R.id.service_container);
        View v = f.getView();
        // Walks up the parent chain until it reaches the tab container or runs out; v ends as null
        // when the fragment's view is outside the container.
        while (v != null && v != container) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("the order list is not in the tab container", v);
        return f;
    }

    @Test
    public void myServiceOrdersTabsAndPushIntent() {
        TestSupport.login("13800000002");
        ActivityController<MyServiceOrdersActivity> c = Robolectric.buildActivity(MyServiceOrdersActivity.class).setup();
        Bundle args = shownOrders(c.get()).getArguments();
        // The first tab lists orders with is_serve false and status 2.
        assertFalse(args.getBoolean("com.brarivia.key4is_serve"));
        assertEquals(2, args.getInt("com.brarivia.key4event_status"));

        // A push (INDEX 1, an order id) switches to the second tab, which gets the order id.
        c.newIntent(new Intent().putExtra("INDEX", 1).putExtra("ORDER_ID", "e3"));
        // newIntent delivers the push to the running activity; tab 1 has is_serve true, status 3
        // and the passed order id.
        args = shownOrders(c.get()).getArguments();
        assertTrue(args.getBoolean("com.brarivia.key4is_serve"));
        assertEquals(3, args.getInt("com.brarivia.key4event_status"));
        assertEquals("e3", args.getString("ORDER_ID"));
    }

    @Test
    public void adviceNeedsTextAndIsThanked() throws Exception {
        TestSupport.login("13800000001");
        final AdviceSubmitActivity a = Robolectric.buildActivity(AdviceSubmitActivity.class).setup().get();
        Button submit = (Button) a.findViewById(R.id.advice_submit);
        EditText text = (EditText) a.findViewById(R.id.advice_text);
        // Submit is enabled only while the field holds text.
        assertFalse(submit.isEnabled());
        text.setText("电梯太慢");
        assertTrue(submit.isEnabled());
        text.setText("");
        assertFalse(submit.isEnabled());

        text.setText("电梯太慢");
        submit.performClick();
        // Submitting goes to the server, so the test polls until the activity finishes.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals("谢谢您的建议", ShadowToast.getTextOfLatestToast());
    }

    static List<String> complaintOrderIds(boolean aboutOwner) throws Exception {
        // IS_ABOUT_OWNER chooses which set of the user's orders the complaint screen lists.
        Intent intent = new Intent().putExtra("IS_ABOUT_OWNER", aboutOwner);
        ComplainOrderActivity a = Robolectric.buildActivity(ComplainOrderActivity.class, intent).setup().get();
        final ComplainFragment f = (ComplainFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.complain_fragment);
        // Waits until the list has an adapter or the empty-state text is visible, whichever
        // happens first.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return f.listView.getAdapter() != null || f.getView().findViewById(R.id.noDateInfoTextView)
                        .getVisibility() == View.VISIBLE;
            }
        });
        List<String> ids = new ArrayList<String>();
        // OrderTest.shown reads the events back from the list's rows.
        for (Event e : OrderTest.shown(f.listView)) {
            ids.add(e.getOrder_id());
        }
        return ids;
    }

    @Test
    public void complaintListsShowTheUsersOrders() throws Exception {
        // The owner's finished orders (seed: e3, e4 done, e5 closed), newest first.
        TestSupport.login("13800000001");
        // List equality checks position by position, so the order of the ids is tested as well as
        // the ids.
        assertEquals(Arrays.asList("e3", "e4", "e5"), complaintOrderIds(false));
        // The servant's served orders (seed: e2, e3, e4 are served by u2).
        TestSupport.login("13800000002");
        assertEquals(Arrays.asList("e2", "e3", "e4"), complaintOrderIds(true));
    }

    @Test
    public void settingsShowsVersionAndChecksForUpdates() throws Exception {
        TestSupport.login("13800000001");
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("张三", text(a, R.id.name));
        assertEquals("当前版本:1.0", text(a, R.id.version_code));

        // Tapping the version row asks the server about a newer version; the test waits for the
        // dialog that offers it.
        a.findViewById(R.id.version).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "有新的版本需要更新"));
        // Updating starts VersionUpdateService with the download address in the URL extra, rather
        // than starting another screen.
        findText(dialog, "立即更新").performClick();
        Intent update = shadowOf(a).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals("http://owner.v2.example/files/owner-1.1.apk", update.getStringExtra("URL"));
    }

    @Test
    public void logoutAsksThenClearsUserAndStaysAtLogin() throws Exception {
        TestSupport.login("13800000001");
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        a.findViewById(R.id.logout).performClick();
        // Lets the confirmation dialog show before it is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The user biz comes from the shared manager, so it reflects the logout carried out by the
        // screen.
        UserBiz userBiz = (UserBiz) CsqManger.getInstance().getComponent(CsqManger.Type.USERBIZ);
        assertNotNull(userBiz.getCurrentUser());

        findText(dialog.getWindow().getDecorView(), "退出登录").performClick();
        ShadowLooper.idleMainLooper();
        // Confirming clears the current user, starts login and finishes settings.
        assertNull(userBiz.getCurrentUser());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // A restart stays at login: no saved user, splash -> login, and login does not go on.
        assertEquals("", PrefsUtil.getUserId());
        // IS_INIT is set to true before the splash screen is built; with no saved user, splash
        // then goes to login.
        PrefsUtil.getSharedPreferences("IS_INIT").edit().putBoolean("IS_INIT", true).commit();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no current user, login does not start another screen by itself.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
