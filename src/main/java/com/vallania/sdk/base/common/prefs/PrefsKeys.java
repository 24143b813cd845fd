package com.vallania.sdk.base.common.prefs;

/** Stored privacy choices, each with the value it has before the app sets it. */
public enum PrefsKeys {
    DO_NOT_TRACK("do_not_track", Boolean.FALSE),
    GDPR_CONSENT("gdpr_consent", Boolean.FALSE);

    public final String key;
    public final Object defaultValue;

    PrefsKeys(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public Object get() {
        return PrefStore.get(this);
    }
}
