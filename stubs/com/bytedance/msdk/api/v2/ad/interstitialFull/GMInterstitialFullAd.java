// Stand-in for the ad SDK's full-screen ad (com.bytedance.msdk.api.v2); the stand-in serves none,
// so no instance of it is ever handed out.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

public interface GMInterstitialFullAd {
    int getAdNetworkPlatformId();

    String getAdNetworkRitId();

    String getPreEcpm();

    boolean isReady();

    void showAd(Activity activity);

    void setAdInterstitialFullListener(GMInterstitialFullAdListener listener);
}
