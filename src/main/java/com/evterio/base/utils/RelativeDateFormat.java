package com.evterio.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A time ("yyyy-MM-dd HH:mm:ss" or epoch milliseconds) as it reads relative to now: 刚刚 under a
 * minute, then N分钟前, N小时前, 昨天 (24 to 48 hours), N天前 (under 30 days), N个月前 (under a
 * year) and N年前. A text it cannot read is returned as it is.
 */
public class RelativeDateFormat {

    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_MONTH = 30 * ONE_DAY;
    private static final long ONE_YEAR = 365 * ONE_DAY;

    public static String format(String time) {
        Date date;
        try {
            if (time.matches("\\d{10,}")) {
                date = new Date(Long.parseLong(time));
            } else {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            }
        } catch (ParseException | NumberFormatException e) {
            return time;
        }
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < ONE_MINUTE) {
            return "刚刚";
        } else if (delta < ONE_HOUR) {
            return delta / ONE_MINUTE + "分钟前";
        } else if (delta < ONE_DAY) {
            return delta / ONE_HOUR + "小时前";
        } else if (delta < 2 * ONE_DAY) {
            return "昨天";
        } else if (delta < ONE_MONTH) {
            return delta / ONE_DAY + "天前";
        } else if (delta < ONE_YEAR) {
            return delta / ONE_MONTH + "个月前";
        }
        return delta / ONE_YEAR + "年前";
    }
}
