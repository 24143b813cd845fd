package com.vallania.sdk.callbacks;

import com.vallania.sdk.ads.rewardads.MaticooRewardInfo;
import com.vallania.sdk.base.common.MaticooIds;

/** Receives the reward of a rewarded ad. */
public interface RewardAdCallback extends AdInteractionCallback {
    default void onAdReward(MaticooIds ids, MaticooRewardInfo rewardInfo) {}
}
