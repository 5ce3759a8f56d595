/*
 * Returns this app's version name, or an empty string when its package info cannot be read.
 */
package com.mirilia.sharedpark.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class APKVersionsCodeUtils {

    public static String getVerName(Context context) {
        PackageInfo info = AppUtil.getAppVersion(context);
        return info == null ? "" : info.versionName;
    }
}
