package com.vallania.sdk.base.common;

import com.vallania.sdk.flow.context.ComponentContext;

import java.util.concurrent.CopyOnWriteArraySet;

/** Sessions whose ad is loaded and not yet finished; a channel adds its session when its load succeeds. */
public final class AdSessionRegistry {
    public static final CopyOnWriteArraySet<AdSession> activeSessions = new CopyOnWriteArraySet<>();

    private AdSessionRegistry() {}

    /** Drops the session of the context's channel; a null context removes nothing. */
    public static void remove(ComponentContext context) {
        if (context != null && context.channel != null) {
            activeSessions.remove(context.channel.session);
        }
    }
}
