package com.vallania.sdk.flow.model;

import java.util.HashMap;
import java.util.Map;

/** What a component asks its ComponentExecutor for, and where the answer goes. */
public class ComponentRequest {
    public String action;
    public final Map<String, Object> params = new HashMap<>();
    public Callback callback;

    public interface Callback {
        void onResult(ComponentRequest request, Object result);
    }
}
