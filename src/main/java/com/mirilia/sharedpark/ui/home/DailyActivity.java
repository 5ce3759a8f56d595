/*
 * Shows a map of nearby parking lots for the rental flow that runs when the launch bundle's "type"
 * is 2. It merges the platform's own lot list from the Daily_a backend call with AMap POI results
 * for "停车场". The first successful location fix, or a place chosen in SearchActivity, calls
 * getData. getData fills json and starts a 1000 m POI search. onPoiSearched then rebuilds
 * myPoiOverlay, which drops POIs that share coordinates with platform lots, adds platform lots
 * within 1000 m of latLng, and draws one marker per item. Tapping a marker shows an info window
 * that render fills from the json record at exactly the same coordinates. The XTimeUtil picker
 * sets the start and end times, shows the duration and keeps both times as second-resolution
 * timestamp strings.
 */
package com.mirilia.sharedpark.ui.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.UserBean;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.DateSelecterUtil;
import com.mirilia.sharedpark.utils.LocationUtils;
import com.mirilia.sharedpark.utils.XTimeUtil;
import com.mirilia.sharedpark.utils.baseutils.ComUtil;
import com.mirilia.sharedpark.utils.baseutils.MyLog;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the listener for location fixes, marker clicks, info windows, map touches
 * and POI searches. Each of these callbacks chooses its data list through the mode field.
 */
