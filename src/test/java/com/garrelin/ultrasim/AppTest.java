/*
 * Base for the app's Robolectric tests. Its static block starts one API server per JVM unless
 * ultrasim.api is already set, and records it in that property. Before each test the app state is
 * reset: no SharedPreferenceUtil singleton, no held purchase, no Stripe test token, and the Taiwan
 * locale. The helpers launch screens with extras, pump the main looper until background answers
 * arrive, and read, click or check views and the intents a screen started.
 */
package com.garrelin.ultrasim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrelin.ultrasim.api.TestApiUtil;
import com.garrelin.ultrasim.api.response.goods.GetGoodDetailResponse;
import com.garrelin.ultrasim.utils.CurrentPurchaseInfoHolder;
import com.garrelin.ultrasim.utils.SharedPreferenceUtil;
import com.stripe.android.Stripe;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against one API server stand-in per JVM, started outside the
 * sandbox so that it keeps real time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        if (System.getProperty("ultrasim.api") == null) {
            try {
                // Reflection through the system class loader keeps the server class out of the
                // sandbox's loader; the string start(0) returns becomes the property value.
                System.setProperty("ultrasim.api", (String) Class.forName("com.garrelin.ultrasim.server.ApiServer", true,
                        ClassLoader.getSystemClassLoader()).getMethod("start", int.class).invoke(null, 0));
            } catch (ReflectiveOperationException e) {
                // Any reflective failure aborts class initialisation, so no test runs without a
                // server.
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void resetApp() throws Exception {
        // Nulling the private static cache means no SharedPreferenceUtil object from an earlier
        // test is reused.
        Field instance = SharedPreferenceUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Passing null also swaps in a new, empty delivery-info object.
        CurrentPurchaseInfoHolder.setCurrentPurchaseGood(null);
        Stripe.issueTokenForTest(null);
        // The Taiwan locale puts RegionCheckerUtil on its TW branch, giving TWD and the TW region;
        // tests that need HK switch the locale themselves.
        Locale.setDefault(Locale.TAIWAN);
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup drives the activity through creation to a resumed, visible state before it is
        // returned.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, while tasks answer on their own threads.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s. Each round runs the queued main-looper tasks,
        // then sleeps so other threads can post their results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs any callbacks posted as the condition turned true; the assertion then
        // fails with "timed out" if it still does not hold.
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static Intent nextStarted(Activity activity) {
        // Removes and returns the oldest started intent not yet taken, so each call consumes one;
        // it returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void assertOpened(Activity activity, Class<?> activityClass) {
        assertEquals(activityClass.getName(), nextStarted(activity).getComponent().getClassName());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing id counts as not shown, and isShown also requires every ancestor to be
        // visible.
        return view != null && view.isShown();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static SharedPreferenceUtil prefs() {
        return SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static void storeSim(String iccId, String expirationDate) {
        prefs().setSimIccId(iccId);
        prefs().setSimExpirationDate(expirationDate);
    }

    /**
     * The good as product detail hands it on: fetched from the server, at the given tier.
     */
    protected static GetGoodDetailResponse.GoodDetailBean holdGood(String skuId, int index) {
        // Fetched synchronously through TestApiUtil. Holding the good also resets the delivery
        // info, as setCurrentPurchaseGood does.
        GetGoodDetailResponse.GoodDetailBean good = TestApiUtil.getInstance().apiGetGoodDetail(skuId).getTradeData();
        good.setIndex(index);
        CurrentPurchaseInfoHolder.setCurrentPurchaseGood(good);
        return good;
    }
}
