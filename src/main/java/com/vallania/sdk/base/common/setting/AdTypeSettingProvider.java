package com.vallania.sdk.base.common.setting;

/** Where controllers find the ad-type setting manager. */
public final class AdTypeSettingProvider {
    public static final AdTypeSettingManager manager = AdTypeSettingManager.INSTANCE;

    private AdTypeSettingProvider() {}
}
