/*
 * Static helpers that build a component_error TrackEvent and hand it to the shared TrackManager:
 * one names a component whose context was null, the other attaches a message to a known context.
 */
package com.vallania.sdk.track;

import com.vallania.sdk.flow.context.ComponentContext;

/** Tracks failures of components that have no error code to report. */
public final class ErrorReporter {
    private ErrorReporter() {}

    public static void reportMissingContext(String component) {
        TrackManager.getInstance().track(new TrackEvent(null, "component_error")
                .put("component", component).put("error_msg", "component context is null"));
    }

    public static void report(ComponentContext context, String message) {
        TrackManager.getInstance().track(new TrackEvent(context, "component_error").put("error_msg", message));
    }
}
