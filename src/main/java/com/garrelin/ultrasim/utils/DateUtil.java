/*
 * Supplies the current local time as a formatted timestamp string.
 */
package com.garrelin.ultrasim.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    // 交易時間 yyyy-MM-dd HH:mm:ss
    public static String getNowDateString() {
        // Locale.US keeps the digits ASCII on any device locale, and a new formatter on each call
        // means no SimpleDateFormat is shared across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
