package com.vallania.sdk.base.common.setting;

import com.vallania.sdk.base.common.CommonConstants;
import com.vallania.sdk.base.common.setting.model.AppConfig;
import com.vallania.sdk.base.network.Http;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app setting fetched at init, and runtime values that the SDK updates by name. */
public class SettingsStore {
    public volatile AppConfig config = new AppConfig();
    public volatile String appKey;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /** Fetches the app setting; a failure is thrown and leaves the old one. */
    public void load(String appKey) throws Exception {
        JSONObject body = new JSONObject().put("app_key", appKey);
        config = AppConfig.fromJson(Http.postJson(CommonConstants.getAppSetting(), body));
        this.appKey = appKey;
    }

    public boolean isLoadDisabled() {
        return config.loadDisabled == 1;
    }

    public boolean isLoadRestricted() {
        return config.loadRestricted == 1;
    }

    public void update(String key, Object value) {
        values.put(key, value);
    }
}
