package com.vallania.sdk.base.common;

/** Background look into the database after isReady or show found nothing, unless recovery already ran. */
public class DatabaseCheckTask implements Runnable {
    private final AdQueueRecoveryManager manager;
    private final String unitId;
    private final String source;
    private final boolean recovered;

    public DatabaseCheckTask(AdQueueRecoveryManager manager, String unitId, String source, boolean recovered) {
        this.manager = manager;
        this.unitId = unitId;
        this.source = source;
        this.recovered = recovered;
    }

    @Override
    public void run() {
        if (!recovered) manager.tryRecover(unitId, "check_" + source);
    }
}
