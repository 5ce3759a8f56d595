/*
 * Holds the last stored object as a JSON string in a static field, in memory only, so it is gone
 * when the process ends.
 */
package com.mirilia.sharedpark.netokhttp;

import com.alibaba.fastjson.JSON;

/**
 * 暂存最近一次取到的列表(JSON)
 */
public class CustomPreferences {
    private static String uInfo;

    public static void setUInfo(Object info) {
        uInfo = JSON.toJSONString(info);
    }

    public static String getUInfo() {
        return uInfo;
    }
}
