package com.vallania.sdk.flow.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallania.sdk.flow.FlowChannel;

/**
 * Shows a creative. The creative reports its events by navigating to vallania://<stage>
 * (click, close, video_complete, skip), which goes to the session's channel.
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class AdWebView extends WebView {
    public AdWebView(Context context, FlowChannel channel) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request overload forwards to the URL overload, so both platform callbacks
                // share one check.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!"vallania".equals(uri.getScheme())) return false;
                channel.dispatch(uri.getHost(), AdWebView.this);
                return true;
            }
        });
    }

    public void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void refresh() {
        onResume();
    }

    public void pause() {
        onPause();
    }
}
