/*
 * Checks the start-up path against the stub server. A first run goes from splash to the guide and
 * later runs go to login. The login screen validates the phone number, sends an SMS code with a 60
 * s countdown, requires the agreement and accepts only the server's code. Its agreement link opens
 * the terms page. Every test first starts the server and clears the current user; the IS_INIT
 * preference set by the guide decides whether splash shows the guide.
 */
package com.brarivia;

import static com.brarivia.TestSupport.nextScreen;
import static com.brarivia.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.R;
import com.brarivia.util.PrefsUtil;
import com.brarivia.view.GuideActivity;
import com.brarivia.view.SplashScreenActivity;
import com.brarivia.view.business.ChooseCommunityActivity;
import com.brarivia.view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Start: splash, first-run guide, login by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Taken from the app's component manager, so the test reads and resets the same user state the
     * activities use.
     */
    UserBiz userBiz;

    @Before
    public void loggedOut() {
        TestSupport.startServer();
        userBiz = (UserBiz) CsqManger.getInstance().getComponent(CsqManger.Type.USERBIZ);
        // With no current user, splash and login act as for a signed-out user whatever state came
        // before.
        userBiz.setCurrentUser(null);
    }

    @Test
    public void splashShowsGuideOnFirstRunThenLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // nextScreen idles until splash starts something; with IS_INIT unset that is the guide.
        assertEquals(GuideActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.startButton).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(guide));
        // The start button records that the guide was seen; once this flag is set, the second
        // splash below goes to login.
        assertTrue(PrefsUtil.getSharedPreferences("IS_INIT").getBoolean("IS_INIT", false));

        // the second start goes straight to login
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void loginBySmsCode() throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) a.findViewById(R.id.phoneEditText);
        EditText code = (EditText) a.findViewById(R.id.codeEditText);
        final Button codeButton = (Button) a.findViewById(R.id.codeButton);
        Button submit = (Button) a.findViewById(R.id.submitButton);

        // an empty phone number is refused before any call
        codeButton.performClick();
        // The check runs before any request, so the toast is already there and nothing needs to be
        // waited for.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton.isEnabled());

        // a code is sent; the button counts down from 60 and comes back
        String mobile = "13912345678";
        phone.setText(mobile);
        codeButton.performClick();
        // Disabled at once on the click, before the send has finished.
        assertFalse(codeButton.isEnabled());
        // Waits until the label reads 59s, the first second of the countdown.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "59s".equals(codeButton.getText().toString());
            }
        });
        // The server's outbox holds a code for this number, so the send request reached it.
        assertNotNull(TestSupport.smsCode(mobile));
        // Reflection reaches the private countdownSeconds field; if LoginActivity renames it, this
        // throws NoSuchFieldException.
        java.lang.reflect.Field seconds = LoginActivity.class.getDeclaredField("countdownSeconds");
        seconds.setAccessible(true);
        seconds.setInt(a, 1); // skip the rest of the minute
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return codeButton.isEnabled();
            }
        });
        // After the countdown the label shows the get-again text, not the original one.
        assertEquals(a.getString(R.string.get_valide_code_again), codeButton.getText().toString());

        // login needs the agreement; a wrong code gets the server's message
        assertFalse(submit.isEnabled());
        ((CheckBox) a.findViewById(R.id.agreementCheckBox)).setChecked(true);
        // Checking the agreement alone enables submit, while the code field is still empty.
        assertTrue(submit.isEnabled());
        code.setText("wrong");
        submit.performClick();
        // Polled, because the login call runs in the background and the server's refusal text
        // comes back later as a toast.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A failed login leaves no current user behind.
        assertNull(userBiz.getCurrentUser());

        code.setText(TestSupport.smsCode(mobile));
        submit.performClick();
        // With the right code, login opens the main screen and finishes itself.
        assertEquals(MainActivity.class.getName(), nextScreen(a));
        assertTrue(a.isFinishing());
        String userId = userBiz.getCurrentUserId();
        // The stored user for the new id carries the number logged in with, and the same id is
        // saved in preferences.
        assertEquals(mobile, userBiz.getUserById(userId).getMobile());
        assertEquals(userId, PrefsUtil.getUserId());

        // a restart goes past login (after Get_Valid_User)
        PrefsUtil.getSharedPreferences("IS_INIT").edit().putBoolean("IS_INIT", true).commit();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Even with a saved user, splash goes to login, and the login screen then forwards to main
        // on its own with the same user id.
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        assertEquals(userId, userBiz.getCurrentUserId());
        // a new user has no community yet: the main screen sends it to the chooser
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity does not stay open: it starts the chooser and finishes.
        assertEquals(ChooseCommunityActivity.class.getName(), nextScreen(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void agreementLinkOpensTerms() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView agreement = (TextView) a.findViewById(R.id.agreementTextView);
        Spanned text = (Spanned) agreement.getText();
        // The agreement text carries a clickable span; calling the first span's onClick stands in
        // for a tap on the link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The page address and title travel as URL and TITLE extras, the same keys WebTest's open
        // uses.
        assertEquals("http://wx.owner-service.example/eula.html", next.getStringExtra("URL"));
        assertEquals("用户服务协议", next.getStringExtra("TITLE"));
    }
}
