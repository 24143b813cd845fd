package com.vallania.sdk.base.common.logging;

import android.os.SystemClock;
import android.util.Log;

/** SDK log: plain messages, messages with a throwable, and numbered duration marks. */
public final class VallaniaLog {
    private static final String TAG = "Vallania";
    private static volatile long startTime;

    public enum AdLogEvent { CUSTOM, CUSTOM_WITH_THROWABLE }

    private VallaniaLog() {}

    public static void log(AdLogEvent event, String message) {
        Log.d(TAG, message);
    }

    public static void log(AdLogEvent event, String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void setStartTime(long elapsedRealtime) {
        startTime = elapsedRealtime;
    }

    /** Logs mark n with the time passed since setStartTime. */
    public static void logDuration(int mark) {
        Log.v(TAG, "    >> [Time Duration] mark " + mark + ": " + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }
}
