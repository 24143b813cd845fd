/*
 * Places the creative's WebView from a WebViewHolder full size inside the EndCardWebView and makes
 * that the activity's content. It then dispatches impression, then endcard_show, on the context's
 * channel. handleBackPressed answers back, and destroy releases the holder once.
 */
package com.vallania.sdk.flow.components.endcard;

import android.app.Activity;
import android.view.ViewGroup;

import com.vallania.sdk.base.common.view.WebViewHolder;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.helper.ComponentHelper;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.executor.ComponentExecutor;

import org.json.JSONObject;

/** Puts the creative's WebView on the end card screen, then counts the impression and the end card. */
public class EndCardPresenter {
    public final EndCardWebView view;
    public final ComponentContext context;
    public final AdResponse adResponse;
    public final ComponentExecutor executor;
    public final JSONObject config;
    public WebViewHolder platform;
    public int orientation;

    public EndCardPresenter(EndCardWebView view, ComponentContext context, AdResponse adResponse,
                            ComponentExecutor executor, JSONObject config) {
        this.view = view;
        this.context = context;
        this.adResponse = adResponse;
        this.executor = executor;
        this.config = config;
    }

    public void present(WebViewHolder holder) {
        platform = holder;
        view.addView(holder.getController(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view was built with an AdActivity as its context, so the cast holds.
        Activity activity = (Activity) view.getContext();
        activity.setContentView(view);
        orientation = activity.getResources().getConfiguration().orientation;
        context.channel.dispatch("impression");
        context.channel.dispatch("endcard_show");
    }

    /** Back closes the ad when the load's can_close_ad, or else its template, allows it. */
    public boolean handleBackPressed() {
        // The rule is read at each back press, so a can_close_ad put into the context later does
        // take effect. When closing is allowed, complete finishes the activity and ends the show
        // before true is returned.
        if (ComponentHelper.canClose(context, config)) {
            executor.complete();
            return true;
        }
        return false;
    }

    public void destroy() {
        if (platform != null) {
            platform.destroy();
            platform = null;
        }
    }
}
