/*
 * Parses an API expression of the form @{Module.method()} and runs it on the calling thread, or
 * through TaskExecutor when the config is async. call wraps invoke in one Runnable, so both paths
 * hand the result to the callback the same way. With async, the callback runs on TaskExecutor's
 * thread. invoke knows only the Tracking module's two methods. It reads the ad from the context
 * under "show_ad" and posts a small JSON body to that ad's impression URL.
 */
package com.vallania.sdk.flow.api;

import android.text.TextUtils;

import com.vallania.sdk.base.common.executor.TaskExecutor;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.Http;
import com.vallania.sdk.flow.context.ComponentContext;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the API calls that the flow names as expressions. Tracking.trackAdImpression and
 * Tracking.trackAdReward post to the impression URL of the shown ad; the callback gets true when
 * the server took it, false otherwise.
 */
public final class ApiRegistry {
    public static final ApiRegistry INSTANCE = new ApiRegistry();
    /**
     * The pattern must match the whole expression: "@{Tracking.trackAdReward()}" gives group 1
     * "Tracking" and group 2 "trackAdReward". Spaces or arguments make the match fail.
     */
    private static final Pattern EXPRESSION = Pattern.compile("@\\{(\\w+)\\.(\\w+)\\(\\)}");

    private ApiRegistry() {}

    public void call(ApiCallConfig config, ComponentContext context, ApiResultCallback callback) {
        Runnable run = () -> {
            boolean result = invoke(config.expression, context);
            if (callback != null) callback.onResult(result);
        };
        if (config.async) TaskExecutor.execute(run, "api_call");
        else run.run();
    }

    private boolean invoke(String expression, ComponentContext context) {
        // A null expression is matched as the empty string, so it fails the match and gives false
        // instead of throwing.
        Matcher matcher = EXPRESSION.matcher(expression == null ? "" : expression);
        if (!matcher.matches() || !"Tracking".equals(matcher.group(1)) || context == null) return false;
        String type;
        switch (matcher.group(2)) {
            case "trackAdImpression": type = "impression"; break;
            case "trackAdReward": type = "reward"; break;
            default: return false;
        }
        AdResponse ad = (AdResponse) context.get("show_ad");
        if (ad == null || TextUtils.isEmpty(ad.getImpressionUrl())) return false;
        try {
            // The result is true once Http.post returns without throwing. Any exception, including
            // one from building the JSON, is logged and gives false. putOpt leaves out session_id
            // when the context has no adSessionId.
            Http.post(ad.getImpressionUrl(), new JSONObject()
                    .put("type", type)
                    .put("ad_id", ad.getId())
                    .putOpt("session_id", context.get("adSessionId")).toString());
            return true;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "api call " + expression + " failed: " + e);
            return false;
        }
    }
}
