package com.vallania.sdk.flow;

import com.vallania.sdk.flow.components.BaseViewComponent;
import com.vallania.sdk.flow.components.SceneComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The scene components a full-screen ad can name, by their @SceneComponent name. */
public final class AdFlowManager {
    private static final AdFlowManager INSTANCE = new AdFlowManager();
    private final Map<String, Class<? extends BaseViewComponent>> components = new ConcurrentHashMap<>();

    private AdFlowManager() {}

    public static AdFlowManager getInstance() {
        return INSTANCE;
    }

    public void register(Class<? extends BaseViewComponent> component) {
        components.put(component.getAnnotation(SceneComponent.class).value(), component);
    }

    /** A new component for the name, or null when none is registered under it. */
    public BaseViewComponent create(String name) throws ReflectiveOperationException {
        Class<? extends BaseViewComponent> component = name == null ? null : components.get(name);
        return component == null ? null : component.getDeclaredConstructor().newInstance();
    }
}
