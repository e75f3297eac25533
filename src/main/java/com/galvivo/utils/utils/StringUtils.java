package com.galvivo.utils.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * 毫秒转换为 mm:ss, 超过一小时为 hh:mm:ss
     */
    public static String formatMillis(long ms) {
        return formatSeconds((int) (ms / 1000));
    }

    /**
     * 秒转换为 mm:ss, 超过一小时为 hh:mm:ss
     */
    public static String formatSeconds(int s) {
        int hours = s / 3600;
        int minutes = s % 3600 / 60;
        int seconds = s % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
