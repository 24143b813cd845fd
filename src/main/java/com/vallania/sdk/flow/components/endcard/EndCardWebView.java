/*
 * A FrameLayout that is the end card's whole screen. It holds the creative's WebView and can keep
 * the shown AdResponse and a popup. destroy only removes its children.
 */
package com.vallania.sdk.flow.components.endcard;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.AdActivity;

/** The end card's screen; the creative's WebView goes inside it. */
@SuppressLint("ViewConstructor")
public class EndCardWebView extends FrameLayout {
    public PopupWindow popupWindow;
    public AdResponse adResponse;

    public EndCardWebView(AdActivity activity) {
        super(activity);
    }

    public void bindAdResponse(AdResponse adResponse) {
        this.adResponse = adResponse;
    }

    public void destroy() {
        removeAllViews();
    }
}
