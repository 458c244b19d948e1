// Stand-in for the ad helper library's second name for the reward video helper.
package com.nete.gromoread.reward;

public class GRewardVideoAdHelper extends RewardVideoAdHelper {
}
