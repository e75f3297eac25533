package com.galvivo.net.url;

import com.galvivo.global.GlobalConfig;

public class UrlManager {
    /** System property that points the app at another API server (the test server sets it). */
    public static final String PROPERTY = "galvivo.api.url";

    // the API base url, without a trailing slash
    public static String getApiUrl() {
        // The system property wins over the app config. With neither set, the local server on port
        // 8080 is used.
        String url = System.getProperty(PROPERTY);
        if (url == null) {
            url = (String) GlobalConfig.getInstance().getConfig("app.config.api", String.class,
                    "http://127.0.0.1:8080");
        }
        return url;
    }
}
