package com.vallania.sdk.mobileads.adflow;

/** The ad unit a controller loads for; its slot id is the unit id. */
public class AdUnitInfo {
    private final String unitId;
    public final int adType;

    public AdUnitInfo(String unitId, int adType) {
        this.unitId = unitId;
        this.adType = adType;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getSlotId() {
        return unitId;
    }
}
