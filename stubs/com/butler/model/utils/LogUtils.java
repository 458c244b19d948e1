// Stand-in for the shared model library's logger (com.butler.model): writes to android.util.Log.
package com.butler.model.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "WifiButler";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
