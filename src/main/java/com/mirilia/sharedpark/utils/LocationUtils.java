/*
 * Wraps the AMap location client for a single owning activity or fragment. locationStart builds
 * the client and its options on the first call and reapplies the options on every call. It starts
 * updates only when the permission helper returns true for the owner. Each fix reaches the
 * client's listener, the inner MapLocationListener, which forwards it to whatever LocationListener
 * was last given to setLocationListener; stopLocation halts updates on the same client.
 */
package com.mirilia.sharedpark.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.common.BaseFragment;
import com.mirilia.sharedpark.utils.baseutils.ComUtil;

public class LocationUtils {

    /**
     * Application context from the owner's getApp(), used to build the client.
     */
    private Context context;
    /**
     * Exactly one of activity and fragment is set, depending on which constructor ran; the other
     * stays null.
     */
    private BaseActivity activity;
    private BaseFragment fragment;

    public LocationUtils(BaseActivity activity) {
        this.activity = activity;
        context = activity.getApp();
    }

    public LocationUtils(BaseFragment fragment) {
        this.fragment = fragment;
        context = fragment.getApp();
    }

    //声明AMapLocationClient类对象，定位发起端
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象，定位参数
    public AMapLocationClientOption mLocationOption = null;
    //声明定位回调监听器
    public MapLocationListener listener = new MapLocationListener();

    /**
     * Repeated calls reuse the same client and options. Because the options are reapplied each
     * time, edits made to the public mLocationOption between calls take effect on the next call.
     */
    public void locationStart() {

        if (mLocationClient ==null) {
            //初始化client
            mLocationClient = new AMapLocationClient(context);
            //设置定位回调监听
            mLocationClient.setLocationListener(listener);
        }

        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(false);
            //设置是否只定位一次
            mLocationOption.setOnceLocation(false);
            //设置是否强制刷新WIFI
            mLocationOption.setWifiActiveScan(false);
            //设置是否允许模拟位置
            mLocationOption.setMockEnable(true);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);

        }
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // When the permission helper returns false, the client is configured but not started, so
        // locationStart has to be called again to begin updates.
        if (activity !=null) {

            if (ComUtil.requestLocationPermission(activity)) {
                //启动定位
                mLocationClient.startLocation();
            }
        } else if (fragment != null) {
            if (ComUtil.requestLocationPermission(fragment)) {
                //启动定位
                mLocationClient.startLocation();
            }
        }
    }

    public interface LocationListener {
        void onLocation(AMapLocation aMapLocation);
    }

    /**
     * Does nothing if locationStart has never created the client.
     */
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    private LocationListener locationListener;

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Registered with the client once and reads locationListener at each callback. Replacing the
     * listener, or clearing it to null, takes effect on the next fix, and fixes that arrive with
     * no listener set are dropped.
     */
    private class MapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (locationListener != null) {
                locationListener.onLocation(aMapLocation);
            }
        }
    }
}
