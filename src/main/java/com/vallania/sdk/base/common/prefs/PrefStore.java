package com.vallania.sdk.base.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallania.sdk.base.common.AppContextHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPreferences of the SDK. A choice made before initializeSdk stores a context is kept here
 * and read back, and is written to SharedPreferences once a context is there.
 */
public final class PrefStore {
    private static final Map<PrefsKeys, Boolean> PENDING = new ConcurrentHashMap<>();

    private PrefStore() {}

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences("vallania_sdk", Context.MODE_PRIVATE);
        for (PrefsKeys key : PENDING.keySet()) {
            Boolean value = PENDING.remove(key);
            if (value != null) prefs.edit().putBoolean(key.key, value).apply();
        }
        return prefs;
    }

    public static void put(PrefsKeys key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putBoolean(key.key, value).apply();
        else PENDING.put(key, value);
    }

    static Object get(PrefsKeys key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? PENDING.getOrDefault(key, (Boolean) key.defaultValue)
                : prefs.getBoolean(key.key, (Boolean) key.defaultValue);
    }
}
