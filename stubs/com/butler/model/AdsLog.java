// Stand-in for the shared model library's ad logger (com.butler.model): writes to android.util.Log.
package com.butler.model;

import android.util.Log;

public class AdsLog {
    public static void d(String msg) {
        Log.d("AdsLog", msg);
    }
}
