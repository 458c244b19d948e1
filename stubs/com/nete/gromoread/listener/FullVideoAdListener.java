// Stand-in for the ad helper library's full-screen video callbacks (com.nete.gromoread).
package com.nete.gromoread.listener;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface FullVideoAdListener {
    void onFullVideoAdLoad();

    void onFullVideoCached();

    void onFullVideoAdShow();

    void onFullVideoAdClick();

    void onFullVideoAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();

    void onFullVideoAdShowFail(AdError adError);

    void onFullVideoLoadFail(AdError adError);

    void onRewardVerify(RewardItem rewardItem);
}
