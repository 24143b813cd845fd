/*
 * A FrameLayout a banner is handed out in. render swaps in a new AdWebView bound to the show's
 * channel. The listener hears each time the window turns visible. Detaching from the window closes
 * the show on that channel.
 */
package com.vallania.sdk.flow.components.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.FlowChannel;
import com.vallania.sdk.flow.components.AdWebView;

/** The view a loaded banner is handed out as; it shows the ad once it is on screen. */
public class BannerAdView extends FrameLayout {
    public interface OnBecameVisibleListener {
        void onBecameVisible();
    }

    private OnBecameVisibleListener listener;
    private FlowChannel channel;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setOnBecameVisibleListener(OnBecameVisibleListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // This fires on every change to VISIBLE, not only the first, so the listener must cope
        // with repeats.
        if (visibility == VISIBLE && listener != null) listener.onBecameVisible();
    }

    public void render(FlowChannel channel, AdResponse ad) {
        this.channel = channel;
        // This drops any earlier creative, so a second render shows only the new one.
        removeAllViews();
        AdWebView webView = new AdWebView(getContext(), channel);
        webView.loadHtml(ad.getHtml());
        addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Leaving the screen ends the banner's show. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (channel != null) {
            channel.dispatch("close");
            // Clearing the channel means a later detach dispatches no second close until render
            // binds a channel again.
            channel = null;
        }
    }
}
