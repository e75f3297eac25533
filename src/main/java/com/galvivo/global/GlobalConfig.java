/*
 * getConfig answers each key from the in-memory map after the first lookup. Otherwise it parses
 * the key's JSON into cls, reading the asset file lazily on first use, and synchronized guards
 * both the map and the file. A key absent from the file returns def and is never cached.
 */
package com.galvivo.global;

import com.galvivo.utils.GlobalApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's config by key, read from the settings file that ships with the app
 * (assets/app_config.json). Each key's object is made once and shared.
 */
public class GlobalConfig {
    private static final GlobalConfig instance = new GlobalConfig();
    private final Gson gson = new Gson();
    private final Map<String, Object> configs = new HashMap<>();
    private JsonObject file;

    public static GlobalConfig getInstance() {
        return instance;
    }

    public synchronized Object getConfig(String key, Class cls, Object def) {
        if (configs.containsKey(key)) {
            return configs.get(key);
        }
        JsonElement element = readFile().get(key);
        if (element == null) {
            return def;
        }
        // Later callers get this same object, so any change to it is seen by all of them.
        Object config = gson.fromJson(element, cls);
        configs.put(key, config);
        return config;
    }

    private JsonObject readFile() {
        if (file == null) {
            try (Reader reader = new InputStreamReader(GlobalApp.getContext().getAssets().open("app_config.json"),
                    StandardCharsets.UTF_8)) {
                file = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                // A missing asset or a top level that is not a JSON object fails here. file stays
                // null, so the next call tries again.
                throw new IllegalStateException("app_config.json", e);
            }
        }
        return file;
    }
}
