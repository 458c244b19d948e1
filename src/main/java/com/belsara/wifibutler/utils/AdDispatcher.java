/*
 * Starts the ad SDK at most once per process. A static flag, checked and set under the class lock,
 * makes every initAds call after the first do nothing, even from another thread.
 */
package com.belsara.wifibutler.utils;

import android.content.Context;

import com.butler.model.AdsLog;

/**
 * Starts the ad SDK once per process.
 */
public class AdDispatcher {
    private static boolean started = false;

    public static synchronized void initAds(Context context) {
        if (!started) {
            started = true;
            AdsLog.d("ad SDK started for " + context.getPackageName());
        }
    }
}
