package com.vallania.sdk.flow.components.nativead;

import android.view.View;

import java.util.List;

/** The app's views of a native ad: its root, its media view and the views that take clicks. */
public class NativeAdViews {
    public final View rootView;
    public final View mediaView;
    public final List<View> clickViews;

    public NativeAdViews(View rootView, View mediaView, List<View> clickViews) {
        this.rootView = rootView;
        this.mediaView = mediaView;
        this.clickViews = clickViews;
    }
}
