package com.vallania.sdk.flow.executor;

import com.vallania.sdk.base.common.view.WebViewHolder;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.FlowChannel;
import com.vallania.sdk.flow.components.AdActivity;
import com.vallania.sdk.flow.components.AdWebView;
import com.vallania.sdk.flow.model.ComponentRequest;

import java.util.concurrent.atomic.AtomicBoolean;

/** Serves the requests of the scene component on screen and ends its show once. */
public class ComponentExecutor {
    /** The executor of the full-screen ad on screen, if any. */
    public static volatile ComponentExecutor current;

    private final FlowChannel channel;
    private final AtomicBoolean completed = new AtomicBoolean(false);
    private WebViewHolder webView;

    public ComponentExecutor(FlowChannel channel) {
        this.channel = channel;
        current = this;
    }

    /** "get_web_view" answers with a WebViewHolder loaded with the ad's creative; others with null. */
    public void execute(ComponentRequest request) {
        Object result = null;
        if ("get_web_view".equals(request.action)) {
            AdActivity activity = (AdActivity) channel.context.get("activity");
            AdResponse ad = (AdResponse) channel.context.get("show_ad");
            if (activity != null && ad != null) {
                webView = new WebViewHolder(new AdWebView(activity, channel), ad.getHtml());
                result = webView;
            }
        }
        if (request.callback != null) request.callback.onResult(request, result);
    }

    public void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /** Closes the activity and ends the show; later calls do nothing. */
    public void complete() {
        if (!completed.compareAndSet(false, true)) return;
        if (current == this) current = null;
        AdActivity activity = (AdActivity) channel.context.get("activity");
        if (activity != null && !activity.isFinishing()) activity.finish();
        channel.finishShow();
    }
}
