package com.vallania.sdk.base.common;

/** Identifies the ad handed to developer callbacks: its unit, bid token and whether it came from cache. */
public class MaticooIds {
    private final String unitId;
    private volatile String bidToken;
    private volatile boolean cache;

    public MaticooIds(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    @Override
    public String toString() {
        return "MaticooIds{unitId=" + unitId + ", cache=" + cache + "}";
    }
}
