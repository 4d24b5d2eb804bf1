package com.garrelin.ultrasim.utils;

import java.util.Locale;

/**
 * The app serves two regions: Hong Kong when the device locale's country is HK, Taiwan otherwise.
 */
public final class RegionCheckerUtil {

    public static boolean checkIsVersionHK() {
        return "HK".equals(Locale.getDefault().getCountry());
    }

    public static String getCurrencyCode() {
        return checkIsVersionHK() ? "HKD" : "TWD";
    }

    public static String getRegion() {
        return checkIsVersionHK() ? "HK" : "TW";
    }
}
