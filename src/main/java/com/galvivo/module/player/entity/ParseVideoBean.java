package com.galvivo.module.player.entity;

import com.galvivo.net.data.DramaVideosBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The parse service's answer for one play path: {"success", "url", "redirect", "headers"}.
 */
public class ParseVideoBean {
    // headers the player must send with the play url
    public Map<String, String> headers = new HashMap<>();
    // the video this result belongs to (set by batch parsing)
    public DramaVideosBean video;

    private boolean success;
    private boolean redirect;
    private String parseUrl;

    /**
     * A missing field takes its org.json default: false for success and redirect, and an empty url
     * rather than null.
     */
    public static ParseVideoBean fromJson(JSONObject json) throws JSONException {
        ParseVideoBean bean = new ParseVideoBean();
        bean.success = json.optBoolean("success");
        bean.redirect = json.optBoolean("redirect");
        bean.parseUrl = json.optString("url");
        JSONObject headers = json.optJSONObject("headers");
        // With no headers object, headers stays an empty map, never null.
        if (headers != null) {
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bean.headers.put(key, headers.getString(key));
            }
        }
        return bean;
    }

    // parsed
    public boolean isSuccess() {
        return success;
    }

    // the play url answers a redirect that must be resolved first
    public boolean isRedirect() {
        return redirect;
    }

    public String getParseUrl() {
        return parseUrl;
    }

    /**
     * The only way to change parseUrl after fromJson.
     */
    public void setParseUrl(String parseUrl) {
        this.parseUrl = parseUrl;
    }
}
