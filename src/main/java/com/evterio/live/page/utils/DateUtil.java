/*
 * Formats a count of seconds as zero-padded hours, minutes and seconds; hours keep growing past
 * 24, so 90000 gives 25:00:00.
 */
package com.evterio.live.page.utils;

import java.util.Locale;

public class DateUtil {

    /**
     * 秒数格式化为 时:分:秒，如 3725 -> "01:02:05"
     */
    public static String formatSecond(int second) {
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        int sec = second % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, sec);
    }
}
