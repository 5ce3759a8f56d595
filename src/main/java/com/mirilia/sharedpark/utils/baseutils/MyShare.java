/*
 * Wraps the private SharedPreferences file "my_share", with getters that default to null, 0 or
 * false for absent keys. get() makes a new wrapper each time over the application context, so an
 * activity context is not held.
 */
package com.mirilia.sharedpark.utils.baseutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的键值(SharedPreferences)
 */
public class MyShare {
    private final SharedPreferences sp;

    private MyShare(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("my_share", Context.MODE_PRIVATE);
    }

    public static MyShare get(Context context) {
        return new MyShare(context);
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // afterwards sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
