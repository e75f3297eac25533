package com.galvivo.danmu.model;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * A danmu's display attributes, carried as JSON text in DanmuResp.danmuAttrs.
 */
public class DanmuExtInfo {
    private static final Gson gson = new Gson();

    // 1: scrolls right to left
    public int mode = 1;
    public String color;

    public DanmuExtInfo(String color) {
        this.color = color;
    }

    public String toAttrs() {
        // Static fields are not written, so the JSON holds only mode and color.
        return gson.toJson(this);
    }

    // a danmu without attributes gets white scrolling text
    public static DanmuExtInfo parse(String attrs) {
        // Null or empty attributes give white scrolling text.
        if (TextUtils.isEmpty(attrs)) {
            return new DanmuExtInfo("#FFFFFF");
        }
        // There is no no-arg constructor, so Gson skips field initializers. A missing mode becomes
        // 0, not 1, and a missing color becomes null.
        return gson.fromJson(attrs, DanmuExtInfo.class);
    }
}
