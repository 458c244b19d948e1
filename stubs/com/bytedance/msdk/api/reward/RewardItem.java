// Stand-in for the ad SDK's reward item (com.bytedance.msdk.api.reward).
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();
}
