package com.vallania.sdk.base.common;

import android.os.Handler;
import android.os.Looper;

/** Looks for a stored banner ad off the main thread and hands the session back on it. */
public class BannerSessionRecoveryTask implements Runnable {
    private final AdQueueRecoveryManager manager;
    private final RecoveryCallback callback;
    private final String unitId;

    public BannerSessionRecoveryTask(AdQueueRecoveryManager manager, RecoveryCallback callback, String unitId) {
        this.manager = manager;
        this.callback = callback;
        this.unitId = unitId;
    }

    @Override
    public void run() {
        AdSession session = manager.recoverBannerSession(unitId);
        new Handler(Looper.getMainLooper()).post(() -> callback.onRecovered(session));
    }
}
