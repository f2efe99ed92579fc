/*
 * Robolectric tests of MainActivity and the app-wide services around it: tab switching,
 * address-change broadcasts, Back handling, the door dialog, version update and download, crash
 * handling, push routing and the result screen. Each test logs in, switches GPS on and has its
 * location fix cleared afterwards. The static helpers are shared steps: tab polls the fragment
 * manager for an added fragment under a tag, main builds the activity and waits for the home tab
 * and the update dialog, exitOf turns System.exit into a returned string, doorImage opens and
 * closes the door dialog and reports its image, version builds a VersionInfo, and push delivers a
 * push and returns the activity it started. Several tests depend on an earlier step's side
 * effects, such as the dialog main leaves showing or the user that userBiz holds.
 */
package com.brarivia;

import static com.brarivia.TestSupport.findText;
import static com.brarivia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.user.UserProfile;
import com.brarivia.model.version.VersionInfo;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.R;
import com.brarivia.owner.ResultActivity;
import com.brarivia.owner.VersionUpdateService;
import com.brarivia.owner.base.BaseDialog;
import com.brarivia.util.AppUtils;
import com.brarivia.util.GsonUtils;
import com.brarivia.util.PrefsUtil;
import com.brarivia.view.ShopFragment;
import com.brarivia.view.business.RegistrationAreaActivity;
import com.brarivia.view.business.TobeServiceFragment;
import com.brarivia.view.center.MyServiceOrdersActivity;
import com.brarivia.view.center.PersonalCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/** The main screen: tabs, broadcasts, back, door, version update, push and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Filled after login so tests can read, change and clear the current user through the same
     * component the app uses.
     */
    UserBiz userBiz;

    @Before
    public void login() {
        TestSupport.login("13800000001");
        userBiz = (UserBiz) CsqManger.getInstance().getComponent(CsqManger.Type.USERBIZ);
        // GPS is switched on so the door test's location requests can receive the fixes it sets.
        TestSupport.gpsOn();
    }

    @After
    public void noFix() {
        // Runs TestSupport.noFix after each test, so location state set by fix calls does not
        // carry into the next test.
        TestSupport.noFix();
    }

    /** Waits until a fragment other than old is shown under the tag. */
    static Fragment tab(final MainActivity a, final int tag, final Fragment old) throws Exception {
        // Compares identity with old, so when a fragment is replaced under the same tag the wait
        // ends only once the new instance has been added.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = a.getSupportFragmentManager().findFragmentByTag(String.valueOf(tag));
                return f != null && f != old && f.isAdded();
            }
        });
        return a.getSupportFragmentManager().findFragmentByTag(String.valueOf(tag));
    }

    static Fragment tab(MainActivity a, int tag) throws Exception {
        // With null as old, any added fragment under the tag ends the wait.
        return tab(a, tag, null);
    }

    /** Main opens on home; the server's newer version (force 1) is offered. */
    static MainActivity main() throws Exception {
        // Clears recorded dialogs so the latest dialog checked below belongs to this activity.
        ShadowDialog.reset();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(a, R.id.home_fragment);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The update dialog is recognised by its text, not by its class.
                return d != null && findText(d.getWindow().getDecorView(), "有新的版本需要更新") != null;
            }
        });
        return a;
    }

    @Test
    public void tabsRouteToTheirScreens() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        tab(a, R.id.home_fragment);
        // The activity title is the logged-in user's community name.
        assertEquals("西湖花园", a.getTitle().toString());

        a.findViewById(R.id.radio_service).performClick();
        assertTrue(tab(a, R.id.service_fragment) instanceof com.brarivia.view.service.ServiceFragment);
        a.findViewById(R.id.radio_business).performClick();
        Fragment shop = tab(a, R.id.shop_fragment);
        assertTrue(shop instanceof ShopFragment);

        // the personal center is a screen of its own; cancelled, the previous tab comes back
        a.findViewById(R.id.radio_personal).performClick();
        Intent personal = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), personal.getComponent().getClassName());
        // A cancelled result from the personal center must re-check the business radio button, the
        // tab shown before it.
        shadowOf(a).receiveResult(personal, Activity.RESULT_CANCELED, null);
        assertEquals(R.id.radio_business, ((android.widget.RadioGroup) a.findViewById(R.id.main_tab))
                .getCheckedRadioButtonId());
        // Passing the earlier shop fragment as old waits for a different instance, so coming back
        // builds the shop tab again.
        tab(a, R.id.shop_fragment, shop);

        // an owner asking for the business service tab is offered to become one
        a.switchServiceFragment(1365);
        assertTrue(tab(a, R.id.service_fragment) instanceof TobeServiceFragment);
        // a push for the business side switches the user type and routes there
        c.newIntent(new Intent(a, MainActivity.class).putExtra("SELECT_INDEX", 2).putExtra("USER_TYPE", 1365));
        assertTrue(tab(a, R.id.radio_to_service) instanceof com.brarivia.view.business.ServiceFragment);
        // The switch is stored as a boolean in the USER_TYPE preferences, keyed by user id.
        assertTrue(PrefsUtil.getSharedPreferences("USER_TYPE").getBoolean("u1", false));
    }

    @Test
    public void addressChangeRetitlesAndSurvivesRestart() throws Exception {
        MainActivity a = main();
        Fragment home = tab(a, R.id.home_fragment);
        // The space is built with Gson from JSON, the same way the app parses its data.
        PersonnalSpace space = GsonUtils.getGson().fromJson("{\"Community_id\":\"102\",\"Community_name\":\"翠苑小区\","
                + "\"Space_id\":\"r102-1-1-201\",\"Space_name\":\"1幢1单元201室\"}", PersonnalSpace.class);
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("com.brarivia.action.ACTION_CHANGE_ADDRESS")
                .putExtra("com.brarivia.key4community_id", "102")
                .putExtra("com.brarivia.key4community_name", "翠苑小区")
                .putExtra("com.brarivia.key4selected_space", space));
        // Idling the main looper lets the local receiver run before the title is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("翠苑小区", a.getTitle().toString());
        tab(a, R.id.home_fragment, home); // home is reloaded

        // restart: the user is read back from the database
        userBiz.setCurrentUser(null);
        PrefsUtil.setUserId("u1");
        a = main();
        assertEquals("翠苑小区", a.getTitle().toString());
        assertEquals("1幢1单元201室", userBiz.getCurrentUser().getSpace_name());
    }

    @Test
    public void backWarnsThenExitsAndGoesBackInShopPage() throws Exception {
        MainActivity a = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back press is consumed, shows the press-again toast and leaves the activity
        // running.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // on the shop tab Back goes back in its web page first
        a.findViewById(R.id.radio_business).performClick();
        tab(a, R.id.shop_fragment);
        Thread.sleep(900);
        ShadowToast.reset();
        android.webkit.WebView web = (android.webkit.WebView) a.findViewById(R.id.webView);
        // While the shop page can go back, Back calls goBack once and shows no toast.
        shadowOf(web).setCanGoBack(true);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());

        // a second press within the interval exits the app
        shadowOf(web).setCanGoBack(false);
        // With no web history, the first press warns and the second press, straight after it,
        // calls System.exit with status 0 and finishes the activity.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("exit 0", exitOf(() -> a.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(a.isFinishing());
    }

    /** Runs r and returns how it ended the process ("exit N"), the exit being stopped. */
    static String exitOf(Runnable r) {
        // The previous manager is kept so the finally block can put it back whatever r does.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Throwing here turns System.exit(status) into a SecurityException whose message is
            // the result, e.g. exit(1) gives "exit 1".
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
            // Allowing every other permission check keeps the rest of the code, including
            // setSecurityManager in finally, working.
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            r.run();
            // Returned when r finishes without trying to exit.
            return "no exit";
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void crashGivesItsToastAndWritesTheCrashLog() throws Exception {
        // Storage is reported as mounted so the crash handler can write its log file.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The default handler installed at startup must end the process with status 1 after an
        // uncaught exception.
        assertEquals("exit 1", exitOf(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"))));
        // The handler records the log file's path under key "file" in the crashInfo preferences;
        // the file must lie in the cache dir's crash folder and contain the exception message.
        String path = RuntimeEnvironment.getApplication().getSharedPreferences("crashInfo", Context.MODE_PRIVATE)
                .getString("file", "");
        assertTrue(path, path.startsWith(com.brarivia.util.StorageUtils.getCacheDir() + "crash/"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(path).toPath())).contains("boom"));
        assertEquals("抱歉，程序异常退出", ShadowToast.getTextOfLatestToast());
    }

    static int doorImage(Activity a) throws Exception {
        // Clicking the door icon opens a BaseDialog; the wait ends once it is the latest dialog
        // shown.
        a.findViewById(R.id.iv_door).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof BaseDialog;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the image as its first child; clicking it must dismiss
        // the dialog.
        ImageView iv = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        iv.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        ShadowDialog.reset();
        // Returns the drawable's resource id, which tells the caller whether the success or the
        // failure image was shown; the dialog record is cleared first so the next call waits for a
        // new dialog.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void doorOpensNearTheCommunityOnly() throws Exception {
        MainActivity a = main();
        ShadowDialog.reset();
        // A fix at these coordinates counts as near the community and shows the success image; the
        // fix after it is too far, so it shows the failure image and a toast.
        TestSupport.fix("30.2745", "120.1550");
        assertEquals(R.drawable.opendoor_success, doorImage(a));

        TestSupport.fix("30.10", "120.00");
        assertEquals(R.drawable.opendoor_failure, doorImage(a));
        assertEquals("不在小区附近，无法开门", ShadowToast.getTextOfLatestToast());

        // no fix: the code's own failure toast after the minute
        noFix();
        a.findViewById(R.id.iv_door).performClick();
        // Advancing 61 seconds of main-looper time runs past the location wait, so the failure
        // toast appears and no door dialog opens.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("获取位置信息失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof BaseDialog);
    }

    static VersionInfo version(int force) {
        // Builds an offer of version 1.1 with the given Force value; the URL's file name decides
        // where the download is saved.
        return GsonUtils.getGson().fromJson("{\"SoftVersion\":\"1.1\",\"Force\":" + force
                + ",\"Desc\":\"新版本\",\"Url\":\"http://owner.v2.example/files/owner-1.1.apk\"}", VersionInfo.class);
    }

    @Test
    public void versionDialogFollowsForceAndDownloads() throws Exception {
        MainActivity a = main();
        Dialog offered = ShadowDialog.getLatestDialog();
        // The offer shown at startup can be cancelled and has a later button.
        assertTrue(shadowOf(offered).isCancelable());
        assertNotNull(findText(offered.getWindow().getDecorView(), "下次再说"));
        ShadowDialog.reset();
        // Worked through by force value: 0 shows no dialog, 2 gives a dialog that cannot be
        // cancelled but keeps the later button, and 3 gives a cancelable dialog without it.
        a.onTaskResult(true, 260, version(0));
        assertNull(ShadowDialog.getLatestDialog());
        a.onTaskResult(true, 260, version(2));
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(d).isCancelable());
        assertNotNull(findText(d.getWindow().getDecorView(), "下次再说"));
        a.onTaskResult(true, 260, version(3));
        d = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(d).isCancelable());
        assertNull(findText(d.getWindow().getDecorView(), "下次再说"));

        // "update" downloads the package
        findText(offered.getWindow().getDecorView(), "立即更新").performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), service.getComponent().getClassName());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(VersionUpdateService.class, service).create().startCommand(0, 1);
        final Application app = RuntimeEnvironment.getApplication();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the service has started the install activity after its download
                // finishes.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(install.getData().getPath());
        // A URL ending in owner-1.1.apk is saved as cproperty/owner-1.1.apk under external
        // storage, and the file must not be empty.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "cproperty/owner-1.1.apk"), apk);
        assertTrue(apk.length() > 0);
        // After the download the IS_INIT preference is false.
        assertFalse(PrefsUtil.getSharedPreferences("IS_INIT").getBoolean("IS_INIT", true));
    }

    @Test
    public void updateSentWithoutLengthIsInstalled() throws Exception {
        // a file host that sends the package chunked, with no Content-Length
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                // A response length of 0 makes HttpServer send the body chunked, so the client
                // sees no Content-Length.
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(new byte[3000]);
                ex.close();
            }
        });
        host.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, VersionUpdateService.class).putExtra("URL",
                    "http://127.0.0.1:" + host.getAddress().getPort() + "/files/owner-1.2.apk");
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            final VersionUpdateService s = Robolectric.buildService(VersionUpdateService.class, intent).create()
                    .startCommand(0, 1).get();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Once the service stops itself, an install intent must exist and the file
                    // must hold all 3000 bytes.
                    return shadowOf(s).isStoppedBySelf();
                }
            });
            Intent install = shadowOf(app).getNextStartedActivity();
            assertNotNull(install);
            assertEquals(3000, new File(install.getData().getPath()).length());
        } finally {
            // Stops the server at once, with no delay for open exchanges.
            host.stop(0);
        }
    }

    static Intent push(String json, boolean click) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (click) {
            // A click passes the JSON as the notification's custom content; a message wraps it
            // under custom_content.
            PushManager.deliverNotificationClick(app, "title", "desc", json);
        } else {
            PushManager.deliverMessage(app, "{\"custom_content\":" + json + "}", null);
        }
        // Idling the main looper lets posted routing run; the result is null when nothing was
        // started.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushBindsAndRoutesMessages() throws Exception {
        // binding: startPush -> onBind -> User_Push on the server
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Standard output is captured because the push binding reports itself there with the bound
        // marker and the request it sent.
        System.setOut(new PrintStream(out, true));
        try {
            AppUtils.startPush();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return out.toString().contains("[stub push] bound");
                }
            });
        } finally {
            System.setOut(old);
        }
        // The binding request must carry the logged-in user's id.
        assertTrue(out.toString().contains("\"User_id\":\"u1\""));
        // the binding ran on a worker; the main thread keeps its priority
        assertEquals(0, android.os.Process.getThreadPriority(android.os.Process.myTid()));

        // Grab_Order for u1 opens MainActivity on index 2 as user type 1092, event list 1 and the
        // pushed order id.
        Intent i = push("{\"A\":\"Grab_Order\",\"P\":{\"User_id\":\"u1\",\"Order_id\":\"e1\"}}", false);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("SELECT_INDEX", 0));
        assertEquals(1092, i.getIntExtra("USER_TYPE", 0));
        assertEquals(1, i.getIntExtra("EVENT_LIST_SELECT", 0));
        assertEquals("e1", i.getStringExtra("ORDER_ID"));
        // User_Cancel_Order opens the service orders screen at index 1 with the order id;
        // Timeout_Order opens it with no INDEX extra.
        i = push("{\"A\":\"User_Cancel_Order\",\"P\":{\"Order_id\":\"e2\"}}", true);
        assertEquals(MyServiceOrdersActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("INDEX", 0));
        assertEquals("e2", i.getStringExtra("ORDER_ID"));
        i = push("{\"A\":\"Timeout_Order\",\"P\":{\"User_id\":\"u1\",\"Order_id\":\"e3\"}}", true);
        assertEquals(MyServiceOrdersActivity.class.getName(), i.getComponent().getClassName());
        assertFalse(i.hasExtra("INDEX"));
        // a message for another user is dropped
        assertNull(push("{\"A\":\"Grab_Order\",\"P\":{\"User_id\":\"u9\",\"Order_id\":\"e1\"}}", true));
        // an order push without its data, or an action nothing handles, opens nothing
        assertNull(push("{\"A\":\"Timeout_Order\"}", true));
        assertNull(push("{\"A\":\"Unknown_Action\",\"P\":{\"User_id\":\"u1\"}}", true));

        // verification result: re-apply leads to the owner verification screen
        i = push("{\"A\":\"User_Community_Valid\",\"P\":{\"User_id\":\"u1\",\"Status\":\"FAIL\",\"Desc\":\"资料不全\","
                + "\"Community_id\":\"102\",\"Community_name\":\"翠苑小区\",\"Space_id\":\"r102-1-1-201\"}}", true);
        // The result screen is built from the intent the push produced, so its text comes from the
        // pushed community name and description.
        ResultActivity r = Robolectric.buildActivity(ResultActivity.class, i).setup().get();
        assertEquals("您申请成为翠苑小区的住户未能成功", ((TextView) r.findViewById(R.id.resultTextView)).getText().toString());
        assertEquals("资料不全", ((TextView) r.findViewById(R.id.infoTextView)).getText().toString());
        r.findViewById(R.id.leftImageView).performClick();
        ShadowLooper.idleMainLooper();
        // After a failure the button opens registration with the pushed community and space ids
        // and finishes the result screen.
        Intent area = shadowOf(r).getNextStartedActivity();
        assertEquals(RegistrationAreaActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("102", area.getStringExtra("com.brarivia.key4community_id"));
        assertEquals("r102-1-1-201", area.getStringExtra("com.brarivia.key4space_id"));
        assertTrue(r.isFinishing());
        // success: the button just closes the screen
        i = push("{\"A\":\"User_Community_Valid\",\"P\":{\"User_id\":\"u1\",\"Status\":\"SUCCESS\","
                + "\"Community_name\":\"翠苑小区\"}}", true);
        r = Robolectric.buildActivity(ResultActivity.class, i).setup().get();
        assertEquals("您申请成为翠苑小区的住户成功", ((TextView) r.findViewById(R.id.resultTextView)).getText().toString());
        r.findViewById(R.id.leftImageView).performClick();
        assertTrue(r.isFinishing());

        // an arrived verification success asks the server for this user again (Get_Valid_User)
        UserProfile saved = userBiz.getCurrentUser();
        // A local nickname that differs from the server's makes a refresh visible as a change.
        saved.setNick_name("旧昵称");
        userBiz.setCurrentUser(saved);
        Application app = RuntimeEnvironment.getApplication();
        // A success for another user, u9, must leave the current user untouched.
        PushManager.deliverNotificationArrived(app, "title", "desc",
                "{\"A\":\"User_Community_Valid\",\"P\":{\"User_id\":\"u9\",\"Status\":\"SUCCESS\"}}");
        ShadowLooper.idleMainLooper();
        assertEquals("旧昵称", userBiz.getCurrentUser().getNick_name());
        PushManager.deliverNotificationArrived(app, "title", "desc",
                "{\"A\":\"User_Community_Valid\",\"P\":{\"User_id\":\"u1\",\"Status\":\"SUCCESS\"}}");
        ShadowLooper.idleMainLooper();
        // The success for u1 refreshes the user in the background, so the test waits until the
        // server's nickname replaces the local one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "张业主".equals(userBiz.getCurrentUser().getNick_name());
            }
        });

        // logged in elsewhere: logged out, notified, sent to login
        i = push("{\"A\":\"Offline_Notice\",\"P\":{\"User_id\":\"u1\"}}", true);
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertNull(userBiz.getCurrentUser());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void userIsSavedAndRefreshedBeforeItIsLoaded() throws Exception {
        // as on a fresh start: the logged-in user is only in the prefs and the database
        UserProfile user = userBiz.getCurrentUser();
        // Separate UserBiz instances are used so the update and the fetch go to the database and
        // server rather than the shared instance.
        user.setNick_name("新昵称");
        // updateUser must report success, and reading u1 back by id must give the new nickname.
        assertTrue(new UserBiz().updateUser(user));
        assertEquals("新昵称", userBiz.getUserById("u1").getNick_name());
        // The signed fetch goes to the server, which still returns the original nickname.
        assertEquals("张业主", new UserBiz().fetchUserWithSignature("u1", user.getR_key()).getNick_name());
    }
}
