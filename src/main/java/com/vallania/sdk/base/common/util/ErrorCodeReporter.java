package com.vallania.sdk.base.common.util;

import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.model.ComponentError;

/** Reports a component's show failure with its code to the controller of the context's channel. */
public final class ErrorCodeReporter {
    private ErrorCodeReporter() {}

    public static void report(ComponentContext context, int code, String message) {
        if (context != null && context.channel != null && context.channel.controller != null) {
            context.channel.controller.onShowError(context, ComponentError.createCustomInternalMsg(code, message));
        }
    }
}
