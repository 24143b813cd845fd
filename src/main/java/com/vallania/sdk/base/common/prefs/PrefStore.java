package com.vallania.sdk.base.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallania.sdk.base.common.AppContextHolder;

/** SharedPreferences of the SDK; before initializeSdk stores a context, reads give the defaults. */
public final class PrefStore {
    private PrefStore() {}

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("vallania_sdk", Context.MODE_PRIVATE);
    }

    public static void put(PrefsKeys key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putBoolean(key.key, value).apply();
    }

    static Object get(PrefsKeys key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? key.defaultValue : prefs.getBoolean(key.key, (Boolean) key.defaultValue);
    }
}
