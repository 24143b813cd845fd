/*
 * The native ad handed to the app. registerViews stores the views, puts this ad in the context
 * under "native_ad", makes each click view dispatch "click" and asks the controller to start the
 * visibility check. destroy undoes this once: it stops a ViewVisibilityTracker kept under
 * "native_visible_tracker", clears the click listeners and dispatches "close".
 */
package com.vallania.sdk.flow.components.nativead;

import android.view.View;

import com.vallania.sdk.ads.nativead.NativeAd;
import com.vallania.sdk.base.common.NativeAdController;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.helper.ViewVisibilityTracker;
import com.vallania.sdk.flow.context.ComponentContext;

/**
 * A loaded native ad. The app draws it in its own views and registers them; the ad is shown when
 * they are seen, and their clicks are the ad's clicks.
 */
public class LoadedNativeAd extends NativeAd {
    public final AdResponse adResponse;
    private final NativeAdController controller;
    private final ComponentContext context;
    private NativeAdViews views;
    private boolean destroyed;

    public LoadedNativeAd(NativeAdController controller, ComponentContext context, AdResponse adResponse) {
        this.controller = controller;
        this.context = context;
        this.adResponse = adResponse;
    }

    public void registerViews(NativeAdViews views) {
        this.views = views;
        context.put("native_ad", this);
        if (views.clickViews != null) {
            // The channel is read when the click happens, not when the listener is set.
            for (View view : views.clickViews) view.setOnClickListener(v -> context.channel.dispatch("click"));
        }
        controller.startViewVisibleCheck(context, views);
    }

    @Override
    public void destroy() {
        // The flag makes repeat calls do nothing, so "close" is dispatched only once.
        if (destroyed) return;
        destroyed = true;
        Object tracker = context.get("native_visible_tracker");
        if (tracker instanceof ViewVisibilityTracker) ((ViewVisibilityTracker) tracker).stop();
        context.remove("native_visible_tracker");
        if (views != null && views.clickViews != null) {
            for (View view : views.clickViews) view.setOnClickListener(null);
        }
        context.channel.dispatch("close");
    }
}
