// Stand-in for the common view library's second preferences API, over the same file as PrefsHelper.
package com.power.commonview.prefs;

import android.content.Context;

public class PrefsHelper2 {

    public static Object get(Context context, String key, Object defValue) {
        return PrefsHelper.get(context, key, defValue);
    }

    public static void put(Context context, String key, Object value) {
        PrefsHelper.put(context, key, value);
    }
}
