/*
 * Models one tracker event and turns it into JSON for TrackManager. The constructors take the ad
 * id from an AdResponse and the session and slot ids from a ComponentContext. put and putOptional
 * add parameters fluently, and toJson writes the fixed fields, a timestamp and the parameters as a
 * nested object.
 */
package com.vallania.sdk.track;

import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.ComponentContext;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** One tracker event: its name, the session and ad it belongs to, and its parameters. */
public class TrackEvent {
    public final String name;
    public String sessionId;
    public String slotId;
    public String adId;
    public String cachedAdId;
    public String loadSource;
    /**
     * A LinkedHashMap, so toJson walks the parameters in the order they were put.
     */
    public final Map<String, Object> params = new LinkedHashMap<>();

    /** The source is the ComponentContext of the event's session, or the AdResponse it is about. */
    public TrackEvent(Object source, String name) {
        // A ComponentContext source supplies both the context and its current_ad entry as the ad.
        // An AdResponse source gives no context. Any other object, null included, leaves both
        // null.
        this(source instanceof AdResponse ? (AdResponse) source
                        : source instanceof ComponentContext ? (AdResponse) ((ComponentContext) source).get("current_ad") : null,
                source instanceof ComponentContext ? (ComponentContext) source : null, name);
    }

    public TrackEvent(AdResponse ad, ComponentContext context, String name) {
        this.name = name;
        this.adId = ad == null ? null : ad.getId();
        if (context != null) {
            this.sessionId = (String) context.get("adSessionId");
            // The slot id is read only when both the channel and its unit info exist, so an event
            // from a context without a channel carries no slot id.
            if (context.channel != null && context.channel.unitInfo != null) {
                this.slotId = context.channel.unitInfo.getSlotId();
            }
        }
    }

    public TrackEvent put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** Puts the value only when there is one. */
    public TrackEvent putOptional(String key, Object value) {
        return value == null ? this : put(key, value);
    }

    JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject()
                .put("event", name)
                .putOpt("session_id", sessionId)
                .putOpt("slot_id", slotId)
                .putOpt("ad_id", adId)
                .putOpt("cached_ad_id", cachedAdId)
                .putOpt("load_source", loadSource)
                .put("ts", System.currentTimeMillis());
        JSONObject values = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) values.put(entry.getKey(), entry.getValue());
        return json.put("params", values);
    }
}
