/*
 * Formats whole-number amount strings as dollar-prefixed text with thousands separators and a
 * currency suffix.
 */
package com.garrelin.ultrasim.utils;

import java.util.Locale;

public final class StringUtil {
    // 金钱千分位
    public static String formatCurrencyWithRegion(String amount) {
        return String.format(Locale.US, "$ %,d " + RegionCheckerUtil.getCurrencyCode(), Integer.valueOf(amount));
    }

    public static String formatCurrencyWithCustomSuffix(String amount, String regionCode) {
        // Fractions are dropped: "1234.9" with "usd" gives "$ 1,234 USD".
        return String.format(Locale.US, "$ %,d " + regionCode.toUpperCase(), Integer.valueOf(Double.valueOf(amount).intValue()));
    }
}
