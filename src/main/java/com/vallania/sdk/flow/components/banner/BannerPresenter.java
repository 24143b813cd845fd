/*
 * Shows a template banner's creative full screen in the AdActivity held by BannerState. start
 * builds an AdWebView tied to the context's channel, makes it the activity's content and
 * dispatches the impression right away. destroy releases the WebView and the lifecycle receiver,
 * and can be called more than once.
 */
package com.vallania.sdk.flow.components.banner;

import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.AdWebView;
import com.vallania.sdk.flow.components.helper.ComponentHelper;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.executor.ComponentExecutor;

import org.json.JSONObject;

/** Shows a template banner's creative full screen and counts its impression. */
public class BannerPresenter {
    public final BannerState state;
    public final ComponentContext context;
    public final AdResponse adResponse;
    public final ComponentExecutor executor;
    public final boolean canClose;
    public AdWebView view;
    public int orientation;

    public BannerPresenter(BannerState state, ComponentContext context, AdResponse adResponse,
                           ComponentExecutor executor, JSONObject config) {
        this.state = state;
        this.context = context;
        this.adResponse = adResponse;
        this.executor = executor;
        // This is read once, so a can_close_ad put into the context later does not change it.
        this.canClose = ComponentHelper.canClose(context, config);
    }

    public void start() {
        view = new AdWebView(state.activity, context.channel);
        view.loadHtml(adResponse.getHtml());
        state.activity.setContentView(view);
        // This records the orientation in which the banner was first shown.
        orientation = state.activity.getResources().getConfiguration().orientation;
        context.channel.dispatch("impression");
    }

    public void destroy() {
        if (view != null) {
            view.destroy();
            view = null;
        }
        if (state.lifecycleReceiver != null) {
            state.lifecycleReceiver.unregister(state.lifecycleReceiver);
            state.lifecycleReceiver = null;
        }
    }
}
