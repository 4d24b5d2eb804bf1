/*
 * Runs the app headless. main starts the API server with argument 0 and puts the returned string
 * in the ultrasim.api property. It then runs the nested Robolectric test through JUnitCore and
 * exits with 0 on success or 1 on failure. The test builds the landing screen and advances the
 * main looper three seconds so the landing hands over. It then builds the activity the landing
 * started from that same intent, waits for banners and hot goods, and prints each visible text of
 * both screens.
 */
package com.garrelin.ultrasim.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrelin.ultrasim.activity.LandingActivity;
import com.garrelin.ultrasim.server.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start here: runs the API server stand-in, then launches LandingActivity in Robolectric
 * (the app's host on this machine) and follows it to HomeActivity, printing what each screen shows.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        // The property is set before any test class loads, so AppTest's static block sees it and
        // starts no second server.
        System.setProperty("ultrasim.api", ApiServer.start(0));
        Result result = JUnitCore.runClasses(Run.class);
        // Each failure prints its stack trace, and the exit code alone tells a caller whether the
        // run passed.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The qualifier fixes a 411x891 dp phone-sized screen for both activities.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w411dp-h891dp")
    public static class Run {

        @Test
        public void run() throws Exception {
            Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
            print(landing);
            // getNextStartedActivity returns null if the landing started nothing within these
            // three seconds, and getComponent below would then throw.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent intent = shadowOf(landing).getNextStartedActivity();
            // The class is resolved by name so that the next screen is built from the real intent
            // rather than a fixed class.
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("landing finished: " + landing.isFinishing() + ", opened " + next.getSimpleName());

            // the screen the landing started, from its own intent
            Activity home = Robolectric.buildActivity(next, intent).setup().get();
            ViewPager pager = home.findViewById(com.garrelin.ultrasim.R.id.pager);
            RecyclerView hots = home.findViewById(com.garrelin.ultrasim.R.id.recycler_view);
            // Polls up to 1000 rounds of 20 ms, about 20 s, until both adapters hold items. The
            // server answers on other threads, so each round idles the looper and sleeps. A
            // timeout does not fail the run; the printed count then shows 0.
            for (int i = 0; i < 1000 && (pager.getAdapter().getCount() == 0 || hots.getAdapter().getItemCount() == 0); i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("banners from the server: " + pager.getAdapter().getCount());
            print(home);
        }

        private static void print(Activity activity) {
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            // A GONE or INVISIBLE view is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // The walk is depth-first, so texts print in layout order, and empty TextViews are
            // left out.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
