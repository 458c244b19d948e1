// Stand-in for the ad helper library's second name for the reward video callbacks.
package com.nete.gromoread.listener;

public interface GRewardVideoAdListener extends RewardVideoAdListener {
}
