/*
 * Caches ad-unit settings keyed by ad type and unit id. checkUpdate fetches one unit's setting
 * from the server and stores it, and getConfig reads it back.
 */
package com.vallania.sdk.base.common.setting;

import com.vallania.sdk.base.common.AdType;
import com.vallania.sdk.base.common.CommonConstants;
import com.vallania.sdk.base.common.setting.model.AdUnitConfig;
import com.vallania.sdk.base.network.Http;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Ad-unit settings from the ad server, by ad type and unit; a unit not fetched yet has the defaults. */
public final class AdUnitSettingManager {
    private final Map<String, AdUnitConfig> configs = new ConcurrentHashMap<>();

    public AdUnitConfig getConfig(AdType adType, String unitId) {
        // The key is the ad type value, a slash, then the unit id; checkUpdate builds exactly the
        // same key.
        AdUnitConfig config = configs.get(adType.value + "/" + unitId);
        // A unit that was never fetched gets a fresh default AdUnitConfig on each call, and that
        // default is not stored.
        return config == null ? new AdUnitConfig() : config;
    }

    public void checkUpdate(String unitId, AdType adType) throws Exception {
        JSONObject body = new JSONObject().put("unit_id", unitId).put("ad_type", adType.value);
        configs.put(adType.value + "/" + unitId,
                AdUnitConfig.fromJson(Http.postJson(CommonConstants.getAdUnitSetting(), body)));
    }
}
