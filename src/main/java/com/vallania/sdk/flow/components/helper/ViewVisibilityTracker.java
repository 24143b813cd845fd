/*
 * start posts the first check to the main looper. Each failing check reposts itself. The first
 * passing check runs the callback and posts nothing more, so polling ends there or on stop.
 */
package com.vallania.sdk.flow.components.helper;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Runs its callback once, when at least the given share of the view is on screen; checks every 100 ms. */
public class ViewVisibilityTracker {
    private static final long INTERVAL_MS = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final double visibleRatio;
    private final Runnable onVisible;
    private final Runnable check = this::check;

    public ViewVisibilityTracker(View view, double visibleRatio, Runnable onVisible) {
        this.view = view;
        this.visibleRatio = visibleRatio;
        this.onVisible = onVisible;
    }

    public void start() {
        handler.post(check);
    }

    public void stop() {
        handler.removeCallbacks(check);
    }

    private void check() {
        // Long math keeps large sizes from overflowing int. For a 200 x 100 view at ratio 0.5, the
        // area is 20000, so a visible 200 x 50 rect (10000) passes. An area of 0 never passes, so
        // a view that is not yet laid out keeps being polled.
        long area = (long) view.getWidth() * view.getHeight();
        Rect rect = new Rect();
        if (view.isShown() && area > 0 && view.getGlobalVisibleRect(rect)
                && (long) rect.width() * rect.height() >= visibleRatio * area) {
            onVisible.run();
        } else {
            handler.postDelayed(check, INTERVAL_MS);
        }
    }
}
