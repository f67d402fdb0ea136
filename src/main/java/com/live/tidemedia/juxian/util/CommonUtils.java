/*
 * Static string and date helpers: one formats the current time with a fixed pattern, one parses a
 * time string with a pattern the caller supplies into epoch milliseconds, and one treats an empty
 * string or the literal text null as absent.
 */
package com.live.tidemedia.juxian.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDate2() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 按格式把时间字符串转为毫秒
     */
    public static long stringToLong(String time, String formatType) throws ParseException {
        Date date = new SimpleDateFormat(formatType, Locale.CHINA).parse(time);
        // A null date maps to 0. Text that does not match the pattern throws ParseException to the
        // caller instead.
        return date == null ? 0 : date.getTime();
    }

    public static boolean isNull(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }
}
