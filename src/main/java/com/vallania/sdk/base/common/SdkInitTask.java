/*
 * Runs the slow part of SDK start-up on a background thread and reports the outcome to the
 * listener through safeCallbackOnMainThread. The steps run in a fixed order: settings, flow
 * components, the initialized flag, a sdk_init track event, then the success callback.
 */
package com.vallania.sdk.base.common;

import android.content.Context;

import com.vallania.sdk.ads.banner.ThrowableFormatter;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.TrackManager;

/**
 * Background part of initializeSdk: fetches the app setting, registers the flow components and
 * marks the SDK initialized. A failure clears the initializing flag so that a later call can retry.
 */
public class SdkInitTask implements Runnable {
    private final Context context;
    private final SdkInitParams params;
    private final SDKInitCallback listener;

    public SdkInitTask(Context context, SdkInitParams params, SDKInitCallback listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            SettingsHolder.INSTANCE.load(params.appKey);
            BaseAdController.initSdkFlow();
            // The flag is set only after settings and flow components are in place, so code that
            // polls it, such as ExampleApp, sees them ready.
            VallaNiaAds.getSdkInitialized().set(true);
            TrackManager.getInstance().track(new TrackEvent(null, "sdk_init").put("app_key", params.appKey));
            VallaNiaAds.safeCallbackOnMainThread(listener, true, null);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("SDK init failed: ", e));
            VallaNiaAds.getSdkInitializing().set(false);
            VallaNiaAds.safeCallbackOnMainThread(listener, false,
                    ComponentError.createCustomInternalMsg(10101, String.valueOf(e.getMessage())));
        }
    }
}
