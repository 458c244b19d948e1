// Stand-in for the ad helper library's full-screen video helper (com.nete.gromoread). No ad network
// is reachable: every load answers on the main thread with its load failure, and no ad is held.
package com.nete.gromoread.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.nete.gromoread.listener.FullVideoAdListener;

public class FullVideoAdHelper {

    public void setShowOnLoad(boolean showOnLoad) {
    }

    public void load(Activity activity, final String adUnitId, final FullVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFullVideoLoadFail(new AdError(-1, "no ad network for " + adUnitId));
            }
        });
    }

    public GMInterstitialFullAd getAd() {
        return null;
    }

    public boolean isAdReady() {
        return false;
    }

    public void release() {
    }
}
