package com.vallania.sdk.flow.components.helper;

import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.executor.ComponentExecutor;

import org.json.JSONObject;

/** Helpers for scene components. */
public final class ComponentHelper {
    private ComponentHelper() {}

    /** Closes the full-screen ad on screen, if any. */
    public static void closeAd() {
        ComponentExecutor executor = ComponentExecutor.current;
        if (executor != null) executor.complete();
    }

    /** Whether back closes the ad: the load's can_close_ad where it has one, else the template's can_close. */
    public static boolean canClose(ComponentContext context, JSONObject config) {
        Object canCloseAd = context.get("can_close_ad");
        if (canCloseAd != null) return Boolean.parseBoolean(String.valueOf(canCloseAd));
        return config == null || config.optBoolean("can_close", true);
    }
}
