/*
 * Regex-based parse in which each match yields one danmaku. Entries with fewer than four comma
 * fields are skipped, and a null source gives an empty collection.
 */
package com.galvivo.danmu;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Parses bilibili danmu xml: each {@code <d p="seconds,mode,size,color,...">text</d>} becomes a
 * danmaku with its time (ms), text and colour.
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    /**
     * Group 1 is the p attribute and group 2 the text. Text containing '<' does not match, so that
     * entry is skipped.
     */
    private static final Pattern ITEM = Pattern.compile("<d p=\"([^\"]*)\">([^<]*)</d>");

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        if (dataSource == null) {
            return danmakus;
        }
        Matcher matcher = ITEM.matcher(dataSource);
        while (matcher.find()) {
            String[] attrs = matcher.group(1).split(",");
            if (attrs.length < 4) {
                continue;
            }
            BaseDanmaku danmaku = new BaseDanmaku();
            // Converts float seconds to truncated milliseconds, so "12.5" gives 12500.
            danmaku.setTime((long) (Float.parseFloat(attrs[0]) * 1000));
            danmaku.text = matcher.group(2);
            // The field is a decimal RGB value, and OR-ing 0xFF000000 makes it opaque: 16777215
            // becomes 0xFFFFFFFF.
            danmaku.textColor = 0xFF000000 | Integer.parseInt(attrs[3]);
            danmakus.add(danmaku);
        }
        return danmakus;
    }
}
