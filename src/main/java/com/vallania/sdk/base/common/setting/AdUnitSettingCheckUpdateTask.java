/*
 * Runs AdUnitSettingManager.checkUpdate for one unit and ad type as a Runnable for a background
 * executor. An Exception from the request or from parsing is logged instead of propagating, so the
 * unit's stored setting is not touched and the running thread never sees the failure.
 */
package com.vallania.sdk.base.common.setting;

import com.vallania.sdk.ads.banner.ThrowableFormatter;
import com.vallania.sdk.base.common.AdType;
import com.vallania.sdk.base.common.logging.VallaniaLog;

/** Refreshes one ad-unit setting in the background; a failure keeps the old one. */
public class AdUnitSettingCheckUpdateTask implements Runnable {
    private final AdUnitSettingManager manager;
    private final String unitId;
    private final AdType adType;

    public AdUnitSettingCheckUpdateTask(AdUnitSettingManager manager, String unitId, AdType adType) {
        this.manager = manager;
        this.unitId = unitId;
        this.adType = adType;
    }

    @Override
    public void run() {
        try {
            manager.checkUpdate(unitId, adType);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("AdUnitSetting update failed: ", e));
        }
    }
}
