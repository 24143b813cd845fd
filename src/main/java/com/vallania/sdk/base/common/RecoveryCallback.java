/*
 * Receives the result of BannerSessionRecoveryTask on the main thread, then either hands the
 * recovered session to the controller for showing or reports a load failure.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.callbacks.AdInteractionCallback;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.model.ComponentError;

/** Shows a recovered banner session in the view that became visible, or reports 30101 without one. */
public class RecoveryCallback {
    private final BannerAdController controller;
    private final ComponentContext context;
    private final AdInteractionCallback callback;

    public RecoveryCallback(BannerAdController controller, ComponentContext context, AdInteractionCallback callback) {
        this.controller = controller;
        this.context = context;
        this.callback = callback;
    }

    public void onRecovered(AdSession session) {
        // A null session comes from recoverBannerSession when the unit has no stored ad or
        // restoring it failed.
        if (session == null) {
            if (callback != null) controller.onLoadFailed(null, ComponentError.create(30101));
            return;
        }
        // Copies the banner view from this request's context into the recovered session's context
        // before showing it; the keys that restore sets do not include it.
        session.channel.context.put("banner_content_view", context.get("banner_content_view"));
        controller.showAdSession(session);
    }
}
