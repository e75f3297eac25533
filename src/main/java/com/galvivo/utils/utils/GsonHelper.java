/*
 * Singleton wrapper that deserializes JSON into a given class through one static Gson instance
 * shared by every caller.
 */
package com.galvivo.utils.utils;

import com.google.gson.Gson;

public class GsonHelper {
    private static final GsonHelper instance = new GsonHelper();
    private static final Gson gson = new Gson();

    public static GsonHelper getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
