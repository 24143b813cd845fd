package com.vallania.sdk.flow.components;

import com.vallania.sdk.flow.components.helper.ComponentHelper;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.executor.ComponentExecutor;
import com.vallania.sdk.flow.model.ComponentError;

import org.json.JSONObject;

/** A scene component: shows a full-screen ad in AdActivity with the ad's template config. */
public abstract class BaseViewComponent {
    public JSONObject config;

    public abstract void show(ComponentContext context, ComponentExecutor executor, JSONObject config);

    /** Ends the component's show, reporting the error first when it failed. */
    public void finishComponent(Object result, boolean success, ComponentError error, ComponentContext context) {
        if (context == null || context.channel == null) {
            ComponentHelper.closeAd();
            return;
        }
        if (!success && error != null) context.channel.controller.onShowError(context, error);
        if (context.channel.executor != null) context.channel.executor.complete();
    }
}
