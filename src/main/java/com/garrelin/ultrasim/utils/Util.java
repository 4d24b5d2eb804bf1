/*
 * Static helpers that start screens and outside apps from a given context. They cover activity
 * launches with optional extras, implicit intents for browser, mail, dialer and chat links, and a
 * task-clearing exit. There are also a dp-to-pixel conversion and a request to show the soft
 * keyboard. Only the email helper depends on the region: it picks the HK or TW address through
 * RegionCheckerUtil.
 */
package com.garrelin.ultrasim.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.garrelin.ultrasim.Constant;
import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.activity.FinishActivity;

public final class Util {

    public static void launch(Context context, Class<?> activityClass) {
        launch(context, activityClass, null);
    }

    /**
     * Extras are copied only when a bundle is given, so a null bundle starts the screen with none.
     */
    public static void launch(Context context, Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void openWeb(Context context, String url) {
        // This is an implicit intent, so if no installed app handles the URL, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Clears the whole task and lands on FinishActivity, which closes itself, so the app ends.
     */
    public static void exitApp(Activity activity) {
        Intent intent = new Intent(activity, FinishActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the task, the caller
        // included, before FinishActivity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest. For example, 10 dp at density 2.75
        // gives 27.5 + 0.5, which truncates to 28 px. The density comes from the system resources,
        // not from a window.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void openKeyboard(Activity activity, View view) {
        // The window's soft-input state is set as well as the direct request, since SHOW_IMPLICIT
        // is only a request the input method may decline.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    // 寄信給該地區的客服信箱
    public static void openEmail(Context context) {
        // An HK device locale picks the HK address string; any other locale picks the TW one.
        String email = context.getString(RegionCheckerUtil.checkIsVersionHK() ? R.string.contact_content_email_hk : R.string.contact_content_email_tw);
        // ACTION_SENDTO with a mailto URI is answered only by apps that handle mailto links.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    public static void dial(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer and places no call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void openLine(Context context) {
        openWeb(context, Constant.LINE_URL);
    }

    public static void openWhatapp(Context context) {
        openWeb(context, Constant.WHATSAPP_URL);
    }
}
