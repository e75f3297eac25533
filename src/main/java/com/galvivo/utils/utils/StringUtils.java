/*
 * Formats durations as zero-padded clock text. Milliseconds are cut down to whole seconds first.
 */
package com.galvivo.utils.utils;

import java.util.Locale;

public class StringUtils {

    public static String formatMillis(long ms) {
        // Integer division drops the milliseconds: 125999 ms becomes 125 s, which is formatted as
        // 02:05.
        return formatSeconds((int) (ms / 1000));
    }

    // mm:ss, 超过一小时 hh:mm:ss
    public static String formatSeconds(int seconds) {
        // 3725 s gives 01:02:05, while 3599 s stays on the short form as 59:59.
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
