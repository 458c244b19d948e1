// Stand-in for the ad helper library's native ad callbacks (com.nete.gromoread).
package com.nete.gromoread.listener;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;

import java.util.List;

public interface NativeAdListener {
    void onAdLoaded(List<TTNativeAd> ads);

    void onAdLoadedFial(AdError error);

    void onAdShow();

    void onAdClick();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError error);
}
