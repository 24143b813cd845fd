/*
 * Singleton that sends TrackEvents. Each event is encoded to JSON on the caller's thread and then
 * posted to the event URL as a background task. An encoding or send failure is logged, and the
 * event is lost.
 */
package com.vallania.sdk.track;

import com.vallania.sdk.ads.banner.ThrowableFormatter;
import com.vallania.sdk.base.common.CommonConstants;
import com.vallania.sdk.base.common.executor.TaskExecutor;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.Http;

/** Posts tracker events in the background; an event that cannot be sent is logged and dropped. */
public final class TrackManager {
    private static final TrackManager INSTANCE = new TrackManager();

    private TrackManager() {}

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public void track(TrackEvent event) {
        // Encoding before the task is queued fixes the body at call time, so a later put on the
        // event does not change what is sent.
        final String body;
        try {
            body = event.toJson().toString();
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("track encode failed: ", e));
            return;
        }
        TaskExecutor.execute(() -> {
            try {
                Http.post(CommonConstants.getEventUrl(), body);
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "track " + event.name + " dropped: " + e);
            }
        }, "track");
    }
}
