/*
 * Holds process-wide state. onCreate creates the MyShare store, hands it to ApiUtil for session
 * cookies and registers the app id with the IWXAPI. The instance keeps the list of open activities
 * and a separate list of flow activities that removeAct closes together. It also keeps a key-value
 * map for passing values between screens and an address string.
 */
package com.mirilia.sharedpark.common;

import android.app.Activity;
import android.app.Application;

import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.utils.baseutils.MyShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
    /** 只对该手机号显示钱包支付和充值 */
    public static final String admin = "13800000000";
    public static final String WX_APP_ID = "wx0000000000000000";
    public static IWXAPI api;

    /** 所有打开的页面 */
    public List<Activity> acts = new ArrayList<>();
    /** 一组流程页面(如重置支付密码)，removeAct 一起关闭 */
    private List<Activity> flowActs = new ArrayList<>();
    private Map<String, Object> values = new HashMap<>();
    private String address = "";
    public MyShare myShare;

    @Override
    public void onCreate() {
        super.onCreate();
        myShare = MyShare.get(this);
        ApiUtil.init(myShare);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);
    }

    public List<Activity> getAct() {
        return flowActs;
    }

    public void removeThisAct(Activity activity) {
        flowActs.remove(activity);
    }

    public void removeAct() {
        // Iterating a copy keeps the loop valid if finishing an activity removes it from flowActs.
        for (Activity a : new ArrayList<>(flowActs)) {
            a.finish();
        }
        flowActs.clear();
    }

    public Object getValue(String key) {
        // Returns null for a key never put or already removed; callers cast the result themselves.
        return values.get(key);
    }

    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    public void removeValue(String key) {
        values.remove(key);
    }

    public String getAdres() {
        return address;
    }

    public void setAdres(String address) {
        this.address = address;
    }

    /** 关闭所有页面并清空暂存的值 */
    public void clear() {
        for (Activity a : new ArrayList<>(acts)) {
            a.finish();
        }
        acts.clear();
        flowActs.clear();
        // Only the activities in acts are finished here; flowActs and values are just emptied.
        values.clear();
    }
}
