/*
 * Wraps AdTypeSettingManager.checkUpdate for one ad type as a Runnable for a background executor.
 * An Exception from the request or from parsing is logged rather than rethrown, so a failed
 * refresh never reaches the thread that runs the task.
 */
package com.vallania.sdk.base.common.setting;

import com.vallania.sdk.ads.banner.ThrowableFormatter;
import com.vallania.sdk.base.common.AdType;
import com.vallania.sdk.base.common.logging.VallaniaLog;

/** Refreshes one ad-type setting in the background; a failure keeps the old one. */
public class AdTypeSettingCheckUpdateTask implements Runnable {
    private final AdTypeSettingManager manager;
    private final AdType adType;

    public AdTypeSettingCheckUpdateTask(AdTypeSettingManager manager, AdType adType) {
        this.manager = manager;
        this.adType = adType;
    }

    @Override
    public void run() {
        try {
            manager.checkUpdate(adType);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableFormatter.format("AdTypeSetting update failed: ", e));
        }
    }
}
