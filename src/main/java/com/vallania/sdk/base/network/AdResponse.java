package com.vallania.sdk.base.network;

import org.json.JSONException;
import org.json.JSONObject;

/** One ad as the ad server sends it; the raw JSON is what the database keeps. */
public class AdResponse {
    private final String raw;
    private final JSONObject json;
    private volatile int status;

    private AdResponse(String raw) throws JSONException {
        this.raw = raw;
        this.json = new JSONObject(raw);
    }

    public static AdResponse parse(String raw) throws JSONException {
        return new AdResponse(raw);
    }

    public String getRaw() {
        return raw;
    }

    public String getId() {
        return json.optString("id");
    }

    public String getLoadSessionId() {
        return json.optString("load_session_id");
    }

    public int getPolling() {
        return json.optInt("polling");
    }

    public boolean isHB() {
        return json.optBoolean("is_hb");
    }

    public String getHtml() {
        return json.optString("html");
    }

    /** Name of the scene component that shows a full-screen ad. */
    public String getTemplate() {
        return json.optString("template");
    }

    public JSONObject getTemplateConfig() {
        JSONObject config = json.optJSONObject("template_config");
        return config == null ? new JSONObject() : config;
    }

    public int getRenderWidth() {
        return json.optInt("render_width", 320);
    }

    public int getRenderHeight() {
        return json.optInt("render_height", 50);
    }

    public String getImpressionUrl() {
        return json.optString("imp_url");
    }

    public String getClickUrl() {
        return json.optString("click_url");
    }

    public String getLandingUrl() {
        return json.optString("landing_url");
    }

    public long getExpireAt() {
        return json.optLong("expire_at", Long.MAX_VALUE);
    }

    /** The browser agent that the ad asks for (1 native, else in-app), or null when it names none. */
    public Integer getBrowserAgent() {
        return json.has("browser_agent") ? json.optInt("browser_agent") : null;
    }

    /** 2 once the ad has been shown. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
