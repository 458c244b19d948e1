// Stand-in for the ad helper library's reward video helper (com.nete.gromoread). No ad network is
// reachable: every load answers on the main thread with its load failure, so no reward is verified.
package com.nete.gromoread.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.nete.gromoread.listener.RewardVideoAdListener;

public class RewardVideoAdHelper {

    public void setAutoShow(boolean autoShow) {
    }

    public void loadAd(Activity activity, final String adUnitId, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoLoadFail(new AdError(-1, "no ad network for " + adUnitId));
            }
        });
    }

    public GMInterstitialFullAd getRewardAd() {
        return null;
    }
}
