/*
 * Static helpers for input checks, unit and coordinate conversion, installed-package queries, and
 * date formatting and arithmetic.
 */
package com.mirilia.sharedpark.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNoEmpty(String s) {
        return !isEmpty(s);
    }

    /** 空或只有空白 */
    public static boolean isEmptyNoNull(String s) {
        // Unlike isEmpty, a string of only spaces also counts as empty here.
        return s == null || s.trim().length() == 0;
    }

    /** 大陆手机号：1 开头的 11 位数字 */
    public static boolean isMobile(String s) {
        // matches tests the whole string, so any extra character before or after the eleven digits
        // fails.
        return s != null && s.matches("1\\d{10}");
    }

    /** 身份证号：15 位数字，或 17 位数字加数字/X */
    public static boolean isIdentity(String s) {
        return s != null && s.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /** 车牌号：省份简称 + 字母 + 5 位(新能源 6 位)字母数字 */
    public static boolean isPlateNo(TextView tv) {
        // The text is trimmed and upper-cased first, so lower-case letters pass; a matching plate
        // has 7 or 8 characters in all.
        return tv.getText().toString().trim().toUpperCase(Locale.ROOT)
                .matches("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4}[A-Z0-9挂学警港澳]{1,2}");
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, plus 0.5 makes
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 高德(GCJ-02)坐标转百度(BD-09)坐标，返回 {纬度, 经度} */
    public static double[] gaoDeToBaidu(double lat, double lon) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
        // The result is latitude first, then longitude, the same order as the arguments.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** 是否安装了该应用 */
    public static boolean checkPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static PackageInfo getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 服务器的时间是秒(10 位)，生日等已乘 1000 的按毫秒 */
    public static String getDateTime(long time, String pattern) {
        // Values below 10000000000 in size are taken as seconds and scaled, so 1500000000 becomes
        // 1500000000000 ms; larger values are used as milliseconds.
        if (Math.abs(time) < 10000000000L) {
            time *= 1000;
        }
        // A new formatter is made per call, since SimpleDateFormat is not safe to share across
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static Date stringToDateTime(String s, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(s);
        } catch (ParseException e) {
            // Unparsable text gives null, which callers must check for.
            return null;
        }
    }

    /** month 从 1 开始，返回如 "周一" */
    public static String getWeekOfDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence month - 1; the time of day stays at the current time.
        c.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the array
        // index.
        return new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 从今天到 end 的整月数(end 为月末时算满月) */
    public static long CalculateTime(Date end) {
        Calendar now = Calendar.getInstance();
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        long months = (e.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12L
                + e.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        int day = e.get(Calendar.DAY_OF_MONTH);
        // A month is not counted when the end day falls before today's day, unless the end is the
        // last day of its month. For example, with today the 20th and the end the 15th two months
        // later, 2 becomes 1. With the end the 28th of a 28-day month and today the 30th, 28 is
        // that month's last day, so the count stays whole.
        if (day < now.get(Calendar.DAY_OF_MONTH) && day < e.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // An end date in the past gives 0, never a negative count.
        return Math.max(months, 0);
    }
}
