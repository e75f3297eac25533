/*
 * Process-wide registry mapping an interface class to one provider object. A second register for
 * the same class replaces the first, and getProvider returns null for a class never registered.
 */
package com.galvivo.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Providers by their interface, registered by the app at start.
 */
public class ComponentManager {

    private static final ComponentManager INSTANCE = new ComponentManager();

    private final Map<Class, Object> providers = new HashMap<>();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public Object getProvider(Class clazz) {
        return providers.get(clazz);
    }

    public void register(Class clazz, Object provider) {
        providers.put(clazz, provider);
    }
}
