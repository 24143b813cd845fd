package com.vallania.sdk.base.common.setting;

/** Where controllers find the ad-unit setting manager. */
public final class AdUnitSettingProvider {
    public static final AdUnitSettingManager manager = new AdUnitSettingManager();

    private AdUnitSettingProvider() {}
}
