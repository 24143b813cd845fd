package com.vallania.sdk.base.common.setting.model;

import org.json.JSONObject;

/** App setting from the ad server; every switch is off until the server turns it on. */
public class AppConfig {
    public int asyncLoadMode;
    public int recoveryOnInit;
    public int forceRecoveryOnQuery;
    public int loadDisabled;
    public int loadRestricted;
    /** 0 show, 1 close, 2 end card: the event after which an ad is loaded again. */
    public int autoLoadTrigger = 1;
    public int autoLoadLimit;
    public long autoLoadInterval;

    public static AppConfig fromJson(JSONObject json) {
        AppConfig config = new AppConfig();
        config.asyncLoadMode = json.optInt("async_load_mode");
        config.recoveryOnInit = json.optInt("recovery_on_init");
        config.forceRecoveryOnQuery = json.optInt("force_recovery_on_query");
        config.loadDisabled = json.optInt("load_disabled");
        config.loadRestricted = json.optInt("load_restricted");
        config.autoLoadTrigger = json.optInt("auto_load_trigger", 1);
        config.autoLoadLimit = json.optInt("auto_load_limit");
        config.autoLoadInterval = json.optLong("auto_load_interval");
        return config;
    }
}
