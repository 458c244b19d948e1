// Stand-in for the ad helper library's interstitial callbacks (com.nete.gromoread).
package com.nete.gromoread.listener;

import com.bytedance.msdk.api.AdError;

public interface InterstitialAdListener {
    void onInterstitialLoadFail(AdError adError);

    void onInterstitialLoad();

    void onInterstitialShow();

    void onInterstitialAdClick();

    void onInterstitialClosed();

    void onAdOpened();

    void onAdLeftApplication();

    void onInterstitialShowFail(AdError adError);
}
