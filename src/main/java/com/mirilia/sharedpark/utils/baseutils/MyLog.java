/*
 * Thin wrappers over android.util.Log with the fixed tag "MyLog", or a class's simple name as the
 * error tag.
 */
package com.mirilia.sharedpark.utils.baseutils;

import android.util.Log;

public class MyLog {
    private static final String TAG = "MyLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), msg);
    }
}
