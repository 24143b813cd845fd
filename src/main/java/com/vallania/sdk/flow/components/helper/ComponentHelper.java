package com.vallania.sdk.flow.components.helper;

import com.vallania.sdk.flow.executor.ComponentExecutor;

/** Helpers for scene components. */
public final class ComponentHelper {
    private ComponentHelper() {}

    /** Closes the full-screen ad on screen, if any. */
    public static void closeAd() {
        ComponentExecutor executor = ComponentExecutor.current;
        if (executor != null) executor.complete();
    }
}
