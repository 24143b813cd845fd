package com.vallania.sdk.base.common.setting.model;

import org.json.JSONObject;

/** Ad-type setting: the share of a native view that must be on screen before it counts as shown. */
public class AdTypeConfig {
    public double visibleRatio = 0.5;

    public static AdTypeConfig fromJson(JSONObject json) {
        AdTypeConfig config = new AdTypeConfig();
        config.visibleRatio = json.optDouble("visible_ratio", config.visibleRatio);
        return config;
    }
}
