/*
 * One shared instance holds the context; volatile makes a context written on one thread visible to
 * readers on others.
 */
package com.vallania.sdk.base.common;

import android.content.Context;

/** Holds the application context that initializeSdk stores. */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    public volatile Context appContext;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        // Null until a context is stored; AdQueueRecoveryManager skips recovery then.
        return appContext;
    }
}
