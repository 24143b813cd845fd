package com.vallania.sdk.base.common.view;

import com.vallania.sdk.flow.components.AdWebView;

/** A WebView that has been given the creative of the ad to show. */
public class WebViewHolder {
    private final AdWebView webView;
    private final boolean loaded;

    public WebViewHolder(AdWebView webView, String html) {
        this.webView = webView;
        this.loaded = html != null && !html.isEmpty();
        if (loaded) webView.loadHtml(html);
    }

    public boolean isReady() {
        return loaded;
    }

    public AdWebView getController() {
        return webView;
    }

    public void destroy() {
        webView.destroy();
    }
}
