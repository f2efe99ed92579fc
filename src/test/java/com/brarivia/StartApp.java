/*
 * Walks the app from its launcher screen onward as a user would, printing each screen it reaches.
 * For up to 10 hops it lets the current activity run until it starts another. When the guide
 * stops, it taps the guide's start button. It then builds the started activity from that intent.
 * The walk ends when a screen starts nothing within about 10 seconds, and the last screen reached
 * is printed; print and collect flatten the window's view tree into the visible, non-empty texts.
 */
package com.brarivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.view.GuideActivity;
import com.brarivia.view.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start"): starts the backend stand-in, launches the launcher activity in
 * Robolectric, follows the screens it opens and prints each one (activity and visible texts).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started first, so any backend call the screens make has a server to answer it.
        TestSupport.startServer();
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        print(activity);
        // Capped at 10 hops so a loop between screens cannot run forever; the final line shows
        // where the walk stopped.
        for (int screens = 0; screens < 10; screens++) {
            Intent next = null;
            // let it run: background tasks on their executors, results on the main looper
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end;) {
                // Each pass runs whatever the main looper has due, checks for a started intent,
                // then sleeps 50 ms so executor threads can finish; after 10 s with no intent it
                // gives up on this screen.
                ShadowLooper.idleMainLooper();
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(50);
            }
            if (next == null && activity instanceof GuideActivity) {
                // the first-run guide waits for its button, as a new user taps it
                activity.findViewById(R.id.startButton).performClick();
                // Only a start made during the click itself is seen here; if the button starts
                // nothing, next stays null and the walk ends.
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            // The intent's component names the class to build; asSubclass throws if that class is
            // not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // Building with the intent hands over its extras, so the next screen sees what the
            // previous one sent.
            activity = Robolectric.buildActivity(type, next).setup().get();
            print(activity);
        }
        System.out.println("Reached: " + activity.getClass().getName());
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<String>();
        // Starting from the decor view also picks up texts outside the content view, such as a
        // custom action bar.
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName() + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE skips its whole subtree, so texts inside a hidden container
        // are left out even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are dropped so blank labels and unfilled inputs don't pad the list;
            // hints are never read.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        // Depth-first in child order, so texts are listed in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
