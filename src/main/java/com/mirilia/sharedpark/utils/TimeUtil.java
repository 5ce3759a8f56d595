/*
 * Formats epoch milliseconds as date text at three precisions and parses dotted date-time text
 * back into epoch seconds. Each call builds a new SimpleDateFormat with the China locale in the
 * device's default time zone.
 */
package com.mirilia.sharedpark.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String parseDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String parseDateHM(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static String parse_Date(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** "2019.5.1 08:00" 转成秒数字符串 */
    public static String gettimeInMillis2(String time) {
        try {
            // Dividing by 1000 truncates to whole seconds, and text that fails to parse yields ""
            // instead of throwing.
            return String.valueOf(new SimpleDateFormat("yyyy.M.d HH:mm", Locale.CHINA).parse(time).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }
}