public class DailyActivity extends BaseActivity implements LocationUtils.LocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMapTouchListener, PoiSearch.OnPoiSearchListener {

    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    @BindView(R.id.cl_main)
    ConstraintLayout clMain;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_start_title)
    TextView tvStartTitle;
    @BindView(R.id.tv_end_title)
    TextView tvEndTitle;
    /**
     * Popup time picker; its listener parses each picked pair, updates the time views and
     * recomputes diffHours, diffMinutes, start_times and end_times.
     */
    private XTimeUtil xTimeUtil;
    LocationUtils locationUtils;
    int e_year, e_month, e_day, s_month, s_day, s_year, starttime, endtime;
    /**
     * Length of the picked span, split into whole hours and leftover minutes, recomputed on every
     * pick.
     */
    int diffHours, diffMinutes;
    String startHour, endHour, dqtime, startMinute, endMinute;
    /**
     * While true, the next successful fix animates the camera to it at zoom 14 and clears the
     * flag. It starts true and is set again by the iv_location tap and by a granted location
     * permission.
     */
    boolean locationFlag = true;
    /**
     * One-shot gate: only the first successful fix in type 2 sends the platform query, and nothing
     * here sets it back to true.
     */
    boolean isSearch = true;
    boolean isShort = true;
    /**
     * Integer part of the camera zoom, updated after every camera move.
     */
    private int zoomLevel;
    int x = 0, y = 0;
    /**
     * Read from the launch bundle with default 0; time picking, filtering and the location-driven
     * query all require 2.
     */
    int type;
    EditText searchEdit;
    /**
     * City passed to the POI query; taken from the location fix or from the search selection.
     */
    String cityName;
    private PoiSearch.Query query;
    private AMap aMap;
    /**
     * Current overlay of markers; replaced after each successful POI search.
     */
    private myPoiOverlay poiOverlay;
    /**
     * Pin for the searched place; set in setSearchResult and added back after aMap.clear in
     * onPoiSearched.
     */
    private MarkerOptions markerOptions;
    LatLng latLng;// 地图定位点坐标
    private AMapLocation aMapLocation;
    private PoiSearch poiSearch;
    /**
     * Marker tapped last, so that a later map touch can hide its info window.
     */
    private Marker mlastMarker;
    /**
     * 1 makes icons and info windows read json; 2 makes them read jsons and jsonss. getData resets
     * it to 1.
     */
    private int mode = 1;
    private DateSelecterUtil dateSelecterUtil;
    /**
     * start_times and end_times hold seconds since the epoch as decimal strings.
     */
    private String beans, start_times, end_times, idss;
    private boolean ids;
    /**
     * JSON text produced by joinJSONArray; genParks and uiHandler parse it back into arrays.
     */
    private String bufferString;
    private UserBean bean;
    /**
     * jsons holds the latest ParkInfo response, jsonArray0 the earlier merged list, and jsonss the
     * merged list as parsed for message 2.
     */
    private JSONArray jsons, jsonArray0, jsonss;
    private ArrayList<String> lists;
    boolean pending = true;


    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_daily);
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initView() {
        tvStartDate.setVisibility(View.GONE);
        tvEndDate.setVisibility(View.GONE);
        initSearchTitle();
        aMap = mMapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapTouchListener(this);
        // Stroke and fill colours with alpha 0 hide the accuracy circle, so only the mine_location
        // icon is drawn. The NO_CENTER type leaves camera moves to this code.
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 设置定位蓝点的Style
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mine_location));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoBottomMargin(-50);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);   //指南针
        uiSettings.setScaleControlsEnabled(false);  // 比例尺
        uiSettings.setMyLocationButtonEnabled(false);
        // Turns on the map's own location layer. Fixes that reach onLocation come separately from
        // LocationUtils.
        aMap.setMyLocationEnabled(true);
        // LocationUtils sends fixes to onLocation. onResume starts it, and onPause and onDestroy
        // stop it.
        locationUtils = new LocationUtils(this);
        locationUtils.setLocationListener(this);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // CallBack runs the registration on a new thread. The listener itself only records
        // zoomLevel and logs.
        CallBack(new CallBack() {
            @Override
            public void BackCall() {
                aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        // The cast truncates, so a zoom of 14.8 is stored as 14.
                        zoomLevel = (int) cameraPosition.zoom;
                        Log.e("ffj", "onCameraChangeFinish:      getZoom: " + cameraPosition.zoom + "      getLongitude: " +
                                cameraPosition.target.longitude + "        getLatitude: " + cameraPosition.target.latitude);
                        Log.e("监听 缩放的级别", cameraPosition.zoom + "监听缩放的级别 进行处理" + zoomLevel);
                    }
                });
            }
        });
        xTimeUtil = new XTimeUtil(this);
        xTimeUtil.setTimeListener(new XTimeUtil.TimeListener() {
            @Override
            public void onTime(String start, String end) {
                Log.e("时间", end + "时间" + start);
                // The first two characters are taken as the hour and the last two as the minutes,
                // so inputs are expected in a form like "09:40". The raw strings are kept as view
                // tags.
                startMinute = start.substring(start.length() - 2);
                startHour = start.substring(0, 2) + "";
                endHour = end.substring(0, 2);
                endMinute = end.substring(end.length() - 2);
                Log.e("打印时间", startHour + "打印kais时间" + startMinute);
                Log.e("打印时间", endHour + "打印jieuss时间" + endMinute);
                // The time texts are set before any parsing. A non-numeric part throws inside this
                // try, which leaves tvHour unchanged and is swallowed.
                try {
                    tvStartTime.setText(startHour + ":" + startMinute);
                    tvStartTime.setTag(start);
                    tvEndTime.setText(endHour + ":" + endMinute);
                    tvEndTime.setTag(end);
                    // Borrow an hour when the end minutes are smaller. From 09:40 to 11:15,
                    // diffMinutes is 15 + 60 - 40 = 35 and diffHours is (11 - 1) - 9 = 1, shown as
                    // 共1h35m. From 09:10 to 10:30, the else branch shows 共1小时20分钟.
                    if (Integer.parseInt(endMinute) < Integer.parseInt(startMinute)) {
                        diffMinutes = Integer.parseInt(endMinute) + 60 - Integer.parseInt(startMinute);
                        diffHours = (Integer.parseInt(endHour) - 1) - Integer.parseInt(startHour);
                        tvHour.setText("共" + diffHours + "h" + diffMinutes + "m");
                    } else {
                        diffMinutes = Integer.parseInt(endMinute) - Integer.parseInt(startMinute);
                        diffHours = Integer.parseInt(endHour) - Integer.parseInt(startHour);
                        tvHour.setText("共" + diffHours + "小时" + diffMinutes + "分钟");
                    }

                } catch (Exception e) {

                }
                // Both picked times are placed on today's date before they are converted.
                String yMd = new SimpleDateFormat("yyyy-MM-dd").format(new java.sql.Date(System.currentTimeMillis()));
                String startTimes = yMd + " " + startHour + ":" + startMinute;
                String endTimes = yMd + " " + endHour + ":" + endMinute;
                Log.e("解析S", yMd + "解析S");
                // getTime gives milliseconds. Keeping the first 10 digits turns a 13-digit value
                // into seconds, so 1234567890123 becomes "1234567890".
                start_times = String.valueOf(AppUtil.stringToDateTime(startTimes, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
                end_times = String.valueOf(AppUtil.stringToDateTime(endTimes, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
                Log.e("最新开始时间搓", "开始时间搓" + start_times);
                Log.e("最新开始时间搓", "开始结束时间搓" + end_times);
                System.currentTimeMillis();
            }
        });
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initData() {
        // With any type other than 2 this method changes nothing and the time fields stay unset.
        type = getBundle().getInt("type", 0);
        if (type == 2) {
            Time time = new Time();
            time.setToNow(); // 取得当前时间
            tvStartTitle.setText("进场时间");
            // Each branch pads an hour or minute below 10 with a zero. At 8:05 the start is
            // "08:05" and the end "09:05"; at 9:05 the end hour is 10, so the end is "10:05".
            if (time.hour < 10 && time.hour >= 0 && time.minute < 10 && time.minute >= 0) {
                tvStartTime.setText("0" + time.hour + ":0" + time.minute);
                if ((time.hour + 1) < 10) {
                    tvEndTime.setText("0" + (time.hour + 1) + ":0" + time.minute);
                } else {
                    tvEndTime.setText(time.hour + 1 + ":0" + time.minute);
                }
            } else if (time.hour >= 10 && time.minute < 10 && time.minute >= 0) {
                tvStartTime.setText(time.hour + ":0" + time.minute);
                tvEndTime.setText(time.hour + 1 + ":0" + time.minute);
            } else if (time.hour < 10 && time.hour >= 0 && time.minute >= 10) {
                tvStartTime.setText("0" + time.hour + ":" + time.minute);
                if ((time.hour + 1) < 10) {
                    tvEndTime.setText("0" + (time.hour + 1) + ":" + time.minute);
                } else {
                    tvEndTime.setText(time.hour + 1 + ":" + time.minute);
                }
            } else {
                tvStartTime.setText(time.hour + ":" + time.minute);
                tvEndTime.setText((time.hour + 1) + ":" + time.minute);
            }
            tvStartDate.setText("今天");
            tvEndTitle.setText("离场时间");
            // The default span is exactly one hour from now. The plain fields hold unpadded
            // numbers, so 8:05 gives startHour "8" and startMinute "5".
            tvHour.setText("共1h");
            tvCarNumber.setVisibility(View.GONE);
            startHour = time.hour + "";
            startMinute = time.minute + "";
            endHour = (time.hour + 1) + "";
            endMinute = (time.minute) + "";
            String yMd = new SimpleDateFormat("yyyy-MM-dd").format(new java.sql.Date(System.currentTimeMillis()));
            String startTimes = yMd + " " + startHour + ":" + startMinute;
            String endTimes = yMd + " " + endHour + ":" + endMinute;
            Log.e("解析S", yMd + "解析S");
            // Uses the same seconds conversion as the picker listener, so both paths fill
            // start_times and end_times in the same form.
            start_times = String.valueOf(AppUtil.stringToDateTime(startTimes, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
            end_times = String.valueOf(AppUtil.stringToDateTime(endTimes, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
        }
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // Resetting the flag makes the fix requested here move the camera as well.
                locationFlag = true;
                locationUtils.locationStart();
                break;
            case R.id.search_edit:
                // Both type branches send the same extras: the city of the last fix, or "" if
                // there has been none, and the current search text.
                Bundle bundle1 = new Bundle();
                if (type == 2) {
                    if (aMapLocation != null) {
                        bundle1.putString("city", aMapLocation.getCity());
                    } else {
                        bundle1.putString("city", "");
                    }
                    bundle1.putString("content", searchEdit.getText().toString());
                    startAct(SearchActivity.class, bundle1);
                } else {
                    if (aMapLocation != null) {
                        bundle1.putString("city", aMapLocation.getCity());
                    } else {
                        bundle1.putString("city", "");
                    }
                    bundle1.putString("content", searchEdit.getText().toString());
                    startAct(SearchActivity.class, bundle1);
                }
                break;
            case R.id.ll_start_time:
                // The pickers open only in type 2.
                if (type == 2) {
                    xTimeUtil.showPop(clMain);
                }
                break;
            case R.id.ll_end_time:
                if (type == 2) {
                    xTimeUtil.showPop(clMain);
                }
                break;
            case R.id.tv_screen:
                if (type == 2 && latLng != null) {
                    // latLng is null until the first successful fix or a search result sets it.
                    // Before then the tap does nothing.
                    Log.e("获取筛选开始时间", start_times + "获取筛选开始时间" + end_times + "精度long" + latLng.longitude + "维度" + latLng.latitude);
                    // Each coordinate and the range "1" pass through jiami before going into the
                    // Daily_a request.
                    Map<String, String> params = new HashMap<>();
                    params.put("longitude", jiami(latLng.longitude + ""));
                    params.put("latitude", jiami(latLng.latitude + ""));
                    params.put("ranges",jiami("1"));
                    buildProgressDialog(true).show();
                    getData(params);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Platform lots from the last Daily_a response. The overlay, render, getInfoWindow and mode-1
     * icons all read it.
     */
    JSONArray json = new JSONArray();

    private void getData(Map<String, String> params) {
        // Takes a copy of userBean so the response handler can show the car plate.
        bean = userBean;
        // The query is built now with the current cityName, but the POI search that uses it starts
        // only after the response arrives.
        query = new PoiSearch.Query("停车场", "", cityName);
        if (userBean != null) {
            userBean.getLogintoken();
        }
        ApiUtil.getApiService().Daily_a(params).compose(compose()).subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable(),false) {
            @Override
            public void onHandleSuccess(String s) {
                // jiemi decodes the response body before it is parsed as JSON.
                String jiemi = jiemi(s);
                Message msg = new Message();
                msg.what = 1;
                // mode is set to 1 before the search starts, so the markers it draws and their
                // info windows read json.
                mode = 1;
                try {
                    // An empty response clears json. A parse failure is swallowed and leaves the
                    // previous json in place.
                    if (AppUtil.isEmpty(jiemi)) {
                        json = new JSONArray();
                    } else {
                        json = JSONArray.parseArray(jiemi);
                    }
                } catch (Exception e) {
                }
                Log.e("短期停车接口", "短期停车接口" + jiemi);
                try {
                    // The plate line appears only when the user has a non-empty brand value.
                    if (bean != null) {
                        if (AppUtil.isNoEmpty(bean.getBrand())) {
                            tvCarNumber.setVisibility(View.VISIBLE);
                            tvCarNumber.setText("车牌：" + bean.getBrand());
                        }
                    }
                } catch (Exception e) {

                }
                // An empty list only shows a toast. The POI search below still runs, so plain POI
                // lots can still appear.
                if (jiemi.equals("[]")) {
                    MyToast.show(context, "该附近暂无合作停车场");
                }
                // json is filled before the POI search starts, because onPoiSearched merges json
                // into the overlay. The radius is 1000 m, as in setSearchResult.
                try {
                    if (AppUtil.isEmpty(jiemi)) {
                        json = new JSONArray();
                    } else {
                        json = JSONArray.parseArray(jiemi);
                    }
                    poiSearch = new PoiSearch(DailyActivity.this, query);
                    poiSearch.setOnPoiSearchListener(DailyActivity.this);
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));
                    poiSearch.searchPOIAsyn();
                    // On an empty json, get(0) throws after searchPOIAsyn has already started, so
                    // only this log line is lost.
                    Log.e("停车场", "停车" + json.get(0).toString());
                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    public void onLocation(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                this.aMapLocation = aMapLocation;
                // This local latLng hides the field. The field is updated only in the query branch
                // below.
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                if (locationFlag) {
                    locationFlag = false;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                }
                // Only the first successful fix in type 2 gets past this test, because isSearch is
                // cleared at once.
                if (isSearch && type == 2) {
                    Log.e("短期定位停车场请求", "短期定位停车场请求");
                    this.latLng = latLng;
                    isSearch = false;
                    Map<String, String> params = new HashMap<>();
                    params.put("longitude", jiami(latLng.longitude + ""));
                    params.put("latitude", jiami(latLng.latitude + ""));

                    // cityName is set before getData, which builds the POI query from it.
                    cityName = aMapLocation.getCity();
                    buildProgressDialog(true, "定位中...").show();
                    getData(params);
                }
            } else {
                // A failed fix closes any open progress dialog, such as the 定位中 one, and logs the
                // code and message.
                cancelProgressDialog();
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        cancelProgressDialog();
        // 1000 is treated as success; any other code is only logged and the old markers stay.
        if (i == 1000) {
            if (poiOverlay != null) {
                poiOverlay.removeFromMap();
            }
            // clear also removes the search pin, so markerOptions is added again right after.
            aMap.clear();
            if (markerOptions != null) {
                aMap.addMarker(markerOptions);
            }
            // A new overlay is built from this result. addToMap merges json into it before
            // drawing.
            poiOverlay = new myPoiOverlay(aMap, poiResult.getPois());
            poiOverlay.addToMap();
            poiOverlay.zoomToSpan();

        } else {
            MyLog.e("查询失败 错误码：" + i);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Fills an inflated info window from the json record whose coordinates exactly equal the
     * marker's. Nothing happens unless mode is 1.
     */
    public void render(final Marker marker, View view) {
        if (mode == 1) {
            Log.e("AA=1时", "展示弹框" + "222");
            TextView title = getView(view, R.id.tv_title);
            final TextView tv_confirm = getView(view, R.id.tv_confirm);
            TextView price = getView(view, R.id.tv_price);
            TextView nr = getView(view, R.id.tv_nr);
            // Exact double comparison works for platform lots, because addToMap builds their
            // points from the same json values. A POI-only marker finds no record and keeps the
            // layout's default texts.
            for (int i = 0; i < json.size(); i++) {
                final JSONObject jsonObj = json.getJSONObject(i);
                Log.e("AA=1时", "展示弹框" + jsonObj.getString("name"));
                if (marker.getPosition().latitude == jsonObj.getDoubleValue("latitude") && marker.getPosition().longitude == jsonObj.getDoubleValue("longitude")) {
                    Log.e("AA=1时", "展示弹框" + "333" + jsonObj.getString("name"));
                    title.setText(jsonObj.getString("name"));//有停车场的提示信息
                    price.setText("日租价格：" + jsonObj.getString("month_money") + "次/元");//有停车场的提示信息
                    try {
                        Log.e("打印", "打印测试日租" + jsonObj.getString("monday_stopb_time_star"));
                        nr.setText("日租时间：晚" + jsonObj.getString("monday_stopb_time_star") + " — " + "次日" + jsonObj.getString("monday_stop_time_end"));//有停车场的提示信息
                        // user_par "1" marks the lot as already joined and "3" as blacklisted;
                        // both grey out the button. A missing user_par gives null from getString,
                        // and the exception is caught here.
                        if (jsonObj.getString("user_par").equals("1")) {
                            tv_confirm.setText("已加入日租");
                            tv_confirm.setBackgroundResource(R.drawable.sharp_btn_hui);
                        } else if (jsonObj.getString("user_par").equals("3")) {
                            tv_confirm.setText("黑名单状态");
                            tv_confirm.setBackgroundResource(R.drawable.sharp_btn_hui);
                        }
                    } catch (Exception e) {
                        Log.e("请求失败", "测试日租" + e);
                    }
                    break;
                }
            }
            // Each tap shows the join toast first and then scans json again. user_par 1 does
            // nothing more, 3 shows the blacklist toast, and any other value opens
            // DailyDetailsActivity with the record as JSON text.
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyToast.show(context, "加入停车场日租计划");
                    Bundle bundle = new Bundle();
                    for (int i = 0; i < json.size(); i++) {
                        JSONObject jsonObj = json.getJSONObject(i);
                        Log.e("获取短期信息", "获取短期租车-----信息" + jsonObj.toJSONString());
                        if (marker.getPosition().latitude == jsonObj.getDoubleValue("latitude") && marker.getPosition().longitude == jsonObj.getDoubleValue("longitude")) {
                            if (jsonObj.getIntValue("user_par") != 1) {
                                if (jsonObj.getIntValue("user_par") == 3) {
                                    MyToast.show(context, "已被加入黑名单，将按临时车计费， 请联系管理员移除黑名单");
                                } else {
                                    bundle.putString("json", jsonObj.toJSONString());
                                    startAct(DailyDetailsActivity.class, bundle);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches ParkInfo for one park id, merges the reply with the earlier merged list through
     * joinJSONArray, and asks uiHandler to redraw with message 2.
     */
    private void genParks(int parkId) {
        Log.e("请求停车位", "请求停车位i" + parkId);
        ApiUtil.getApiService().ParkInfo(jiami(parkId + ""), "").compose(compose()).subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
            @Override
            public void onHandleSuccess(String s) {
                String jiemi = jiemi(s);
                Log.e("请求车位成功", "请求车位成功SID" + jiemi);
                // This parse sits outside the try, so a malformed reply leaves the method before
                // the merge and before the message is sent.
                jsons = new JSONArray();
                jsons = JSONArray.parseArray(jiemi);
                try {
                    // When bufferString is still null, jsonArray0 keeps its previous value, which
                    // is null on the first call.
                    if (bufferString != null) {
                        jsonArray0 = JSONArray.parseArray(bufferString);
                    }
                    if (jsonArray0 != null) {
                        Log.e("获取优质", jsonArray0.toString());
                    }
                } catch (Exception e) {
                    jsonArray0 = new JSONArray();
                    Log.e("获取", jsonArray0.toString());
                }
                // joinJSONArray sets bufferString, which the handler parses again for message 2.
                joinJSONArray(jsonArray0, jsons);
                uiHandler.sendEmptyMessage(2);
                Log.e("或偶去车位信息", "'获取车位的信息'" + jiemi);
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages run on the
     * main looper. Only message 2 does anything.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    try {
                        // Reparses the merged text into jsonss, empties the overlay's POI list and
                        // rebuilds its markers from jsonss. Any exception, such as a null
                        // poiOverlay, is swallowed.
                        jsonss = JSONArray.parseArray(bufferString);
                        Log.e("获取Json", jsonss.toString() + "获取JsON " + jsonss.size());
                        poiOverlay.removePois();
                        poiOverlay.addToMaps();
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The map calls this for the marker whose window is about to show. A view is returned only
     * when a record in the list chosen by mode has the marker's exact coordinates.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        float zoom = aMap.getCameraPosition().zoom;
        if (mode == 2) {
            for (int i = 0; i < jsonss.size(); i++) {
                JSONObject jsonObj = jsonss.getJSONObject(i);
                if (marker.getPosition().latitude == jsonObj.getDoubleValue("latitude") && marker.getPosition().longitude == jsonObj.getDoubleValue("longitude")) {
                    Log.e("展示View", "展示View");
                    Log.e("获取ID", jsonObj.getString("id") + "aa= 1时获取ID" + marker.getId());
                    // In mode 2 the in_layout_shortaddress view is returned, but render fills only
                    // in mode 1, so the layout's own texts show.
                    View infoWindow = getLayoutInflater().inflate(R.layout.in_layout_shortaddress, null);
                    render(marker, infoWindow);
                    return infoWindow;
                }
            }
        } else if (mode == 1) {
            for (int i = 0; i < json.size(); i++) {
                JSONObject jsonObj = json.getJSONObject(i);
                Log.e("展示222View", "展示2222View");
                Log.e("获取ID", jsonObj.getString("id") + "aa= 1时获取ID" + marker.getId());
                // A json record without an id is skipped even when its coordinates match.
                if (jsonObj.getString("id") != null && marker.getPosition().latitude == jsonObj.getDoubleValue("latitude") && marker.getPosition().longitude == jsonObj.getDoubleValue("longitude")) {
                    int id = Integer.parseInt(jsonObj.getString("id"));
                    Log.e("点击aa", "点击了停车场");
                    View infoWindow = getLayoutInflater().inflate(R.layout.in_layout_short, null);
                    Log.e("AA=1时", "展示弹框" + "111");
                    render(marker, infoWindow);
                    return infoWindow;
                }
            }
        }
        // No matching record gives null here, and getInfoContents also returns null.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any touch on the map hides the window of the marker tapped last.
        if (mlastMarker != null) {
            mlastMarker.hideInfoWindow();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Keeps the marker for onTouch. Returning false lets the map carry on with its default
        // click handling.
        mlastMarker = marker;
        return false;
    }

    /**
     * Holds the merged POI list and the markers drawn from it. Merging uses the activity's json or
     * jsonss and its latLng.
     */
    private class myPoiOverlay {
        private AMap mamap;
        private List<PoiItem> mPois;
        private List<PoiItem> mPoiss;
        /**
         * Markers in the order they were added; at build time each index matches the same index in
         * mPois.
         */
        private ArrayList<Marker> mPoiMarks = new ArrayList();

        public myPoiOverlay(AMap amap, List<PoiItem> pois) {
            mamap = amap;
            mPois = pois;
        }

        /**
         * This constructor stores the list in mPoiss only, so mPois stays null.
         */
        public myPoiOverlay(AMap amap, List<PoiItem> pois, int m) {
            mamap = amap;
            mPoiss = pois;
        }

        /**
         * 添加Marker到地图中。
         */
        public void addToMap() {
            // First pass: drop each map POI whose coordinates exactly equal a platform lot, so
            // each place gets one marker.
            for (int c = 0; c < json.size(); c++) {
                JSONObject jsonObj = json.getJSONObject(c);
                for (int p = 0; p < mPois.size(); p++) {//区域内的停车场
                    PoiItem poiItem = mPois.get(p);
                    try {//删除经纬度相同的位置
                        if (poiItem.getLatLonPoint().getLatitude() == (jsonObj.getDoubleValue("latitude")) && poiItem.getLatLonPoint().getLongitude() == jsonObj.getDoubleValue("longitude")) {
                            mPois.remove(p);
                            continue;
                        }
                    } catch (Exception e) {
                        Log.e("删除经纬度相同的位置", "删除经纬度相同的位置" + e);
                    }
                }
            }
            // Second pass: add platform lots within 1000 m of the activity's latLng. A lot 800 m
            // away is added and one 1200 m away is not.
            for (int j = 0; j < json.size(); j++) {//添加平台数据到pois容器中
                try {
                    JSONObject jsonObj = json.getJSONObject(j);
                    LatLonPoint point = new LatLonPoint(jsonObj.getDoubleValue("latitude"), jsonObj.getDoubleValue("longitude"));
                    LatLng latLng2 = new LatLng(point.getLatitude(), point.getLongitude());
                    if (AMapUtils.calculateLineDistance(latLng, latLng2) < 1000) {
                        // Each added item keeps the record's id, its name as title and its num as
                        // snippet.
                        mPois.add(new PoiItem(jsonObj.getString("id"), point, jsonObj.getString("name"), jsonObj.getString("num")));
                    }
                } catch (Exception e) {
                    Log.e("添加平台数据到sPois容器", "添加平台数据到sPois容器失败" + e);
                }
            }
            // One marker per list item, with the PoiItem attached as the marker object.
            for (int i = 0; i < mPois.size(); i++) {
                PoiItem p = mPois.get(i);
                Marker marker = mamap.addMarker(getMarkerOptions(i));
                marker.setObject(p);
                mPoiMarks.add(marker);
            }
        }

        /**
         * 添加Marker到地图中。
         */
        public void addToMaps() {
            // Same three passes as addToMap, but the platform lots come from jsonss.
            for (int c = 0; c < jsonss.size(); c++) {
                JSONObject jsonObj = jsonss.getJSONObject(c);
                for (int p = 0; p < mPois.size(); p++) {//区域内的停车场
                    PoiItem poiItem = mPois.get(p);
                    try {//删除经纬度相同的位置
                        if (poiItem.getLatLonPoint().getLatitude() == (jsonObj.getDoubleValue("latitude")) && poiItem.getLatLonPoint().getLongitude() == jsonObj.getDoubleValue("longitude")) {
                            mPois.remove(p);
                            continue;
                        }
                    } catch (Exception e) {
                        Log.e("删除经纬度相同的位置", "删除经纬度相同的位置" + e);
                    }
                }
            }
            for (int j = 0; j < jsonss.size(); j++) {//添加平台数据到pois容器中
                try {
                    JSONObject jsonObj = jsonss.getJSONObject(j);
                    LatLonPoint point = new LatLonPoint(jsonObj.getDoubleValue("latitude"), jsonObj.getDoubleValue("longitude"));
                    LatLng latLng2 = new LatLng(point.getLatitude(), point.getLongitude());
                    if (AMapUtils.calculateLineDistance(latLng, latLng2) < 1000) {
                        mPois.add(new PoiItem(jsonObj.getString("id"), point, jsonObj.getString("name"), jsonObj.getString("num")));
                    }
                } catch (Exception e) {
                    Log.e("添加平台数据到sPois容器", "添加平台数据到sPois容器失败" + e);
                }
            }
            for (int i = 0; i < mPois.size(); i++) {
                PoiItem p = mPois.get(i);
                Marker marker = mamap.addMarker(getMarkerOptions(i));
                marker.setObject(p);
                mPoiMarks.add(marker);
            }
        }


        /**
         * 删除Marker
         */
        public void removeFromMap() {
            // Takes the markers off the map; the mPoiMarks list keeps its entries.
            for (Marker mark : mPoiMarks) {
                mark.remove();
            }
        }

        /**
         * 清空POI列表
         */
        public void removePois() {
            // Empties only the POI list; markers already on the map are not touched.
            mPois.clear();
        }

        /**
         * 移动镜头到当前的视角。
         */
        public void zoomToSpan() {
            // With an empty or null list the camera is left where it is.
            if (mPois != null && mPois.size() > 0) {
                if (mamap == null)
                    return;
                LatLngBounds bounds = getLatLngBounds();
                // The bounds move with 20 px padding sets the centre. The zoom to 15 that follows
                // overrides the fitted zoom, so wide spreads can extend off screen.
                mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                mamap.moveCamera(CameraUpdateFactory.zoomTo(15));

            }
            Log.e("地图放大数字", "地图放大的数字" + mPois.size());
        }

        /**
         * Builds the smallest box that holds every item in mPois.
         */
        private LatLngBounds getLatLngBounds() {
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (int i = 0; i < mPois.size(); i++) {
                b.include(new LatLng(mPois.get(i).getLatLonPoint().getLatitude(),
                        mPois.get(i).getLatLonPoint().getLongitude()));
            }
            return b.build();
        }

        /**
         * Position, title, snippet and icon all come from the item at index in mPois, so the index
         * must be valid for the current list.
         */
        private MarkerOptions getMarkerOptions(int index) {
            return new MarkerOptions()
                    .position(
                            new LatLng(mPois.get(index).getLatLonPoint()
                                    .getLatitude(), mPois.get(index)
                                    .getLatLonPoint().getLongitude()))
                    .title(getTitle(index)).snippet(getSnippet(index))
                    .icon(getBitmapDescriptor(index));
        }

        protected String getTitle(int index) {
            return mPois.get(index).getTitle();
        }

        protected String getSnippet(int index) {
            return mPois.get(index).getSnippet();
        }

        /**
         * 从marker中得到poi在list的位置。
         *
         * @param marker 一个标记的对象。
         * @return 返回该marker对应的poi在list的位置。
         */
        public int getPoiIndex(Marker marker) {
            for (int i = 0; i < mPoiMarks.size(); i++) {
                if (mPoiMarks.get(i).equals(marker)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 返回第index的poi的信息。
         *
         * @param index 第几个poi。
         * @return poi的信息。
         */
        public PoiItem getPoiItem(int index) {
            if (index < 0 || index >= mPois.size()) {
                return null;
            }
            return mPois.get(index);
        }

        /**
         * Draws each marker from a layout. A matching platform record shows its num; in mode 2 its
         * lock state picks the icon. A marker with no matching record has its count hidden.
         */
        protected BitmapDescriptor getBitmapDescriptor(int arg0) {
            if (mode == 1) {
                PoiItem poiItem = mPois.get(arg0);
                View view = getLayoutInflater().inflate(R.layout.map_marker, null);
                ImageView iv_marker = getView(view, R.id.iv_marker);
                TextView tv_num = getView(view, R.id.tv_num);
                // Mode 1 looks for a json record with exactly the same coordinates and puts its
                // num into the icon.
                for (int i = 0; i < json.size(); i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    if (poiItem.getLatLonPoint().getLatitude() == jsonObject.getDoubleValue("latitude") && poiItem.getLatLonPoint().getLongitude() == jsonObject.getDoubleValue("longitude")) {
                        tv_num.setText(jsonObject.getString("num"));
                        return BitmapDescriptorFactory.fromView(view);
                    }
                }
                // No record matched, so this is a map-only POI and its count is hidden.
                tv_num.setVisibility(View.GONE);
                return BitmapDescriptorFactory.fromView(view);
            } else if (mode == 2) {
                PoiItem poiItem = mPois.get(arg0);
                View view = getLayoutInflater().inflate(R.layout.map_markershort, null);
                ImageView iv_marker = getView(view, R.id.iv_marker);
                ImageView hiv_marker = getView(view, R.id.iv_hmarker);
                TextView tv_num = getView(view, R.id.tv_num);
                // Mode 2 reads jsons, the latest ParkInfo reply, not the merged jsonss.
                for (int i = 0; i < jsons.size(); i++) {
                    JSONObject jsonObject = jsons.getJSONObject(i);
                    Log.e("获取", "获取" + jsonObject.toString());
                    try {
                        if (poiItem.getLatLonPoint().getLatitude() == jsonObject.getDoubleValue("latitude") && poiItem.getLatLonPoint().getLongitude() == jsonObject.getDoubleValue("longitude")) {
                            tv_num.setText(jsonObject.getString("num"));
                            try {
                                // position_lock "0" shows iv_marker and "1" shows iv_hmarker. Any
                                // other value leaves both as the layout sets them.
                                if (jsonObject.getString("position_lock").equals("0")) {
                                    iv_marker.setVisibility(View.VISIBLE);
                                    hiv_marker.setVisibility(View.GONE);
                                } else if (jsonObject.getString("position_lock").equals("1")) {
                                    iv_marker.setVisibility(View.GONE);
                                    hiv_marker.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                Log.e("预定图标变灰色", "预定图标变灰色" + e);
                            }
                            Log.e("图标", "图标暂时");
                            return BitmapDescriptorFactory.fromView(view);
                        }
                    } catch (Exception e) {
                        Log.e("获取", "获取失败" + e);
                    }
                }
                tv_num.setVisibility(View.GONE);
                return BitmapDescriptorFactory.fromView(view);
            }
            // Any mode other than 1 or 2 gives a null icon.
            return null;
        }
    }

    /**
     * Runs the same search flow as a location fix, but around a place the user chose. It reads the
     * choice from the app store, then starts a POI search and the platform query.
     */
    private void setSearchResult() {
        aMap.clear();
        //获取搜索选中的POI点
        Tip tip = (Tip) getApp().getValue("search_");
        PoiItem poiItem = new PoiItem("", tip.getPoint(), tip.getName(), tip.getAddress());
        if (poiItem != null) {
            searchEdit.setText(poiItem.getTitle());
        }
        cityName = poiItem.getCityName();
        // Replacing latLng moves the 1000 m range check in addToMap to the searched place.
        latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
        // The key is removed so that the same selection is not handled twice.
        getApp().removeValue("search_");
        // This pin is added back after aMap.clear in onPoiSearched.
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.search_result));
        String ranges = "1000";//查询范围
        // This POI search uses a fixed 1000 m radius around the chosen point.
        PoiSearch.Query query = new PoiSearch.Query("停车场", "", poiItem.getCityName());
        poiSearch = new PoiSearch(DailyActivity.this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(poiItem.getLatLonPoint(), Integer.parseInt(ranges)));//设置范围
        poiSearch.searchPOIAsyn();

        // getData also starts its own POI search, so onPoiSearched runs once for each. The overlay
        // from whichever finishes last stays on the map.
        Map<String, String> params = new HashMap<>();//根据搜索位置获取停车位列表
        params.put("longitude", jiami(latLng.longitude + ""));
        params.put("latitude", jiami(latLng.latitude + ""));
        buildProgressDialog(true).show();
        getData(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, and location updates stop after the map is destroyed.
        mMapView.onDestroy();
        if (locationUtils != null) {
            locationUtils.stopLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Location restarts on every resume. The camera recentres only if locationFlag is still
        // true.
        if (locationUtils != null) {
            locationUtils.locationStart();
        }
        // The refresh flag is removed before setSearchResult runs, so each flag set triggers a
        // single reload.
        if (getApp().getValue("refresh") != null && (Boolean) getApp().getValue("refresh")) {
            getApp().removeValue("refresh");
            setSearchResult();
        }
    }

    /**
     * Writes every object of array1 and then of array2, each followed by a comma, and wraps them
     * in brackets. With [{a}] and [{b}] the result is "[{a},{b},]". The text is stored in
     * bufferString.
     */
    public String joinJSONArray(JSONArray array1, JSONArray array2) {
        StringBuffer buffer = new StringBuffer();
        try {
            int size = array1.size();
            for (int i = 0; i < size; i++) {
                JSONObject tmp = (JSONObject) array1.get(i);
                if (i == (size - 1)) {
                    buffer.append(tmp.toString());
                    buffer.append(",");
                } else {
                    buffer.append(tmp.toString());
                    buffer.append(",");
                }
            }
            size = array2.size();
            for (int i = 0; i < size; i++) {
                // The cast fails for an element that is not a JSON object, and that exception is
                // swallowed like the others.
                JSONObject tmp = (JSONObject) array2.get(i);
                if (i == (size - 1)) {
                    buffer.append(tmp.toString());
                    buffer.append(",");
                } else {
                    buffer.append(tmp.toString());
                    buffer.append(",");
                }
            }
            // A null array or a non-object element throws before this point. The catch then leaves
            // bufferString with its previous value, which is returned.
            buffer.insert(0, "[").append("]");
            bufferString = buffer.toString();
            System.out.println("我输出的字符串到底哟没有++++++++++++++++++++++++" + bufferString);
        } catch (Exception e) {

        }
        return bufferString;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while the activity is not in the foreground; onResume starts them
        // again.
        mMapView.onPause();
        if (locationUtils != null) {
            locationUtils.stopLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the state to the MapView so that its onCreate gets it back.
        mMapView.onSaveInstanceState(outState);
    }

    public void initSearchTitle() {
        Toolbar toolbar = getHeader();
        // The layout id doubles as a view id that marks the search bar as added, so repeated calls
        // add the bar only once.
        if (toolbar.findViewById(R.layout.in_search) == null) {
            View view = View.inflate(context, R.layout.in_search, toolbar);
            view.setId(R.layout.in_search);
            getView(view, R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            searchEdit = getViewAndClick(view, R.id.search_edit);
            Drawable drawable = getResources().getDrawable(R.mipmap.search_head);
            // The search icon is 15 dp square, converted to pixels for setBounds.
            int size = AppUtil.dip2px(context, 15);
            drawable.setBounds(0, 0, size, size);
            searchEdit.setCompoundDrawables(drawable, null, null, null); //设置左图标
            // Hides the keyboard and the cursor for the search field. The search_edit case in
            // onViewClick opens SearchActivity with the field's text.
            ComUtil.hideSoftInputMethod(this, searchEdit);
            searchEdit.setCursorVisible(false);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2003 is handled. A grant sets locationFlag and starts location, so the
        // first fix recentres the camera.
        if (requestCode == 2003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MyLog.d("获取定位权限成功1");
                locationFlag = true;
                locationUtils.locationStart();
            } else {
                MyToast.show(context, "您没有定位权限，请去权限管理中心开启");
            }
        }
    }


    public static void CallBack(final CallBack call) {
        // Runs the callback once on a new thread and returns at once, without waiting for it.
        new Thread(new Runnable() {
            public void run() {
                call.BackCall();
            }
        }).start();
    }

    interface CallBack {
        void BackCall();
    }
}
