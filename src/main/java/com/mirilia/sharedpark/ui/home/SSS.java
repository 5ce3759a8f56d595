/*
 * Shows a map of parking lots around the user's location or a searched place, and lets the user
 * open booking for one of them. A location fix or a returned search result sets latLng and
 * cityName and calls getData. getData fetches the server's parking list into json, then starts a
 * 1000 m POI search for "停车场" around latLng. onPoiSearched redraws the map through myPoiOverlay,
 * which merges the json entries into the POI list. Markers whose coordinates equal a json entry
 * get a custom info window, and its confirm button opens the rent or parking screen. json, latLng,
 * ranges and the dates chosen in the picker are shared by all these callbacks.
 */
package com.mirilia.sharedpark.ui.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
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
import com.mirilia.sharedpark.ui.my.MonthRentActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.DateSelecterUtil;
import com.mirilia.sharedpark.utils.LocationUtils;
import com.mirilia.sharedpark.utils.baseutils.ComUtil;
import com.mirilia.sharedpark.utils.baseutils.MyLog;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own listener for location fixes, marker taps, info windows, map touches and POI
 * search results, so all of them share the fields below.
 */
public class SSS extends BaseActivity implements LocationUtils.LocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMapTouchListener, PoiSearch.OnPoiSearchListener {
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.cl_main)
    ConstraintLayout clMain;
    /**
     * Not bound by ButterKnife; initSearchTitle finds it in the search bar it inflates into the
     * toolbar.
     */
    EditText searchEdit;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_start_title)
    TextView tvStartTitle;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_end_title)
    TextView tvEndTitle;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;

    private AMap aMap;
    /**
     * Centre for server and POI queries. It is set by the first location fix when type is 1, or by
     * setSearchResult, and stays null until one of them runs.
     */
    LatLng latLng;
    LocationUtils locationUtils;
    /**
     * City passed to PoiSearch.Query. It comes from the location fix, or from the tip name after a
     * search.
     */
    String cityName;
    JSONObject js;

    /**
     * When true, the next successful fix animates the camera to the user; onLocation clears it
     * after one use, and the location button and a granted permission set it again.
     */
    boolean locationFlag = true;
    /**
     * Lets only the first successful fix in type 1 start a data load; nothing shown sets it back
     * to true.
     */
    boolean isSearch = true;
    boolean isShort = true;

    private UserBean bean;
    /**
     * Last parking list from the server. getInfoWindow, render and myPoiOverlay match its entries
     * to markers by exact latitude and longitude equality.
     */
    JSONArray json = new JSONArray();
    /**
     * Sent to the server as "ranges". The camera-move reload runs only when it is not 1, and the
     * filter, location button and search paths all set it to 1.
     */
    private int ranges = 1;
    /**
     * 缩放级别
     */
    private float zooms;
    private PoiSearch poiSearch;//POI检索
    private myPoiOverlay poiOverlay;//poi图层
    /**
     * Search-result pin, kept so onPoiSearched can add it back after aMap.clear().
     */
    private MarkerOptions markerOptions;
    //时间选择
    private DateSelecterUtil dateSelecterUtils;
    private int aday;
    private String beans;
    /**
     * 经纬度记录
     */
    public double mLatitude;
    public double mLongitude;
    /**
     * Created once on the first fix and then pinned to the middle of the map view.
     */
    private Marker centreMarker;
    /**
     * Last successful fix; the search box uses its city.
     */
    private AMapLocation aMapLocation;//定位

    /**
     * Start date with a 1-based month, filled in initView and by the date picker, and copied into
     * the booking JSON on confirm.
     */
    int s_year;
    int s_month;
    int s_day;

    /**
     * End date, clamped so the day fits the end month.
     */
    int e_year;
    int e_month;
    int e_day;
    /**
     * Read from the launch bundle in initData. Type 1 is the monthly date flow that loads data on
     * the first fix; type 2 shows fixed entry/exit texts and disables the filter and both pickers.
     */
    int type;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_stopcar);
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        initSearchTitle();
        aMap = mMapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapTouchListener(this);
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mine_location));
        // This location type draws the user's position without recentering the camera, so the map
        // centre stays where the user drags it.
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // Alpha 0 on stroke and fill hides the accuracy circle around the location icon.
        style.strokeColor(Color.argb(0x00, 0, 0, 0));
        style.radiusFillColor(Color.argb(0x00, 0, 0, 0));
        aMap.setMyLocationStyle(style);
        //设置控件
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoBottomMargin(-50);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        try {
            Log.e("获取经度", latLng.longitude + "获取维度" + latLng.latitude);

        } catch (Exception e) {
            Log.e("获取数据处错误", "获取数据出错" + e);
        }
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                // The old centre has to be captured before mLatitude and mLongitude are
                // overwritten, or the distance would always be 0.
                LatLng previousCentre = new LatLng(mLatitude, mLongitude);
                LatLng centre = cameraPosition.target;
                mLatitude = centre.latitude;
                mLongitude = centre.longitude;
                Log.e("获取地图缩放级别", "获取地图缩放级别" + cameraPosition.zoom);
                // Distance in metres between the last stored point and the map centre. Data
                // is fetched again only when ranges is not 1 and the move is over 700 m.
                float moved = AMapUtils.calculateLineDistance(previousCentre, new LatLng(mLatitude, mLongitude));
                Log.e("获取屏幕中心的经度纬度", mLatitude + "经度纬度" + mLongitude + "新的长度" + moved);

                if (ranges != 1) {
                    if (moved > 700) {
                        Map<String, String> map = new HashMap();
                        map.put("longitude", jiami(mLongitude + ""));
                        map.put("latitude", jiami(mLatitude + ""));
                        Log.e("获取经度纬度", mLatitude + "获取经度滑动后的纬度筛选的" + mLongitude);
                        getDataAtCentre(map, mLongitude, mLatitude);
                    }
                }
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }
        });
        //定位
        locationUtils = new LocationUtils(this);
        locationUtils.setLocationListener(this);
        //时间选择
        dateSelecterUtils = new DateSelecterUtil(this);
        // Receives both dates as "y/M/d" strings. Each must split on "/" into three integers, or
        // parseInt throws.
        dateSelecterUtils.setTimeListener(new DateSelecterUtil.TimeListener() {
            @Override
            public void onTime(String s_time, String e_time) {
                Log.e("获取开始时间", s_time + "获取预定页面结束时间" + e_time);
                Calendar calendar2 = Calendar.getInstance();
                String[] s_start = s_time.split("/");
                s_year = Integer.parseInt(s_start[0]);
                s_month = Integer.parseInt(s_start[1]);
                s_day = Integer.parseInt(s_start[2]);
                tvStartTime.setText(s_month + "月" + s_day + "日");
                tvStartTime.setTag(s_time);
                // Only the day of the month is compared with today, so any other start day is
                // labelled as tomorrow.
                if (calendar2.get(Calendar.DATE) == s_day) {
                    tvStartDate.setText("今天");
                } else {
                    tvStartDate.setText("明天");
                }
                String[] e_stop = e_time.split("/");
                e_year = Integer.parseInt(e_stop[0]);
                e_month = Integer.parseInt(e_stop[1]);
                e_day = Integer.parseInt(e_stop[2]);

                // Keeps the end day within the end month. A start day of 30 with February as the
                // end month gives day 28, and a start day of 31 ending in April, June, September
                // or November gives day 30. Otherwise the picker's end day is kept.
                if (e_month == 2 && s_day > 28) {
                    e_day = 28;
                    tvEndTime.setText(e_month + "月" + e_day + "日");
                } else if (e_month == 4 || e_month == 6 || e_month == 9 || e_month == 11) {
                    if (s_day == 31) {
                        e_day = 30;
                        tvEndTime.setText(e_month + "月" + e_day + "日");
                    } else {
                        aday = e_day;
                        tvEndTime.setText(e_month + "月" + e_day + "日");
                    }
                } else {
                    aday = e_day;
                    tvEndTime.setText(e_month + "月" + e_day + "日");
                }
                Log.e("获取时间", "获取时间" + e_time);
                // The tag is rebuilt from the clamped values, so the filter request uses the day
                // shown on screen rather than the raw picker day.
                String endDate = e_year + "/" + e_month + "/" + e_day;
                Log.e("获取时间", "获取时间---------" + endDate);
                tvEndTime.setTag(endDate);
                tvEndDate.setText(AppUtil.getWeekOfDate(e_year, e_month, e_day));
                long months = AppUtil.CalculateTime(AppUtil.stringToDateTime(endDate, "yyyy/MM/dd"));
                // A zero result from CalculateTime is shown as one month, so the label never reads
                // "共0个月".
                if (months == 0) {
                    months += 1;
                }
                tvHour.setText("共" + months + "个月");
            }
        });
        // Default range: today as the start, one month later as the end, with the same day
        // clamping as the picker listener.
        Calendar now1 = Calendar.getInstance();
        this.s_year = now1.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based months used in the labels
        // and tags.
        this.s_month = now1.get(Calendar.MONTH) + 1;
        this.s_day = now1.get(Calendar.DAY_OF_MONTH);
        // The tags hold the dates as unpadded "y/M/d" strings; the filter click turns them into
        // timestamps with the "yyyy/MM/dd" pattern.
        tvStartTime.setTag(this.s_year + "/" + this.s_month + "/" + this.s_day);
        Log.e("获取年月日", "获取222年月日" + this.s_year + "/" + "---------------" + this.s_month + "/" + this.s_day);
        now1.add(Calendar.MONTH, 1);
        this.e_year = now1.get(Calendar.YEAR);
        this.e_month = now1.get(Calendar.MONTH) + 1;
        if (this.e_month == 2 && s_day > 28) {
            this.e_day = 28;
        } else if (e_month == 4 || e_month == 6 || e_month == 9 || e_month == 11) {
            if (s_day == 31) {
                this.e_day = 30;
            } else {
                this.e_day = now1.get(Calendar.DAY_OF_MONTH);
                Log.e("获取年月日", "获取年月日111---" + this.e_year + "/" + this.e_month + "/" + "-----------" + this.e_day);
            }
        } else {
            this.e_day = now1.get(Calendar.DAY_OF_MONTH);
            Log.e("获取年月日", "获取年月日111---" + this.e_year + "/" + this.e_month + "/" + "-----------" + this.e_day);
        }
        Log.e("获取年月日", "获取年月日---" + this.e_year + "/" + this.e_month + "/" + "-----------" + this.e_day);
        tvEndTime.setTag(this.e_year + "/" + this.e_month + "/" + this.e_day);
    }

    @Override
    public void initData() {
        type = getBundle().getInt("type", 0);
        if (type == 2) {
            tvStartTitle.setText("进场日期");
            tvStartTime.setText("00:00");
            tvStartDate.setText("今天");

            tvEndTitle.setText("离场日期");
            // Type 2 shows fixed placeholder texts here; its pickers are turned off in
            // onViewClick.
            tvEndTime.setText("00:12");
            tvEndDate.setText("今天");

            tvHour.setText("共12h");
            tvCarNumber.setVisibility(View.GONE);
        } else if (type == 1) {
            Log.e("打印月份", e_month + "打印月份" + s_month);
            tvStartTitle.setText("开始时间");
            tvStartTime.setText(s_month + "月" + s_day + "日");
            tvStartDate.setText("今天");

            tvEndTitle.setText("结束时间");
            tvEndTime.setText(e_month + "月" + e_day + "日");
            tvEndDate.setText(AppUtil.getWeekOfDate(e_year, e_month, e_day));

            tvHour.setText("共1个月");
            tvCarNumber.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_screen:
                // Type 2 has no date filter, and without latLng there is no centre to query.
                if (type == 2 || latLng == null) {
                    return;
                }
                Log.e("获取时间", "获取筛选时间" + tvEndTime.getTag().toString());
                Map<String, String> map = new HashMap();
                // latLng comes from a location fix or a search result; before either the tap
                // does nothing.
                map.put("longitude", jiami(latLng.longitude + ""));
                map.put("latitude", jiami(latLng.latitude + ""));
                //进场时间
                String startime = AppUtil.stringToDateTime((String) tvStartTime.getTag(), "yyyy/MM/dd").getTime() + "";
                //离场时间
                String endtime = AppUtil.stringToDateTime((String) tvEndTime.getTag(), "yyyy/MM/dd").getTime() + "";
                Log.e("start_time", "开始时间" + tvStartTime.getTag());
                Log.e("start_time", "开始时间戳" + startime.substring(0, 10));
                Log.e("start_time", "结束时间戳" + endtime.substring(0, 10));
                map.put("start_time", jiami(startime.substring(0, 10)));
                map.put("end_time", jiami(endtime.substring(0, 10)));
                // The dialog is closed by the observer or by cancelProgressDialog in
                // onPoiSearched.
                buildProgressDialog(true).show();
                ranges = 1;
                map.put("ranges", jiami(ranges + ""));
                Log.e("获取经度纬度", latLng.latitude + "获取经度纬度筛选的" + latLng.longitude);
                getData(map);
                break;
            // The city sent is the last fix's city, or an empty string before any fix. The place
            // chosen there is applied in onResume when the app-level "refresh" value is true.
            case R.id.search_edit://搜索框
                Bundle bundle = new Bundle();
                if (type == 2) {//进场
                    if (aMapLocation != null) {
                        bundle.putString("city", aMapLocation.getCity());
                    } else {
                        bundle.putString("city", "");
                    }
                    bundle.putString("content", searchEdit.getText().toString());
                    startAct(SearchActivity.class, bundle);
                } else {//预定
                    if (aMapLocation != null) {
                        bundle.putString("city", aMapLocation.getCity());
                        Log.e("打印", "打印城市" + aMapLocation.getCity());
                    } else {
                        bundle.putString("city", "");
                    }
                    Log.e("打印", "打印城市------" + searchEdit.getText().toString());
                    bundle.putString("content", searchEdit.getText().toString());
                    startAct(SearchActivity.class, bundle);
                }
                break;
            // Both date rows open the same popup, which sets both dates at once through the
            // TimeListener.
            case R.id.ll_start_time://开始时间
                if (type == 2) {
                    setComingSoon();
                    return;
                }
                dateSelecterUtils.showPop(clMain);
                break;
            case R.id.ll_end_time://结束时间
                if (type == 2) {
                    setComingSoon();
                    return;
                }
                dateSelecterUtils.showPop(clMain);
                break;
            // isSearch stays false here, so a new fix only recenters the camera and does not
            // reload parking data.
            case R.id.iv_location:
                locationFlag = true;
                ranges = 1;
                locationUtils.locationStart();

                break;
        }
    }

    /**
     * 获取搜索位置周围的所有停车位置
     */
    private void getDataAtCentre(Map<String, String> maps, Double longitude, Double latitude) {
        ApiUtil.getApiService().returnParking(maps).compose(compose()).subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable(), false) {
            @Override
            public void onHandleSuccess(String s) {
                Log.e("请求车位所有", "请求车位所有" + jiemi(s));
                String parkingsJson = jiemi(s);
                try {
                    // An empty reply clears json. A reply that fails to parse is dropped by the
                    // empty catch, so the previous list stays.
                    if (AppUtil.isEmpty(parkingsJson)) {
                        json = new JSONArray();
                        Log.e("打印Json重新赋值", cityName + "打印S" + parkingsJson.toString());
                    } else {
                        json = JSONArray.parseArray(parkingsJson);
                    }
                } catch (Exception ex) {

                }
                // The toast fires only for the exact text "[]".
                if (parkingsJson.equals("[]")) {
                    MyToast.show(context, "该附近停车场暂未开放，请寻找其他停车场");
                }
                try {
                    poiSearch.searchPOIAsyn();//搜索所有标位置
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取周围所有可停车的状态
     */
    private void getData(Map<String, String> maps) {
        if (userBean != null) {
            userBean.getLogintoken();
        }
        ApiUtil.getApiService().returnParking(maps).compose(compose()).subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable(), false) {
            @Override
            public void onHandleSuccess(String s) {
                String parkingsJson = jiemi(s);
                Log.e("请求车位所有", "请求车位所有" + parkingsJson);
                try {
                    if (AppUtil.isEmpty(parkingsJson)) {
                        json = new JSONArray();
                    } else {
                        json = JSONArray.parseArray(parkingsJson);
                    }
                } catch (Exception ex) {

                }
                if (parkingsJson.equals("[]")) {
                    MyToast.show(context, "该附近停车场暂未开放，请寻找其他停车场");
                }
                // Keyword "停车场" within cityName, limited to a 1000 m circle. Results arrive in
                // onPoiSearched.
                PoiSearch.Query query = new PoiSearch.Query("停车场", "", cityName);
                poiSearch = new PoiSearch(SSS.this, query);
                poiSearch.setOnPoiSearchListener(SSS.this);
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));
                poiSearch.searchPOIAsyn();
            }
        });
    }

    @Override
    public void onLocation(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                this.aMapLocation = aMapLocation;
                LatLng lng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                if (centreMarker == null) {
                    centreMarker = aMap.addMarker(new MarkerOptions().position(lng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.alwz)));
                    // Pixel positioning keeps this marker at the centre of the view while the map
                    // moves underneath it.
                    centreMarker.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
                }
                if (locationFlag) {
                    locationFlag = false;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lng, 14));
                }
                // The first successful fix in type 1 becomes the query centre and loads data;
                // later fixes just close the dialog.
                if (isSearch && type == 1) {
                    isSearch = false;
                    latLng = lng;
                    cityName = aMapLocation.getCity();
                    Map<String, String> map = new HashMap();
                    map.put("longitude", jiami(lng.longitude + ""));
                    map.put("latitude", jiami(lng.latitude + ""));
                    map.put("ranges", jiami(ranges + ""));
                    buildProgressDialog(true, "定位中...").show();
                    Log.e("获取参数竞速", lng.longitude + "longitude获取111参数精度latitude" + lng.latitude);
                    getData(map);
                } else {
                    cancelProgressDialog();
                }
            } else {
                cancelProgressDialog();
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        cancelProgressDialog();
        Log.e("打印图层", markerOptions + "打印图层" + rCode + "数据" + (poiResult == null ? null : poiResult.getPois()));
        if (rCode == 1000) {
            if (poiOverlay != null) {
                poiOverlay.removeFromMap();
            }
            // clear removes every overlay, so the search pin is added again before the new
            // overlay.
            aMap.clear();
            if (markerOptions != null) {
                aMap.addMarker(markerOptions);
            }
            // The overlay keeps the result's POI list and changes it in place while merging json
            // entries.
            poiOverlay = new myPoiOverlay(aMap, poiResult.getPois());
            poiOverlay.addToMap();
            poiOverlay.zoomToSpan();
        } else {
            MyLog.e("查询失败 错误码：" + rCode);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        for (int i = 0; i < json.size(); i++) {
            com.alibaba.fastjson.JSONObject jsonObj = json.getJSONObject(i);
            if (marker.getPosition().latitude == jsonObj.getDoubleValue("latitude") && marker.getPosition().longitude == jsonObj.getDoubleValue("longitude")) {
                View info_window = getLayoutInflater().inflate(R.layout.in_layout_address, null);
                render(marker, info_window);
                return info_window;
            }
        }
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Fills the window from the first json entry at the marker's position; the break stops at that
     * first match.
     */
    public void render(final Marker marker, View view) {
        TextView t_geo_name = getView(view, R.id.tv_title);
        TextView tv_yprice = getView(view, R.id.tv_yprice);
        TextView t_time1 = getView(view, R.id.tv_time1);
        TextView t_time2 = getView(view, R.id.tv_time2);
        TextView tv_price = getView(view, R.id.tv_price);
        TextView t_znumber = getView(view, R.id.t_znumber);
        TextView t_snumber = getView(view, R.id.t_snumber);
        TextView tv_confirm = getView(view, R.id.tv_confirm);
        for (int i = 0; i < json.size(); i++) {
            com.alibaba.fastjson.JSONObject jsonObj = json.getJSONObject(i);
            Log.e("参数", "参数" + jsonObj.toString());
            if (marker.getPosition().latitude == jsonObj.getDoubleValue("latitude") &&
                    marker.getPosition().longitude == jsonObj.getDoubleValue("longitude")) {
                t_geo_name.setText(jsonObj.getString("name"));
                t_znumber.setText("共享车位总数：" + jsonObj.getString("share_num") + " 个");
                t_snumber.setText("剩余共享车位总数：" + jsonObj.getString("num") + "个");
                Log.e("共享优化价格", jsonObj.getString("groupbuys") + "共享优惠价格" + jsonObj.getString("original_money"));
                // firstmonthbuys "1" shows month_money struck through, with month_money ×
                // firstmonth_discount as the price. For example, 300 × 0.8 shows "240.0". A missing
                // firstmonthbuys counts as no offer; groupbuys must be present: fastjson returns
                // null for a missing key, and equals on null throws.
                if ("1".equals(jsonObj.getString("firstmonthbuys"))) {
                    Double firstMonthPrice = Double.parseDouble(jsonObj.getString("month_money")) * Double.parseDouble(jsonObj.getString("firstmonth_discount"));
                    tv_yprice.setVisibility(View.VISIBLE);
                    tv_yprice.setText(jsonObj.getString("month_money") + "￥/月");
                    tv_yprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_price.setText(firstMonthPrice + "");
                } else {
                    // With no first-month offer, groupbuys "1" shows original_money struck through
                    // above month_money.
                    if (jsonObj.getString("groupbuys").equals("1")) {
                        tv_yprice.setVisibility(View.VISIBLE);
                        tv_yprice.setText(jsonObj.getString("original_money") + "￥/月");
                        tv_yprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        tv_yprice.setVisibility(View.GONE);
                    }
                    tv_price.setText(jsonObj.getString("month_money"));
                }

                t_time1.setText("周一至周五：晚" + jsonObj.getString("monday_stopb_time_star") + " - 次日" + jsonObj.getString("monday_stop_time_end"));
                Log.e("获取时间", jsonObj.getString("monday_stop_time_star") + "获取-------------时间" + jsonObj.getString("monday_stop_time_end") + "借宿" + jsonObj.getString("monday_stopb_time_star") + "--------" + jsonObj.getString("monday_stopb_time_end"));
                String weekend_time = jsonObj.getString("weekend_stop_time_star") + "-" + jsonObj.getString("weekend_stop_time_end");
                // The weekend row reads "全天" only when both weekend times are "00:00"; otherwise
                // it shows start-end.
                t_time2.setText("周六、周日：" + (((AppUtil.isNoEmpty(jsonObj.getString("weekend_stop_time_star")) && jsonObj.getString("weekend_stop_time_star").equals("00:00"))
                        && (AppUtil.isNoEmpty(jsonObj.getString("weekend_stop_time_end")) && jsonObj.getString("weekend_stop_time_end").equals("00:00"))) ? "全天" : weekend_time));

                break;
            }
        }

        // The entry is looked up again at tap time, so it comes from the json list current at that
        // moment, not from when the window was drawn.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                for (int i = 0; i < json.size(); i++) {
                    com.alibaba.fastjson.JSONObject jsonObj = json.getJSONObject(i);
                    Log.e("获取全部预定信息", "获取全部预定------------的信息" + jsonObj.toJSONString());
                    if (marker.getPosition().latitude == jsonObj.getDoubleValue("latitude") &&
                            marker.getPosition().longitude == jsonObj.getDoubleValue("longitude")) {
                        // user_par 1 opens the rent-renewal screen with the id and name. Otherwise
                        // the chosen dates and ids=1 are written into the json entry itself, and
                        // the entry is sent to ParkingActivity as a string.
                        if (jsonObj.getIntValue("user_par") == 1) {//续租合同
                            Log.e("获取ID", "续租获取Id" + jsonObj.getString("id"));
                            bundle.putString("id", jsonObj.getString("id"));
                            bundle.putString("title", jsonObj.getString("name"));
                            startAct(MonthRentActivity.class, bundle);
                        } else {
                            jsonObj.put("s_year", s_year);
                            jsonObj.put("s_month", s_month);
                            jsonObj.put("s_day", s_day);

                            jsonObj.put("e_year", e_year);
                            jsonObj.put("e_month", e_month);
                            jsonObj.put("e_day", e_day);
                            jsonObj.put("ids", 1);
                            bundle.putString("json", jsonObj.toJSONString());
                            startAct(ParkingActivity.class, bundle);
                        }
                        break;
                    }
                }
            }
        });
    }


    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onTouch(MotionEvent event) {
        //点击隐藏
        if (mlastMarker != null) {
            mlastMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        mlastMarker = marker;
        return false;
    }

    private Marker mlastMarker;

    /**
     * Applies the place stored under "search_". It removes the stored value so it is applied once,
     * moves the camera there, starts a POI search around the tip, and reloads data around the same
     * point.
     */
    private void setSearchResult() {
        aMap.clear();
        Tip tip = (Tip) getApp().getValue("search_");
        Log.e("打印备案", "打印bean" + tip);
        if (tip != null) {
            searchEdit.setText(tip.getName());
        }
        cityName = tip.getName();
        latLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
        Log.e("获取精度唯一", "获取精度" + tip.getPoint().getLatitude() + "唯一" + tip.getPoint().getLongitude());
        getApp().removeValue("search_");
        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.search_result));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        //添加检索
        PoiSearch.Query query = new PoiSearch.Query("停车场", "", tip.getName());
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(tip.getPoint(), 1000)); // 设置周边搜索的中心点以及区域
        poiSearch.searchPOIAsyn();//搜索当前点周围所有标位置

        Map<String, String> map = new HashMap();
        map.put("longitude", jiami(latLng.longitude + ""));
        map.put("latitude", jiami(latLng.latitude + ""));
        ranges = 1;
        map.put("ranges", jiami(ranges + ""));
        Log.e("获取参数竞速", latLng.longitude + "longitude获取参数精度latitude" + latLng.latitude);
        buildProgressDialog(true).show();
        getData(map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        if (null != locationUtils) {
            locationUtils.stopLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
        if (null != locationUtils) {
            locationUtils.locationStart();
        }
        zooms = aMap.getCameraPosition().zoom;
        if (getApp().getValue("refresh") != null && (Boolean) getApp().getValue("refresh")) {
            getApp().removeValue("refresh");
            setSearchResult();
        }
    }

    @Override
    protected void onPause() {
        // Location stops here and restarts in onResume, so no fixes arrive while the screen is
        // hidden.
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
        if (null != locationUtils) {
            locationUtils.stopLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * The layout id doubles as a view id, so a repeat call finds the existing bar and skips
     * inflating a second one.
     */
    public void initSearchTitle() {
        Toolbar toolbar = getHeader();

        //如果ToolBar中没有 in_search这个View,则给ToolBar添加这个View
        if (toolbar.findViewById(R.layout.in_search) == null) {

            View searchView = View.inflate(context, R.layout.in_search, toolbar);
            searchView.setId(R.layout.in_search);
            getView(searchView, R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SSS.this.finish();
                }
            });
            //搜索框
            searchEdit = getViewAndClick(searchView, R.id.search_edit);
            //设置搜索框左边的大小

            Drawable drawable = getResources().getDrawable(R.mipmap.search_head);
            // The search icon is drawn 15 dp square; setCompoundDrawables needs these bounds set
            // first.
            int dp = AppUtil.dip2px(context, 15);
            drawable.setBounds(0, 0, dp, dp);
            searchEdit.setCompoundDrawables(drawable, null, null, null);
            // The keyboard and cursor are hidden because the field acts as a button that opens the
            // search screen rather than taking input.
            ComUtil.hideSoftInputMethod(this, searchEdit);
            searchEdit.setCursorVisible(false);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 2003 is handled. A grant restarts location and sets locationFlag, so
        // the first fix recenters the map.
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

    private void getAddressByLatLonPoint(LatLonPoint latLonPoint) {
    }

    private void setComingSoon() {
    }

    /**
     * Holds the POI list and the markers drawn for it, so the next search result can remove them.
     */
    private class myPoiOverlay {
        private AMap mamap;
        private List<PoiItem> mPois;
        private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();

        public myPoiOverlay(AMap amap, List<PoiItem> pois) {
            mamap = amap;
            mPois = pois;
        }

        /**
         * 添加Marker到地图中。
         */
        public void addToMap() {
            //移除与预定信息位置相同的POI
            for (int j = 0; j < json.size(); j++) {//获取全部预定信息
                com.alibaba.fastjson.JSONObject jsonObj = json.getJSONObject(j);
                for (int i = 0; i < mPois.size(); i++) {
                    PoiItem item = mPois.get(i);
                    if (item.getLatLonPoint().getLatitude() == jsonObj.getDoubleValue("latitude") &&
                            item.getLatLonPoint().getLongitude() == jsonObj.getDoubleValue("longitude")) {
                        mPois.remove(i);
                    }
                }
            }
            //获取绘制所有位置
            for (int j = 0; j < json.size(); j++) {//获取全部预定信息
                com.alibaba.fastjson.JSONObject jsonObj = json.getJSONObject(j);
                LatLonPoint latLonPoint = new LatLonPoint(jsonObj.getDoubleValue("latitude"), jsonObj.getDoubleValue("longitude"));
                LatLng nose_r = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                float shows = AMapUtils.calculateLineDistance(nose_r, nose_r);
                Log.e("添加新的数据", shows + "添加新的数据" + jsonObj.getString("name"));
                if (shows < 1000) {
                    // Builds the item from the entry's id, point, name and num; num becomes the
                    // snippet.
                    PoiItem item = new PoiItem(jsonObj.getString("id"), latLonPoint, jsonObj.getString("name"), jsonObj.getString("num"));
                    mPois.add(item);
                }
            }

            for (int i = 0; i < mPois.size(); i++) {
                Marker marker = mamap.addMarker(getMarkerOptions(i));
                PoiItem item = mPois.get(i);
                // The marker carries its PoiItem as its object.
                marker.setObject(item);
                Log.e("获取新的数据", "获取新的数据" + mPois.get(i).toString());
                mPoiMarks.add(marker);
            }
        }

        /**
         * 去掉PoiOverlay上所有的Marker。
         */
        public void removeFromMap() {
            // Removes the drawn markers; mPoiMarks keeps its references.
            for (Marker mark : mPoiMarks) {
                mark.remove();
            }
        }

        /**
         * 移动镜头到当前的视角。
         */
        public void zoomToSpan() {
            // Nothing happens for a null or empty list, so the camera stays put when a search
            // finds no lots.
            if (mPois != null && mPois.size() > 0) {
                if (mamap == null) {
                    return;
                }
                LatLngBounds bounds = getLatLngBounds();
                // The 100 px padding keeps edge markers off the screen border.
                mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        }

        /**
         * 获取包含所有POI的范围。
         */
        private LatLngBounds getLatLngBounds() {
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (int i = 0; i < mPois.size(); i++) {
                b.include(new LatLng(mPois.get(i).getLatLonPoint().getLatitude(),
                        mPois.get(i).getLatLonPoint().getLongitude()));
            }
            return b.build();
        }

        private MarkerOptions getMarkerOptions(int index) {
            Log.e("获取新的数据" + mPois.get(index).getLatLonPoint().getLatitude(), "获取新的未付" + mPois.get(index).getLatLonPoint().getLongitude());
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
            // Compares markers by equals and returns -1 when the marker is not one of this
            // overlay's.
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
            // Out-of-range indexes give null instead of throwing.
            if (index < 0 || index >= mPois.size()) {
                return null;
            }
            return mPois.get(index);
        }

        /**
         * Server-backed lots show their remaining count from "num" on the layout's marker. Other
         * POIs hide the count and use the add_icon_2 image.
         */
        protected BitmapDescriptor getBitmapDescriptor(int arg0) {
            Log.e("添加小红旗", "添加小红旗" + arg0);
            PoiItem item = mPois.get(arg0);
            View view = getLayoutInflater().inflate(R.layout.map_marker, null);
            ImageView iv_marker = getView(view, R.id.iv_marker);
            TextView tv_num = getView(view, R.id.tv_num);
            for (int j = 0; j < json.size(); j++) {//获取全部预定信息
                com.alibaba.fastjson.JSONObject jsonObj = json.getJSONObject(j);
                if (item.getLatLonPoint().getLatitude() == jsonObj.getDoubleValue("latitude") &&
                        item.getLatLonPoint().getLongitude() == jsonObj.getDoubleValue("longitude")) {
                    //获取当前的剩余数目
                    tv_num.setText(jsonObj.getString("num"));
                    return BitmapDescriptorFactory.fromView(view);
                }
            }
            tv_num.setVisibility(View.GONE);
            iv_marker.setImageResource(R.mipmap.add_icon_2);//地址图标
            return BitmapDescriptorFactory.fromView(view);
        }
    }


}
