package com.vallania.sdk.base.common.setting;

/** Holds the one SettingsStore of the process. */
public final class SettingsHolder {
    public static final SettingsStore INSTANCE = new SettingsStore();

    private SettingsHolder() {}
}
