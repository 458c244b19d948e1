// Stand-in for the ad helper library's native ad helper (com.nete.gromoread). No ad network is
// reachable: every load answers on the main thread with its load failure and fills no container.
package com.nete.gromoread.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.nete.gromoread.listener.NativeAdListener;

public class NativeAdHelper {

    public NativeAdHelper(int widthDp, int heightDp) {
    }

    public void loadAd(Activity activity, final String adUnitId, FrameLayout container, int layoutId, final NativeAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadedFial(new AdError(-1, "no ad network for " + adUnitId));
            }
        });
    }

    public void destroy() {
    }
}
