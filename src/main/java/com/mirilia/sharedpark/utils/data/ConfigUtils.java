/*
 * Formats a Date as yyyy-MM-dd in the default time zone; the calendar matches picked days by this
 * text.
 */
package com.mirilia.sharedpark.utils.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConfigUtils {
    /** The calendar's date text, e.g. "2024-03-05". */
    public static String simpleDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
