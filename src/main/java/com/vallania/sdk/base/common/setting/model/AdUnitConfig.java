package com.vallania.sdk.base.common.setting.model;

import org.json.JSONObject;

/** Ad-unit setting: the reward of a rewarded unit and the least time between two banner loads (ms). */
public class AdUnitConfig {
    public String rewardName = "";
    public int rewardAmount;
    public int reloadInterval;

    public static AdUnitConfig fromJson(JSONObject json) {
        AdUnitConfig config = new AdUnitConfig();
        config.rewardName = json.optString("reward_name");
        config.rewardAmount = json.optInt("reward_amount");
        config.reloadInterval = json.optInt("reload_interval");
        return config;
    }
}
