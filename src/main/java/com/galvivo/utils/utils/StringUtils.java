package com.galvivo.utils.utils;

import java.util.Locale;

public class StringUtils {

    public static String formatMillis(long ms) {
        return formatSeconds((int) (ms / 1000));
    }

    // mm:ss, 超过一小时 hh:mm:ss
    public static String formatSeconds(int s) {
        if (s >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
