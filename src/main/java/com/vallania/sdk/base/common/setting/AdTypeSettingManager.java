/*
 * Keeps one ad-type setting for the whole process. checkUpdate posts the ad type to the server and
 * replaces that setting with the parsed reply, whichever ad type was asked for.
 */
package com.vallania.sdk.base.common.setting;

import com.vallania.sdk.base.common.AdType;
import com.vallania.sdk.base.common.CommonConstants;
import com.vallania.sdk.base.common.setting.model.AdTypeConfig;
import com.vallania.sdk.base.network.Http;

import org.json.JSONObject;

/** Ad-type settings from the ad server; the most recently fetched one is the current setting. */
public final class AdTypeSettingManager {
    public static final AdTypeSettingManager INSTANCE = new AdTypeSettingManager();

    /**
     * Volatile so that a replacement made on a background thread is seen by readers; it holds the
     * AdTypeConfig defaults until a fetch succeeds.
     */
    private volatile AdTypeConfig current = new AdTypeConfig();

    private AdTypeSettingManager() {}

    public AdTypeConfig getCurrentSetting() {
        return current;
    }

    public void checkUpdate(AdType adType) throws Exception {
        JSONObject body = new JSONObject().put("ad_type", adType.value);
        current = AdTypeConfig.fromJson(Http.postJson(CommonConstants.getAdTypeSetting(), body));
    }
}
