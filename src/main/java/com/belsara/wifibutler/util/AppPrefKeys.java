/*
 * Builds key prefixes that include the current day, so keys built with them change each calendar
 * day.
 */
package com.belsara.wifibutler.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prefixes for scoped preference keys.
 */
public class AppPrefKeys {
    public enum PrefKeys {
        /** Keys that start again each calendar day. */
        ONLY_DAY
    }

    public static String prefixed(PrefKeys key) {
        return prefixed(key, new Date());
    }

    static String prefixed(PrefKeys key, Date day) {
        // ONLY_DAY gives "ONLY_DAY_", then the day as yyyyMMdd in the device time zone, then "_".
        // Locale.US keeps the digits ASCII.
        return key.name() + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(day) + "_";
    }
}
