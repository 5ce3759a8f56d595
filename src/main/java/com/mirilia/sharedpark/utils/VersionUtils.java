/*
 * Reads the installed app's version name and version code from the PackageManager, and compares
 * dotted numeric version strings segment by segment.
 */
package com.mirilia.sharedpark.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * 获取当前程序的版本名
     *
     * @param context context
     * @return 获取当前的版本名 失败的话返回为空字符串
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static int getVersionCode(Context context) {
        // Returned as 0 when the package lookup fails.
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 版本大小比较
     *
     * @param v1
     * @param v2
     * @return 如果v1>v2返回-1，v1=v2返回0，v1<v2返回1，如果版本号非法返回-2
     */
    public static int compareVersions(String v1, String v2) {
        // A null argument throws NullPointerException here, before the -2 check.
        v1 = v1.trim();
        v2 = v2.trim();
        // Accepts only digits separated by single dots, so "1.2a", "1..2" and ".1" all give -2.
        if (!v1.matches("[0-9]+(\\.[0-9]+)*") || !v2.matches("[0-9]+(\\.[0-9]+)*")) {
            return -2;
        }
        String[] versionArr1 = v1.split("\\.");
        String[] versionArr2 = v2.split("\\.");
        int v1Length = versionArr1.length;
        int v2Length = versionArr2.length;
        int maxLen = v1Length > v2Length ? v1Length : v2Length;
        // Shared segments are compared as integers, not as text, so "1.10" against "1.9" returns
        // -1.
        for (int i = 0; i < maxLen; i++) {
            if (i < v1Length && i < v2Length) {
                // A segment that passes the pattern but exceeds the int range throws
                // NumberFormatException.
                int num1 = Integer.parseInt(versionArr1[i]);
                int num2 = Integer.parseInt(versionArr2[i]);
                if (num1 > num2) {
                    return -1;
                } else if (num1 < num2) {
                    return 1;
                }
            } else if (v1Length > v2Length) {
                int sum = 0;
                for (int k = i; k < v1Length; k++) {
                    if (Integer.parseInt(versionArr1[k]) > 0) {
                        sum = -1;
                    }
                }
                return sum;
            } else if (v1Length < v2Length) {
                int sum = 0;
                for (int k = i; k < v2Length; k++) {
                    if (Integer.parseInt(versionArr2[k]) > 0) {
                        sum = 1;
                    }
                }
                return sum;
            }
        }
        // Reached only when both versions have the same number of segments and every pair is
        // equal.
        return 0;
    }
}
