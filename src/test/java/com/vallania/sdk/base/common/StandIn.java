package com.vallania.sdk.base.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Runs the stand-in server for the tests and initializes the SDK against it. */
final class StandIn {
    static StandInServer server;

    private StandIn() {}

    static StandInServer server() throws Exception {
        if (server == null) server = new StandInServer(0);
        System.setProperty("vallania.host", server.url());
        return server;
    }

    /** A fresh initializeSdk with the app key, as after a new start of the app. */
    static void initSdk(String appKey) throws Exception {
        server();
        VallaNiaAds.getSdkInitialized().set(false);
        VallaNiaAds.getSdkInitializing().set(false);
        boolean[] done = new boolean[1];
        VallaNiaAds.initializeSdk(RuntimeEnvironment.getApplication(), new SdkInitParams(appKey),
                new SDKInitCallback() {
                    @Override public void onSuccess() { done[0] = true; }
                    @Override public void onError(com.vallania.sdk.flow.model.ComponentError error) { }
                });
        await(() -> done[0]);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static boolean received(String prefix) {
        return server.received.stream().anyMatch(line -> line.startsWith(prefix));
    }
}
