/*
 * Stores the impression result on the ad's context under impression_reported and also sends it as
 * an imp_api_result track event.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.track.TrackManager;

/** Records whether the impression call of a shown ad reached the ad server. */
public class ImpressionApiCallback implements ApiResultCallback {
    private final ComponentContext context;

    public ImpressionApiCallback(ComponentContext context) {
        this.context = context;
    }

    @Override
    public void onResult(Object result) {
        // A null context skips the put, but the event is still tracked, with a null context.
        if (context != null) context.put("impression_reported", result);
        TrackManager.getInstance().track(new TrackEvent(context, "imp_api_result").put("result", result));
    }
}
