package com.vallania.sdk.ads.rewardads;

/** The reward of a rewarded ad, from its unit setting, and whether the user earned it. */
public class MaticooRewardInfo {
    public final boolean rewardAvailable;
    public final String rewardName;
    public final String rewardAmount;

    public MaticooRewardInfo(boolean rewardAvailable, String rewardName, String rewardAmount) {
        this.rewardAvailable = rewardAvailable;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public String toString() {
        return "MaticooRewardInfo{available=" + rewardAvailable + ", " + rewardAmount + " " + rewardName + "}";
    }
}
