/*
 * Lists the steps that a load and a show report to their controller. Every method has an empty
 * default, so a controller overrides only the ones it needs.
 */
package com.vallania.sdk.flow;

import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.model.ComponentError;

/** What a FlowChannel tells its controller as a load and a show go on; all run on the main thread. */
public interface AdFlowListener {
    default void onAdLoaded(ComponentContext context) {}

    default void onAdReady(ComponentContext context) {}

    default void onAdComplete(ComponentContext context) {}

    default void onLoadFailed(ComponentContext context, ComponentError error) {}

    /**
     * FlowChannel's request sends custom_obtain_current_ad_sessions here with a callback and reads
     * the answer synchronously, so an answer must be given before this returns.
     */
    default void onCustomEvent(String event, Object obj) {}

    default void onFlowValue(String data, Object value) {}

    default void showAdStartHook(ComponentContext context) {}

    default void onShowStart(ComponentContext context) {}

    default void onAdShow(ComponentContext context) {}

    default void onAdClick() {}

    default void trackLeaveApp(ComponentContext context) {}

    default void onVideoComplete() {}

    default void onAdReward(ComponentContext context) {}

    default void onSkip() {}

    default void onEndCardShow(ComponentContext context) {}

    default void onAdClose(ComponentContext context) {}

    default void onAdError(ComponentContext context, ComponentError error) {}

    /**
     * Unless overridden, a show failure falls through to onAdError, so a controller that handles
     * only onAdError still hears about failed shows.
     */
    default void onShowError(ComponentContext context, ComponentError error) {
        onAdError(context, error);
    }

    default void onShowEnd(ComponentContext context) {}

    default void onReset() {}
}
