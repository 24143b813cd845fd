package com.vallania.sdk.flow.context;

import com.vallania.sdk.flow.FlowChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values that the steps of one load and show share by name; a null value removes its name. */
public class ComponentContext {
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    public volatile FlowChannel channel;

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        if (value == null) values.remove(key);
        else values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
