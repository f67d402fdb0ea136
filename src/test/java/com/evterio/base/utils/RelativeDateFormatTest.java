/*
 * Checks that `RelativeDateFormat.format` turns a timestamp into a Chinese phrase relative to the
 * current time, from seconds ago up to years. `ago` builds the input as a formatted date string,
 * and the last case passes epoch milliseconds instead.
 */
package com.evterio.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RelativeDateFormatTest {

    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String ago(long millis) {
        // Formats the instant `millis` before now with one-second precision, so each case's age is
        // fixed when its string is built.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void eachRangeReadsRelativeToNow() {
        assertEquals("刚刚", RelativeDateFormat.format(ago(10 * 1000)));
        // The extra 5000 ms keeps each case clear of a range boundary while the clock moves
        // between building and formatting; 5 min + 5 s still reads as 5 minutes.
        assertEquals("5分钟前", RelativeDateFormat.format(ago(5 * MINUTE + 5000)));
        // One hour minus 5 s is 59 min 55 s, the top of the minute range, which reads as 59 and
        // not as one hour.
        assertEquals("59分钟前", RelativeDateFormat.format(ago(HOUR - 5000)));
        assertEquals("3小时前", RelativeDateFormat.format(ago(3 * HOUR + 5000)));
        assertEquals("23小时前", RelativeDateFormat.format(ago(DAY - 5000)));
        // One day plus an hour gives the yesterday phrase, and 2 days plus an hour gives "2天前".
        assertEquals("昨天", RelativeDateFormat.format(ago(DAY + HOUR)));
        assertEquals("2天前", RelativeDateFormat.format(ago(2 * DAY + HOUR)));
        assertEquals("29天前", RelativeDateFormat.format(ago(29 * DAY + HOUR)));
        // 65 days reads as 2 months and 400 days as 1 year.
        assertEquals("2个月前", RelativeDateFormat.format(ago(65 * DAY)));
        assertEquals("1年前", RelativeDateFormat.format(ago(400 * DAY)));
        // A plain epoch-millisecond string is also accepted and lands in the same hour range as
        // the formatted form.
        assertEquals("3小时前", RelativeDateFormat.format(String.valueOf(System.currentTimeMillis() - 3 * HOUR - 5000)));
    }

    @Test
    public void unreadableTextIsReturnedAsIs() {
        // Text that parses as neither form comes back unchanged.
        assertEquals("昨日", RelativeDateFormat.format("昨日"));
    }
}
