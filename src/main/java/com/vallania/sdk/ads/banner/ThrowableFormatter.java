package com.vallania.sdk.ads.banner;

import android.util.Log;

/** Appends a throwable's stack trace to a log message. */
public final class ThrowableFormatter {
    private ThrowableFormatter() {}

    public static String format(String message, Throwable t) {
        return message + Log.getStackTraceString(t);
    }
}
