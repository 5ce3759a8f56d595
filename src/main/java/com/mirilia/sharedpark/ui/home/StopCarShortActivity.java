/*
 * Shows a map of nearby partner parking lots and their single spots for short-term parking, and
 * hands a chosen free spot to ParkingShortActivity. Most of the behaviour past setup runs only
 * when the launching bundle has type 2. In that mode the first location fix, a returned search
 * result or the filter button sets latLng and calls getData. getData's Daily_a reply fills json
 * and starts an AMap POI search for parking within 1000 m, and onPoiSearched draws both sets
 * through myPoiOverlay. The camera listener picks a display mode by integer zoom: 14 to 16 shows
 * lots (displayMode 1), while 17 to 19 asks genParks for each lot's spots, whose replies are
 * merged into bufferString and redrawn by uiHandler (displayMode 2). Markers are matched to their
 * JSON records only by exact latitude and longitude equality, in the info window, in render and in
 * the marker icons.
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
import com.amap.api.services.core.AMapException;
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
import com.mirilia.sharedpark.utils.jm.DateSelecterUtil2;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 短期停车
 */

public class StopCarShortActivity extends BaseActivity
        implements LocationUtils.LocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter
        , AMap.OnMapClickListener, AMap.OnMapTouchListener,PoiSearch.OnPoiSearchListener {

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call, so initView and
     * initData must run after it.
     */
    @BindView(R.id.cl_main)
    ConstraintLayout clMain;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_end_title)
    TextView tvEndTitle;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_start_title)
    TextView tvStartTitle;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    /**
     * Set to true before each location request made from this screen; onLocation only turns it
     * back to false.
     */
    boolean locationFlag = true;
    private AMap aMap;
    private UserBean bean;
    private boolean isLoaded;
    /**
     * The search-result pin built by setSearchResult. onPoiSearched adds it again after clearing
     * the map, so it stays visible across redraws; it is null until a search result arrives.
     */
    private MarkerOptions markerOptions;
    private DateSelecterUtil dateSelecterUtil;
    EditText searchEdit;
    /**
     * Overlay of the last successful POI search; uiHandler reuses it to draw spot markers, so a
     * spot redraw depends on a POI search having succeeded first.
     */
    private myPoiOverlay poiOverlay;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private DateSelecterUtil2 dateSelecterUtils;
    /**
     * True until the first successful fix in type 2 mode; onLocation clears it, so later fixes
     * only close the progress dialog and do not reload lots.
     */
    boolean isSearch = true;
    /**
     * Last successful fix; its city is passed to SearchActivity, or an empty city when this is
     * still null.
     */
    private AMapLocation aMapLocation;
    /**
     * City for the POI query, taken from the first fix or from a search result.
     */
    String cityName;
    private boolean ids;
    private String idss;
    boolean isShort=true;
    /**
     * Read from the launching bundle in initData, default 0. The value 2 enables the date popup,
     * the filter, the first-fix load and the default date texts.
     */
    int type;
    int hourSpan,minuteSpan;
    String startHour,startMinute,endHour,endMinute;
    private XTimeUtil xTimeUtil;
    /**
     * Camera zoom cut to an int, so 16.8 becomes 16 and falls in the lot band, while 17.1 becomes
     * 17 and falls in the spot band.
     */
    private int zoomLevel;
    private String beans;
    String dqtime;
    LocationUtils locationUtils;
    /**
     * Start and end dates reported by the date popup; they are copied into the chosen spot's JSON
     * before ParkingShortActivity opens, and are 0 until the popup reports a choice.
     */
    int s_year,s_month,s_day,e_year,e_month,e_day;
    private int aday;
    int starttime,endtime;
    /**
     * Centre for every lot request and for the POI search bound; set by the first fix or by
     * setSearchResult and null before either.
     */
    LatLng latLng;
    /**
     * Entry and exit times as whole epoch seconds in string form, set in initData and logged by
     * the filter.
     */
    private String start_times;
    private String end_times;
    /**
     * Lots from the latest Daily_a reply, each with id, name, num, latitude and longitude. It
     * starts empty, so loops over it run zero times before any reply.
     */
    JSONArray json = new JSONArray();
    /**
     * The latest single genParks reply, before merging.
     */
    private JSONArray jsons;
    /**
     * Merged spots parsed back from bufferString before the newest reply is appended; the spot
     * band sets it to a new empty array first.
     */
    private JSONArray jsonArray0;
    private ArrayList<String> lists;
    /**
     * One-shot flags per zoom band: entering a band sets its own flag to 1 and its partner to 0,
     * so each band loads once per visit. For example, zoom 15, then 18, then 15 loads lots, then
     * spots, then lots again.
     */
    int lotsLoaded=0;
    int spotsLoaded=0;
    JSONObject jsonObj;
    /**
     * Marker tapped last; onTouch hides its info window when the map is touched.
     */
    private Marker mlastMarker;
    /**
     * JSON text of all spots merged so far, written only by joinJSONArray and parsed into jsonss
     * by uiHandler. It is not cleared elsewhere, so it keeps every genParks reply since the first
     * one.
     */
    private String bufferString;
    /**
     * 1 for lots, 2 for spots. It chooses the marker icon layout, the info window layout and
     * whether markers are matched against json or jsonss. Only the camera listener changes it.
     */
    private int displayMode = 1;
    boolean cityChanged = true;

    /**
     * Single-method callback that the static CallBack method runs on a new thread.
     */
    interface CallBack{
        void BackCall();
    }
    /**
     * Dispatches taps on the views of this screen by view id.
     */
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // Arms locationFlag again and asks for a new fix. Once isSearch is false, that fix
                // only updates aMapLocation and closes the progress dialog.
                locationFlag = true;
                locationUtils.locationStart();
                break;
            case R.id.ll_start_time:
                // Both time rows open the same DateSelecterUtil2 popup anchored on clMain, and its
                // TimeListener from initView updates both rows at once.
                if (type == 2) {
                    dateSelecterUtils.showPop(clMain);
                }
                break;
            case R.id.ll_end_time:
                if (type == 2) {
                    dateSelecterUtils.showPop(clMain);
                }
                break;
            case R.id.search_edit:
                Bundle bundle = new Bundle();
                // Both branches pass the same extras: the city of the last fix, or an empty string
                // before any fix, plus the current text of searchEdit.
                if (type == 2) {
                    if (aMapLocation != null) {
                        bundle.putString("city", aMapLocation.getCity());
                    } else {
                        bundle.putString("city", "");
                    }
                    bundle.putString("content", searchEdit.getText().toString());
                    startAct(SearchActivity.class, bundle);
                } else {
                    if (aMapLocation != null) {
                        bundle.putString("city", aMapLocation.getCity());
                    } else {
                        bundle.putString("city", "");
                    }
                    bundle.putString("content", searchEdit.getText().toString());
                    startAct(SearchActivity.class, bundle);
                }
                break;
            case R.id.tv_screen:
                // The filter reloads lots around latLng, which holds the first location fix or the
                // last search result. Before either it does nothing.
                if (type == 2 && latLng != null) {
                    Log.e("获取筛选开始时间", start_times + "获取筛选开始时间" + end_times + "精度long" + latLng.longitude + "维度" + latLng.latitude);
                    // ranges is sent as 1, as in the other lot requests, and each value goes
                    // through jiami before it is sent.
                    Map<String, String> map = new HashMap<>();
                    map.put("longitude", jiami(latLng.longitude + ""));
                    map.put("latitude", jiami(latLng.latitude + ""));
                    map.put("ranges", jiami("1"));
                    buildProgressDialog(true).show();
                    getData(map);
                }
                break;
        }
    }

    /**
     * The MapView must get onCreate with the saved state before initView calls getMap, and the
     * layout must be set before ButterKnife can bind.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_stopcar);
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Wires the map, the location source, the camera-zoom listener and the date popup; the loads
     * that follow all depend on these listeners.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView() {
        initSearchTitle();
        tvStartDate.setVisibility(View.GONE);
        tvEndDate.setVisibility(View.GONE);
        // All later map calls go through this single AMap instance.
        aMap = mMapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapTouchListener(this);
        // The location dot uses its own icon, rotates without re-centring the camera, and gets a
        // fully transparent accuracy circle (alpha 0 on stroke and fill).
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.mine_location));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoBottomMargin(-50);
        // Zoom buttons, compass and scale bar are hidden, while the my-location button stays.
        uiSettings.setZoomControlsEnabled(false); //缩放按钮
        uiSettings.setCompassEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        // Fixes from LocationUtils arrive in onLocation on this activity.
        locationUtils = new LocationUtils(this);
        locationUtils.setLocationListener(this);
         /*
         监听缩放的级别
         */

        CallBack(new CallBack() {
            @Override
            public void BackCall() {
                aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        // The float zoom is truncated, so the bands below compare whole levels:
                        // 15.9 counts as 15.
                        zoomLevel = (int) cameraPosition.zoom;
                        Log.e("ffj","onCameraChangeFinish: "+
                                "     getZoom: "+cameraPosition.zoom+
                                "      getLongitude: "+cameraPosition.target.longitude+
                                "        getLatitude: "+cameraPosition.target.latitude);
                        Log.e("监听 缩放的级别", cameraPosition.zoom + "监听缩放的级别 进行处理" + zoomLevel);
                        /*
                         每个级别区间只在第一次进入时加载数据
                         Lots load only once a fix or a search result has set latLng.
                         */
                        if (zoomLevel == 14 || zoomLevel == 15 || zoomLevel == 16) {
                            if (lotsLoaded == 0 && latLng != null) {
                                // Switching to mode 1 before the reply arrives makes the redraw
                                // use lot icons and lot info windows.
                                displayMode = 1;
                                lotsLoaded = 1;
                                spotsLoaded = 0;
                                //加载之前清除地图
                                aMap.clear();
                                // The map and its cache are cleared before the new lot reply is
                                // drawn.
                                aMap.removecache();
                                Map<String, String> map = new HashMap<>();
                                map.put("longitude", jiami(latLng.longitude + ""));
                                map.put("latitude", jiami(latLng.latitude + ""));
                                map.put("ranges", jiami("1"));
                                buildProgressDialog(true, "定位中...").show();
                                getData(map);
                                Log.e("else", lotsLoaded + "else+加载-请求-数据了" + spotsLoaded);
                            } else {
                                Log.e("else", lotsLoaded + "else+加载---过数据了" + spotsLoaded);
                            }
                        } else if (zoomLevel == 18 || zoomLevel == 19 || zoomLevel == 17) {
                            // Band 17 to 19 asks for the spots of each lot in json. The map is
                            // cleared only when there are lots, so with no lots the current
                            // markers stay.
                            if (spotsLoaded == 0) {
                                lotsLoaded = 0;
                                spotsLoaded = 1;
                                displayMode = 2;
                                // jsonss starts empty here; until a genParks reply has been
                                // merged, spot-mode info windows find no match.
                                jsonss = new JSONArray();
                                if (json.size() > 0) {
                                    aMap.clear();
                                    jsonArray0 = new JSONArray();
                                    for (int i = 0; i < json.size(); i++) {
                                        com.alibaba.fastjson.JSONObject jsonObj = json.getJSONObject(i);
                                        int id = Integer.parseInt(jsonObj.getString("id"));
                                        Log.e("获取ID信息", "获取ID 信息" + id);
                                        // Each call starts its own request; each reply merges into
                                        // bufferString and triggers a full spot redraw through
                                        // uiHandler.
                                        genParks(id);
                                        try {

                                            // Thread.sleep holds the listener's thread 10 ms per
                                            // lot, so 5 lots add about 50 ms before the loop ends.
                                            Thread.sleep(10); //延迟10毫秒
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    Log.e("JsonSs的数据", "JSONss的数据" + jsonss.toJSONString());

                                }
                                Log.e("else", lotsLoaded + "else+请求加载数据了" + spotsLoaded);
                            } else {
                                Log.e("else", lotsLoaded + "else+加载过数据了" + spotsLoaded);
                            }

                        }
                    }
                });
            }
        });
        // The listener gets start and end as year/month/day strings split on '/'; a part that is
        // not a number makes Integer.valueOf throw.
        dateSelecterUtils = new DateSelecterUtil2(this);
        dateSelecterUtils.setTimeListener(new DateSelecterUtil2.TimeListener() {
            @Override
            public void onTime(String time0, String time1) {
                Log.e("获取开始时间", time0 + "获取预定页面结束时间" + time1);
                Calendar calendar = Calendar.getInstance();
                String[] startParts = time0.split("/");
                s_year = Integer.valueOf(startParts[0]);
                s_month = Integer.valueOf(startParts[1]);
                s_day = Integer.valueOf(startParts[2]);
                tvStartTime.setText(s_month + "月" + s_day + "日");
                // The raw start string is kept as the view's tag next to the month-day text.
                tvStartTime.setTag(time0);
                // Only the day of the month is compared, so any start day other than today's is
                // labelled tomorrow.
                if (calendar.get(Calendar.DATE) == s_day) {
                    tvStartDate.setText("今天");
                } else {
                    tvStartDate.setText("明天");
                }
                String[] endParts = time1.split("/");
                e_year = Integer.valueOf(endParts[0]);
                e_month = Integer.valueOf(endParts[1]);
                // After parsing, e_day is clamped when the start day cannot exist in the end
                // month: February takes 28 for start days 29 to 31, and April, June, September and
                // November take 30 for start day 31. For example, start day 31 with end month 4
                // gives end day 30; every other case keeps the popup's end day.
                e_day = Integer.valueOf(endParts[2]);
                //计算出结束时间
                if(e_month==2&&s_day>28){
                    //判断是否为2月
                    e_day=28;
                    tvEndTime.setText(e_month + "月" + e_day + "日");
                }else if(e_month==4 ||e_month==6 ||e_month==9 ||e_month==11){
                    if(s_day==31){
                        e_day=30;
                        tvEndTime.setText(e_month + "月" + e_day + "日");
                    }else{
                        aday = e_day;
                        tvEndTime.setText(e_month + "月" + e_day + "日");
                    }
                }else{
                    aday = e_day;
                    tvEndTime.setText(e_month + "月" + e_day + "日");
                }
                Log.e("获取时间","获取时间"+time1);
                // Built from the clamped parts and stored as the end view's tag, so the tag and
                // the shown text agree.
                String endDate=e_year + "/" + e_month + "/" + e_day;
                Log.e("获取时间","获取时间---------"+endDate);
                tvEndTime.setTag(endDate);
                tvEndDate.setText(AppUtil.getWeekOfDate(e_year, e_month, e_day));
                // A result of 0 months is shown as 1, so the label never reads 0.
                long months = AppUtil.CalculateTime(AppUtil.stringToDateTime(endDate, "yyyy/MM/dd"));
                if (months == 0) {
                    months = 1;
                }
                tvHour.setText("共" + months + "个月");
            }
        });
    }


    /**
     * Reads the launch type and, only for type 2, fills the default entry and exit texts and the
     * epoch times.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initData() {
        Bundle bundle = getBundle();
        // A bundle without type gives 0, which skips everything below.
        type = bundle.getInt("type", 0);
        if (type == 2) {
            Time time = new Time();
            time.setToNow();
            tvStartTitle.setText("进场时间");
            // One-digit hours and minutes get a leading zero: at 9:05 the start reads 09:05 and
            // the end reads 10:05, because 10 fails the check for a one-digit end hour.
            if (time.hour < 10 && time.hour >= 0 && time.minute < 10 && time.minute >= 0) {
                tvStartTime.setText("0" + time.hour + ":0" + time.minute);
                if (time.hour + 1 < 9) {
                    tvEndTime.setText("0" + (time.hour + 1) + ":0" + time.minute);
                } else {
                    tvEndTime.setText(time.hour + 1 + ":0" + time.minute);
                }
            } else if (time.hour >= 10 && time.minute < 10 && time.minute >= 0) {
                tvStartTime.setText(time.hour + ":0" + time.minute);
                tvEndTime.setText(time.hour + 1 + ":0" + time.minute);
            } else if (time.hour < 10 && time.hour >= 0 && time.minute > 10) {
                tvStartTime.setText("0" + time.hour + ":" + time.minute);
                if (time.hour + 1 < 9) {
                    tvEndTime.setText("0" + (time.hour + 1) + ":" + time.minute);
                } else {
                    tvEndTime.setText(time.hour + 1 + ":" + time.minute);
                }
            } else {
                tvStartTime.setText(time.hour + ":" + time.minute);
                tvEndTime.setText(time.hour + 1 + ":" + time.minute);
            }
            tvStartDate.setText("今天");
            tvEndTitle.setText("离场时间");
            tvHour.setText("共1h");
            tvCarNumber.setVisibility(View.GONE);
            // These unpadded hour and minute strings are parsed with the pattern yyyy-MM-dd HH:mm
            // below.
            startHour = time.hour + "";
            startMinute = time.minute + "";
            endHour = (time.hour + 1) + "";
            endMinute = time.minute + "";
            String datetime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
                    System.currentTimeMillis()));//当前日期
            String startTime = datetime +" "+ startHour + ":" + startMinute ;
            String endTime = datetime +" "+ endHour + ":" + endMinute ;
            Log.e("解析S", datetime+"解析S");
            // Millisecond epoch values have 13 digits today, so the first 10 digits are the whole
            // seconds.
            start_times = String.valueOf(AppUtil.stringToDateTime(startTime, "yyyy-MM-dd HH:mm").getTime()).substring(0,10);
            end_times = String.valueOf(AppUtil.stringToDateTime(endTime, "yyyy-MM-dd HH:mm").getTime()).substring(0,10);
            Calendar c1 = Calendar.getInstance();
            c1.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1.
            int month=c1.get(Calendar.MONTH) + 1;
            int day=  c1.get(Calendar.DATE);
            tvStartTitle.setText("进场日期");
            tvStartTime.setText( month+"月"+day + "日");
            // The default exit is one month later on the same day number: month 12 wraps to 1, and
            // month 5 becomes 6.
            tvEndTime.setText((month % 12 + 1) +"月"+ day + "日");
            tvStartDate .setText("今天");
            tvEndTitle.setText("离场日期");
            tvHour.setText("共1月");
        }
    }

    /**
     * Sends map to Daily_a, stores the parsed lots in json and then starts a parking POI search in
     * cityName around latLng. latLng must be set before the call; each caller sets or checks it
     * first.
     */
    private void getData(final Map<String, String> map) {
        bean = userBean;

        //创建搜索条件
        query = new PoiSearch.Query("停车场", "", cityName);
        String logintoken = null;
        if (userBean != null) {
            logintoken = userBean.getLogintoken();
        }
        // BaseObserver gets a progress dialog; the third argument is false here, while genParks
        // uses the shorter constructor.
        ApiUtil.getApiService().Daily_a(map).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true),
                        getCompositeDisposable(), false) {
                    @Override
                    public void onHandleSuccess(String sid) {
                        // The reply string goes through jiemi before it is read as JSON.
                        String jiemi = jiemi(sid);
                        Message message = new Message();
                        message.what = 1;
                        Log.e("短期停车接口", "短期停车接口" + jiemi);
                            // The plate row is shown only when the user has a non-empty brand;
                            // otherwise it keeps the state initData gave it, which is hidden in
                            // type 2.
                            try{
                                //查询用户是否绑定车牌
                                    if (bean != null) {
                                        //有车牌
                                        if (AppUtil.isNoEmpty(bean.getBrand())) {
                                            tvCarNumber.setVisibility(View.VISIBLE);
                                            tvCarNumber.setText("车牌：" + bean.getBrand());
                                        }
                                    }
                                }catch(Exception e){

                                }

                        // An empty array only adds a toast; parsing still runs, so json becomes
                        // empty and the POI search still starts.
                        if(jiemi.equals("[]")){
                            MyToast.show(StopCarShortActivity.this.context,"该附近暂无合作停车场");
                        }
                        try {

                            // An empty reply becomes an empty array, so loops over json run zero
                            // times.
                            if (AppUtil.isEmpty(jiemi)) {
                                json = new JSONArray();
                            } else {
                                json = JSONArray.parseArray(jiemi);
                            }
                            // The search is bounded to 1000 m around latLng, and its result comes
                            // back in onPoiSearched, which draws json and the POIs together.
                            poiSearch = new PoiSearch(StopCarShortActivity.this, query);
                            poiSearch.setOnPoiSearchListener(StopCarShortActivity.this);
                            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));
                            poiSearch.searchPOIAsyn();
                            Log.e("停车场", "停车" + json.get(0).toString());
                        } catch (Exception e) {


                        }

                    }
                });
    }
            /**
             * Handles each fix from LocationUtils; only a fix with error code 0 is used.
             */
            @Override
            public void onLocation(AMapLocation aMapLocation) {

                if (aMapLocation != null) {
                    // Error code 0 means a good fix; any other code only closes the dialog and
                    // logs the code and its text.
                    if (aMapLocation.getErrorCode() == 0) {
                        this.aMapLocation = aMapLocation;
                        LatLng lng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        if (locationFlag) {
                            locationFlag = false;
                        }
                        // Only the first good fix in type 2 mode loads lots; it also sets cityName
                        // and latLng for the POI search in getData.
                        if (isSearch && type == 2) {

                            Log.e("短期定位停车场请求", "短期定位停车场请求");
                            isSearch = false;
                            cityName = aMapLocation.getCity();
                            latLng = lng;
                            Map<String, String> map = new HashMap<>();
                            map.put("longitude", jiami(lng.longitude + ""));
                            map.put("latitude", jiami(lng.latitude + ""));
                            map.put("ranges", jiami("1"));
                            buildProgressDialog(true, "定位中...").show();
                            getData(map);
                        } else {
                            // Later fixes, and fixes outside type 2, only close the progress
                            // dialog.
                            cancelProgressDialog();
                        }
                    } else {
                        cancelProgressDialog();
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }

            @Override
            public void onMapClick(LatLng latLng) {

            }

            /**
             * Draws one POI search result; on any code other than success, the markers on the map
             * are left as they were.
             */
            @Override
            public void onPoiSearched(PoiResult poiResult, int resultCode) {
                cancelProgressDialog();
                if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
                    // The old overlay's markers are removed and the map is cleared, and then the
                    // search pin, if there is one, is added back first.
                    if (poiOverlay != null) {
                        poiOverlay.removeFromMap();
                    }
                    aMap.clear();
                    if (markerOptions != null) {
                        aMap.addMarker(markerOptions);
                    }
                    // The overlay adds the platform lots from json to the POI list itself, so both
                    // appear as markers.
                    poiOverlay = new myPoiOverlay(aMap, poiResult.getPois());
                    poiOverlay.addToMap();
                    // Frames all items and then fixes the zoom at 15; see zoomToSpan.
                    poiOverlay.zoomToSpan();
                } else {
                    MyLog.e("查询失败 错误码：" + resultCode);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
            //填充信息窗口的内容
            public void render(Marker marker, View view) {

                //根据显示模式做处理
                if (displayMode == 2) {

                    // Fills an inflated info window from the record whose coordinates equal the
                    // marker's. In spot mode that record comes from jsonss and drives the price,
                    // lock state and booking button; in lot mode it comes from json and gives only
                    // the name.
                    TextView tv_title = getView(view, R.id.tv_title);
                    TextView tv_time1 = getView(view, R.id.tv_time1);
                    TextView tv_time2 = getView(view, R.id.tv_time2);
                    TextView tv_time3 = getView(view, R.id.tv_time3);
                    TextView tv_price = getView(view, R.id.tv_price);
                    TextView tv_confirm = getView(view, R.id.tv_confirm);

                    // Stops at the first record at the marker's exact position; when none matches,
                    // the views keep their layout defaults.
                    for (int i = 0; i < jsonss.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObj = jsonss.getJSONObject(i);


                        if (marker.getPosition().latitude == jsonObj.getDoubleValue("latitude") && marker.getPosition().longitude == jsonObj.getDoubleValue("longitude")) {

                            tv_title.setText(jsonObj.getString("position"));
                            tv_price.setText(jsonObj.getString("money"));

                            if (jsonObj.getString("id") != null) {

                                if (displayMode ==1) {
                                    //将ID传回去获取停车位

                                    int parkId = Integer.parseInt(jsonObj.getString("id"));
                                    Log.e("点击aa", "点击了停车场赋值");
                                    genParks(parkId);


                                }
                            }

                            try {
                                // position_lock 0 marks a free spot: the reserved-time row is
                                // hidden and the button gets the gradient background.
                                if (jsonObj.getString("position_lock").equals("0")) {
                                    tv_time3.setVisibility(View.GONE);
                                    tv_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.sharp_btn_gradient));
                                    //点击实现跳转
                                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The tap searches jsonss again at tap time with the
                                            // same coordinate match. A spot with user_par 1 opens
                                            // nothing; any other gets the chosen dates added and
                                            // is passed on as JSON text.
                                            Bundle bundle = new Bundle();
                                            for (int i = 0; i < jsonss.size(); i++) {
                                                com.alibaba.fastjson.JSONObject jsonObj = jsonss.getJSONObject(i);
                                                Log.e("获取短期信息","获取短期租车-----信息"+jsonObj.toJSONString());
                                                if (marker.getPosition().latitude == jsonObj.getDoubleValue("latitude")&& marker.getPosition().longitude == jsonObj.getDoubleValue("longitude")) {
                                                    //如果符合自己的情况就要去判断是否已经包月
                                                    int ints=jsonObj.getIntValue("user_par");
                                                    if(ints!=1){
                                                        jsonObj.put("s_year",s_year);
                                                        jsonObj.put("s_month",s_month);
                                                        jsonObj.put("s_day",s_day);
                                                        jsonObj.put("e_year",e_year);
                                                        jsonObj.put("e_month",e_month);
                                                        jsonObj.put("e_day",e_day);
                                                        bundle.putString("json", jsonObj.toJSONString());
                                                        startAct(ParkingShortActivity.class, bundle);
                                                    }
                                                    break;
                                                } else {
                                                    continue;
                                                }
                                            }
                                        }
                                    });
                                } else if (jsonObj.getString("position_lock").equals("1")) {
                                    // position_lock 1 marks a reserved spot: the reserved period
                                    // is shown, and the grey button only logs when tapped.
                                    tv_time3.setVisibility(View.VISIBLE);
                                    tv_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.sharp_btn_husie));
                                    try {
                                        // start_time and end_time are parsed as longs and
                                        // formatted as HH:mm; a value that does not parse is
                                        // caught and logged.
                                        tv_time3.setText("已被预约时间：" + AppUtil.getDateTime(Long.parseLong(jsonObj.getString("start_time")), "HH:mm") + " - " + AppUtil.getDateTime(Long.parseLong(jsonObj.getString("end_time")), "HH:mm"));
                                    } catch (Exception e) {
                                        Log.e("上传", "上传错误" + e);
                                    }
                                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.e("点击被预约的车位", "点击了被预约的车位");
                                        }
                                    });

                                }
                            } catch (Exception e) {
                                Log.e("被预约出错", "预约出错e" + e);
                            }

                            // The rent window is formatted as HH:mm from start_unix_time and
                            // end_unix_time.
                            tv_time1.setText("放租时间：" + AppUtil.getDateTime(Long.parseLong(jsonObj.getString("start_unix_time")), "HH:mm") + " — " + AppUtil.getDateTime(Long.parseLong(jsonObj.getString("end_unix_time")), "HH:mm"));

                            return;
                        } else {
                            continue;
                        }
                    }

                } else if (displayMode == 1) {
                        // Lot mode: only the name is shown, taken from the first json record at
                        // the marker's coordinates.
                        Log.e("AA=1时", "展示弹框222");
                        //自定义的停车场信息窗口布局信息
                        TextView tv_title = getView(view, R.id.tv_title);
                        TextView tv_confirm = getView(view, R.id.tv_confirm);
                        for (int i = 0; i < json.size(); i++) {
                            com.alibaba.fastjson.JSONObject jsonObj = json.getJSONObject(i);
                            Log.e("AA=1时", "展示弹框"+jsonObj.getString("name"));
                            if (marker.getPosition().latitude == jsonObj.getDoubleValue("latitude") && marker.getPosition().longitude == jsonObj.getDoubleValue("longitude")) {
                                Log.e("AA=1时", "展示弹框333"+jsonObj.getString("name"));
                                tv_title.setText(jsonObj.getString("name"));
                                break;
                            }
                        }
                        //点击后放大地图并请求车位
                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Zooming to 18 moves the camera into the spot band, so the camera
                                // listener also runs its spot branch when spotsLoaded is 0; the
                                // loop below then asks for the spots of each lot in json.
                                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                                for (int i = 0; i < json.size(); i++) {
                                    com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject(i);
                                    genParks(Integer.parseInt(jsonObject.getString("id")));
                                }
                            }

                        });

                    }

                }

                //请求停车位的信息
                private void genParks ( int parkId){

                    // Asks ParkInfo for one lot's spots and merges them into bufferString. Replies
                    // can arrive in any order, and each one adds its spots to everything merged
                    // before it.
                    Log.e("请求停车位", "请求停车位i" + parkId);
                    ApiUtil.getApiService().ParkInfo(jiami(parkId + ""), "")
                            .compose(StopCarShortActivity.this.compose()).subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                        @Override
                        public void onHandleSuccess(String sid) {

                            String jiemi = jiemi(sid);
                            //更新数据，标识图标是否被占用
                            jsons  = new JSONArray();
                            Log.e("请求车位成功", "请求车位成功SID" + jiemi);
                            jsons = JSONArray.parseArray(jiemi);
                            try {
                                // The spots merged so far are re-read from bufferString, so
                                // jsonArray0 reflects every earlier reply and not only this
                                // session's.
                                if (bufferString!= null) {
                                    jsonArray0 = JSONArray.parseArray(bufferString);
                                }
                                if (jsonArray0 != null) {
                                    Log.e("获取优质", jsonArray0.toString());
                                }
                            } catch (Exception e) {
                                // If the stored text fails to parse, merging starts again from an
                                // empty array.
                                jsonArray0 = new JSONArray();
                                Log.e("获取", jsonArray0.toString());
                            }
                            // Writes arrays jsonArray0 and jsons together into bufferString; the
                            // return value is not used here.
                            joinJSONArray(jsonArray0, jsons);

                            // Message 2 makes uiHandler parse bufferString into jsonss and redraw
                            // all spot markers.
                            uiHandler.sendEmptyMessage(2);

                            Log.e("或偶去车位信息", "'获取车位的信息'" + jiemi);

                        }

                });
        }

        /**
         * 处理点击Marker的回调
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Returning false leaves the map's default tap handling in place, which shows the
            // window built by getInfoWindow.
            mlastMarker = marker;
            return false;
        }
        //根据自定义View 的获取信息窗口
        @Override
        public View getInfoWindow(Marker marker) {
            final float getZoom = aMap.getCameraPosition().zoom;

            //展示自定义的Mark窗体
            if (displayMode == 2) {

                // Spot mode: a window is built only for markers whose coordinates equal a jsonss
                // record.
                for (int i = 0; i < jsonss.size(); i++) {

                    com.alibaba.fastjson.JSONObject jsonObj = jsonss.getJSONObject(i);

                    if (marker.getPosition().latitude == jsonObj.getDoubleValue("latitude")
                            && marker.getPosition().longitude == jsonObj.getDoubleValue("longitude")) {

                        Log.e("展示View", "展示View");

                        Log.e("获取ID", jsonObj.getString("id") + "aa= 1时获取ID" + marker.getId());

                        //创建信息窗口
                        View contentView = getLayoutInflater().inflate(
                                R.layout.in_layout_shortaddress, null);

                        // render then fills this view; it matches the same record again by
                        // coordinates.
                        render(marker, contentView);

                        return contentView;
                    }
                }

            } else if (displayMode == 1) {

                // Lot mode: plain POI markers match no json record, so they fall through to null.
                for (int i = 0; i < json.size(); i++) {

                    com.alibaba.fastjson.JSONObject jsonObj = json.getJSONObject(i);

                    Log.e("展示222View", "展示2222View");
                    Log.e("获取ID", jsonObj.getString("id") + "aa= 1时获取ID" + marker.getId());

                    //获取marker点与获取的热点经纬度进行匹配
                    if (jsonObj.getString("id") != null && marker.getPosition().latitude == jsonObj.getDoubleValue("latitude")
                            && marker.getPosition().longitude == jsonObj.getDoubleValue("longitude")) {

                        int parkId = Integer.parseInt(jsonObj.getString("id"));

                        Log.e("点击aa", "点击了停车场");

                        //创建信息窗口
                        View contentView = getLayoutInflater().inflate(
                                R.layout.in_layout_short, null);
                        //展示
                        Log.e("AA=1时", "展示弹框111");
                        render(marker, contentView);

                        return contentView;

                    }
                }
            }

            // null is returned when the mode is neither 1 nor 2, or when no record matches the
            // marker.
            return null;
        }

        /**
         * Holds the POI items of one search together with the markers drawn for them, so they can
         * be removed later and their icons chosen by displayMode.
         */
        private class myPoiOverlay {
            private List<PoiItem> mPoiss;
            private List<PoiItem> mPois;
            private AMap mamap;
            private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();

            /**
             * Keeps the given list itself; addToMap, addToMaps and removePois all change that same
             * list.
             */
            public  myPoiOverlay(AMap amap, List<PoiItem> pois) {
                mamap = amap;
                mPois = pois;
            }

            public myPoiOverlay(AMap aMap, List<PoiItem> pois, int a) {
                mamap = aMap;
                mPoiss = pois;
            }

            /**
             * 添加Marker到地图中。
             */
            public void addToMap() {
                //删除列表中经纬度相同的 item
                for (int i = 0; i < json.size(); i++) {

                    // POI results that sit at exactly the coordinates of a platform lot are
                    // dropped, so that lot is drawn once from json.
                    com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject(i);
                    for (int j = 0; j < mPois.size(); j++) {

                        PoiItem poiItem = mPois.get(j);

                        try {
                            if (poiItem.getLatLonPoint().getLatitude() == jsonObject.getDoubleValue("latitude") && poiItem.getLatLonPoint().getLongitude() == jsonObject.getDoubleValue("longitude")) {

                                mPois.remove(j);
                            }
                        } catch (Exception e) {
                            Log.e("删除经纬度相同的位置", "删除经纬度相同的位置" + e);
                        }
                    }

                }
                //添加平台提供的mark
                for (int i = 0; i < json.size(); i++) {
                    try {

                        com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject(i);
                        LatLonPoint latLonPoint = new LatLonPoint(jsonObject.getDoubleValue("latitude"), jsonObject.getDoubleValue("longitude"));
                        LatLng lang = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        float jvlisan = AMapUtils.calculateLineDistance(latLng, lang);
                        // Each lot becomes a PoiItem: its id, its point, its name as the title and
                        // num as the snippet; getSnippet and the icons read num back.
                        PoiItem poiItem = new PoiItem(jsonObject.getString("id"), latLonPoint, jsonObject.getString("name"), jsonObject.getString("num"));

                        mPois.add(poiItem);
                    } catch (Exception e) {
                        Log.e("添加平台数据到sPois容器", "添加平台数据到sPois容器失败" + e);
                    }
                }

                // One marker per item, with the PoiItem attached as the marker's object and the
                // marker kept in mPoiMarks for removeFromMap.
                for (int i = 0; i < mPois.size(); i++) {
                    Marker marker = mamap.addMarker(getMarkerOptions(i));
                    PoiItem item = mPois.get(i);
                    marker.setObject(item);
                    mPoiMarks.add(marker);
                }


            }

            /**
             * Same steps as addToMap but fed from the merged spots in jsonss; uiHandler calls
             * removePois first, so mPois holds only spots here.
             */
            public void addToMaps() {

                //删除列表中经纬度相同的 item
                for (int i = 0; i < jsonss.size(); i++) {
                    com.alibaba.fastjson.JSONObject jsonObject = jsonss.getJSONObject(i);
                    for (int j = 0; j < mPois.size(); j++) {
                        PoiItem poiItem = mPois.get(j);
                        try {
                            if (poiItem.getLatLonPoint().getLatitude() == jsonObject.getDoubleValue("latitude") && poiItem.getLatLonPoint().getLongitude() == jsonObject.getDoubleValue("longitude")) {
                                mPois.remove(j);
                            }
                        } catch (Exception e) {
                            Log.e("删除经纬度相同的位置", "删除经纬度相同的位置" + e);
                        }
                    }
                }
                //添加平台提供的mark
                for (int i = 0; i < jsonss.size(); i++) {
                    try {
                        com.alibaba.fastjson.JSONObject jsonObject = jsonss.getJSONObject(i);
                        LatLonPoint latLonPoint = new LatLonPoint(jsonObject.getDoubleValue("latitude"), jsonObject.getDoubleValue("longitude"));
                        LatLng lang = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        float jvlisan = AMapUtils.calculateLineDistance(latLng, lang);
                        // Spot records use the same keys as lots (id, name, num), so icons and
                        // titles are built the same way.
                        PoiItem poiItem = new PoiItem(jsonObject.getString("id"), latLonPoint, jsonObject.getString("name"), jsonObject.getString("num"));

                        mPois.add(poiItem);
                    } catch (Exception e) {
                        Log.e("添加平台数据到sPois容器", "添加平台数据到sPois容器失败" + e);
                    }
                }


                for (int i = 0; i < mPois.size(); i++) {


                    // Marker icons depend on displayMode, which is 2 at this point, so
                    // map_markershort is used.
                    Marker marker = mamap.addMarker(getMarkerOptions(i));
                    PoiItem item = mPois.get(i);
                    marker.setObject(item);
                    mPoiMarks.add(marker);
                }
            }

            /**
             * 去掉PoiOverlay上所有的Marker。
             */
            public void removeFromMap() {
                // Removes only the markers this overlay added; other markers, such as the search
                // pin, stay.
                for (Marker mark : mPoiMarks) {
                    mark.remove();
                }
            }

            public void removePois() {
                // Empties the item list but leaves the drawn markers on the map.
                mPois.clear();
            }

            /**
             * 移动镜头到当前的视角。
             */
            public void zoomToSpan() {
                // Does nothing when there are no items or no map.
                if (mPois != null && mPois.size() > 0) {
                    if (mamap == null) {
                        return;
                    }
                    // The camera first frames all items with 20 px padding and is then set to zoom
                    // 15. That lands in the 14 to 16 band, so if lotsLoaded is 0 the camera
                    // listener requests lots once more and sets the flag that stops a further
                    // round.
                    LatLngBounds bounds = getLatLngBounds();
                    //移动地图
                    mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                    //固定显示该级别
                    mamap.moveCamera(CameraUpdateFactory.zoomTo(15));
                }
                Log.e("地图放大数字", "地图放大的数字" + mPois.size());
            }

            private LatLngBounds getLatLngBounds() {
                // The bounds take in every item, lots and POIs alike.
                LatLngBounds.Builder b = LatLngBounds.builder();
                for (int i = 0; i < mPois.size(); i++) {
                    b.include(new LatLng(mPois.get(i).getLatLonPoint().getLatitude(),
                            mPois.get(i).getLatLonPoint().getLongitude()));
                }
                return b.build();
            }

            private MarkerOptions getMarkerOptions(int index) {
                // Position, title and snippet come from the item at the same index as the icon, so
                // marker i always matches mPois entry i.
                return new MarkerOptions()
                        .position(
                                new LatLng(mPois.get(index).getLatLonPoint()
                                        .getLatitude(), mPois.get(index)
                                        .getLatLonPoint().getLongitude()))
                        .title(getTitle(index)).snippet(getSnippet(index))
                        .icon(getBitmapDescriptor(index));

            }

            /**
             * 获取当前poi的标题。
             */
            protected String getTitle(int index) {
                // For lot items this is the lot name from json.
                return mPois.get(index).getTitle();
            }

            /**
             * For lot and spot items this is the num field.
             */
            protected String getSnippet(int index) {
                return mPois.get(index).getSnippet();
            }

            /**
             * 获取当前poi的index。
             *
             * @param marker
             * @return
             */
            public int getPoiIndex(Marker marker) {
                // Compares by equals against markers added by this overlay, and returns -1 when
                // the marker is not one of them.
                for (int i = 0; i < mPoiMarks.size(); i++) {
                    if (mPoiMarks.get(i).equals(marker)) {
                        return i;
                    }
                }
                return -1;
            }

            /**
             * 获取index对应的poi。
             *
             * @param index
             * @return
             */
            public PoiItem getPoiItem(int index) {
                // Out-of-range indexes, including -1 from getPoiIndex, give null.
                if (index < 0 || index >= mPois.size()) {
                    return null;
                }
                return mPois.get(index);
            }

            /**
             * 自定义Marker样式
             *
             * @param index
             * @return
             */
            protected BitmapDescriptor getBitmapDescriptor(int index) {
                // Builds the marker icon from a layout view; the layout and the text depend on
                // displayMode.
                if (displayMode == 1) {

                    PoiItem poiItem = mPois.get(index);


                    // Lot icons use map_marker; tv_num shows the lot's num.
                    View markerView = getLayoutInflater().inflate(R.layout.map_marker, null);
                    ImageView iv_marker = getView(markerView, R.id.iv_marker);
                    TextView tv_title = getView(markerView, R.id.tv_num);

                    for (int i = 0; i < json.size(); i++) {

                        com.alibaba.fastjson.JSONObject jsonObj = json.getJSONObject(i);

                        // Only platform lots match json coordinates; other POIs fall through and
                        // get their number hidden.
                        if (poiItem.getLatLonPoint().getLatitude() == jsonObj.getDoubleValue("latitude") && poiItem.getLatLonPoint().getLongitude() == jsonObj.getDoubleValue("longitude")) {

                            tv_title.setText(jsonObj.getString("num"));
                            return BitmapDescriptorFactory.fromView(markerView);
                        }

                    }
                    // Unmatched items keep the same pin without a number.
                    tv_title.setVisibility(View.GONE);
                    return BitmapDescriptorFactory.fromView(markerView);

                } else if (displayMode == 2) {
                    // Spot icons use map_markershort, which has a normal pin and a grey pin.
                    PoiItem poiItem = mPois.get(index);
                    View markerView = getLayoutInflater().inflate(R.layout.map_markershort, null);
                    ImageView iv_marker = getView(markerView, R.id.iv_marker);
                    ImageView iv_hmarker = getView(markerView, R.id.iv_hmarker);
                    TextView tv_title = getView(markerView, R.id.tv_num);

                    // In spot mode the icon is matched against the merged jsonss, so spots of
                    // every lot loaded so far keep their number and reserved state.
                    for (int i = 0; i < jsonss.size(); i++) {

                        com.alibaba.fastjson.JSONObject jsonObj = jsonss.getJSONObject(i);

                        Log.e("获取", "获取" + jsonObj.toString());
                        try {
                            if (poiItem.getLatLonPoint().getLatitude() == jsonObj.getDoubleValue("latitude") && poiItem.getLatLonPoint().getLongitude() == jsonObj.getDoubleValue("longitude")) {

                                tv_title.setText(jsonObj.getString("num"));
                                //已预约的车位显示灰色图标
                                try {
                                    // position_lock 0 shows the normal pin and 1 shows the grey
                                    // one; any other value keeps the layout defaults.
                                    if (jsonObj.getString("position_lock").equals("0")) {
                                        iv_marker.setVisibility(View.VISIBLE);
                                        iv_hmarker.setVisibility(View.GONE);

                                    } else if (jsonObj.getString("position_lock").equals("1")) {
                                        iv_marker.setVisibility(View.GONE);
                                        iv_hmarker.setVisibility(View.VISIBLE);

                                    }
                                } catch (Exception e) {
                                    Log.e("预定图标变灰色", "预定图标变灰色" + e);
                                }

                                Log.e("图标", "图标暂时");
                                return BitmapDescriptorFactory.fromView(markerView);
                            }
                        } catch (Exception e) {
                            Log.e("获取", "获取失败" + e);
                        }
                    }
                    // A spot item with no jsonss match gets the pin without a number.
                    tv_title.setVisibility(View.GONE);
                    return BitmapDescriptorFactory.fromView(markerView);
                }
                // Modes other than 1 and 2 give no icon.
                return null;
            }

        }


        //合并车位数据后刷新地图上的Marker
        private Handler uiHandler = new Handler() {
            // Created during activity construction, so messages are handled on the main thread's
            // looper, where the map and views are touched.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 2:
                        try {
                            // jsonss is rebuilt from the full merged text, so each redraw shows
                            // every spot merged so far.
                            jsonss = JSONArray.parseArray(bufferString);
                            Log.e("获取Json", jsonss.toString() + "获取JsON " + jsonss.size());
                            // The item list is emptied before the spots are added again, so each
                            // item appears once in mPois per redraw.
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
         * The merged spot list for displayMode 2. It is emptied on entering the spot band and
         * refilled by each handler message.
         */
        private JSONArray jsonss;

        /**
         * Returns null, so the map uses only the view from getInfoWindow.
         */
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        /**
         * Any touch on the map hides the last tapped marker's window.
         */
        @Override
        public void onTouch(MotionEvent motionEvent) {

            if (mlastMarker != null) {
                //点击地图时隐藏信息窗口
                mlastMarker.hideInfoWindow();
            }

        }
        //返回搜索页跳转，清除原有的Marker,添加搜索到mark
        private void setSearchResult() {
            // Reads the Tip stored under "search_", makes its point the new centre, pins it and
            // reloads parking around it.
            aMap.clear();
            Tip tip = (Tip) getApp().getValue("search_");
            PoiItem poiItem = new PoiItem("", tip.getPoint(), tip.getName(), tip.getAddress());
            if (poiItem != null) {
                searchEdit.setText(poiItem.getTitle());
            }
            // cityName and latLng are switched to the search result before both searches below use
            // them.
            cityName=poiItem.getCityName();
            latLng=new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            // The key is removed, so the same result is not applied again.
            getApp().removeValue("search_");
            // Kept in markerOptions so onPoiSearched can draw the pin again after it clears the
            // map.
            markerOptions = new MarkerOptions()
                    .position(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.search_result));
            // A POI search bounded 1000 m around the result; getData below starts another one
            // around the same latLng once Daily_a replies.
            PoiSearch.Query query = new PoiSearch.Query("停车场", "", poiItem.getCityName());
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(poiItem.getLatLonPoint(), 1000));
            poiSearch.searchPOIAsyn();
            // Same request format as the other lot loads: coordinates and range 1, each through
            // jiami.
            Map<String, String> map = new HashMap<>();
            map.put("longitude", jiami(latLng.longitude + ""));
            map.put("latitude", jiami(latLng.latitude + ""));
            buildProgressDialog(true).show();
            map.put("ranges", jiami("1"));
            getData(map);
        }

        /**
         * Stops location updates here so no fix arrives after the map is destroyed.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            mMapView.onDestroy();
            if (locationUtils != null) {
                locationUtils.stopLocation();
            }
        }

        /**
         * Restarts location and applies a pending search result.
         */
        @Override
        public void onResume() {
            super.onResume();
            mMapView.onResume();
            if (locationUtils != null) {
                locationUtils.locationStart();
            }
            // The flag is removed before setSearchResult runs, so each stored result is applied
            // once.
            if (getApp().getValue("refresh") != null && (boolean) getApp().getValue("refresh")) {
                getApp().removeValue("refresh");
                setSearchResult();
            }
        }
        //JSON数组合并，拼接成一个JSON数组字符串

        public String joinJSONArray(com.alibaba.fastjson.JSONArray arry1,com.alibaba.fastjson.JSONArray arry2){
            // Writes each item of arry1 and then of arry2, each followed by a comma, then wraps
            // the text in brackets; one item in each gives "[{a},{b},]". The text goes into
            // bufferString and is returned. On any exception, such as a null array, bufferString
            // keeps its earlier value.
            StringBuffer sbf = new StringBuffer();
            try {
                int arry1Length=arry1.size();

                //每个元素后追加逗号
                for (int i = 0; i < arry1Length; i++) {

                    com.alibaba.fastjson.JSONObject itsItem = (com.alibaba.fastjson.JSONObject) arry1.get(i);

                    // Both branches append the item and a comma, so the last item is treated like
                    // the others.
                    if (i == arry1Length - 1) {
                        sbf.append(itsItem.toString());
                        sbf.append(",");
                    } else {
                        sbf.append(itsItem.toString());
                        sbf.append(",");
                    }
                }




                int arry2Length =arry2.size();
                for (int i = 0; i < arry2Length; i++) {
                    com.alibaba.fastjson.JSONObject itsItem = (com.alibaba.fastjson.JSONObject) arry2.get(i);
                    if(i==arry2Length-1 )
                    {
                        sbf.append(itsItem.toString());
                        sbf.append(",");
                    }else{
                        sbf.append(itsItem.toString());
                        sbf.append(",");
                    }
                }
                // The brackets are added after the loops, at position 0 and at the end.
                sbf.insert(0, "[").append("]");
                bufferString= sbf.toString();
                System.out.println("我输出的字符串到底咯没有++++++++++++++++++++++++"+bufferString);
            } catch (Exception e) {

            }
            return bufferString;
        }

        /**
         * Location stops while paused; onResume starts it again.
         */
        @Override
        protected void onPause() {
            super.onPause();
            mMapView.onPause();
            if (locationUtils != null) {
                locationUtils.stopLocation();
            }
        }

        /**
         * The MapView stores its own state in the same bundle that onCreate later hands back.
         */
        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            mMapView.onSaveInstanceState(outState);
        }

        /**
         * Inflates the search bar into the toolbar only once, using the layout id as the view id
         * to tell whether it is already there.
         */
        public void initSearchTitle() {
            Toolbar header = getHeader();
            if (header.findViewById(R.layout.in_search) == null) {
                View inflate = View.inflate(context, R.layout.in_search, header);
                inflate.setId(R.layout.in_search);
                // The back icon closes this screen.
                getView(inflate, R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                // searchEdit gets no keyboard and no cursor, so tapping it reaches the search_edit
                // case of onViewClick, which opens SearchActivity.
                searchEdit = getViewAndClick(inflate, R.id.search_edit);
                // setCompoundDrawables draws nothing without bounds, so the icon is set to 15 dp
                // square in pixels first.
                Drawable drawable = getResources().getDrawable(R.mipmap.search_head);
                int size = AppUtil.dip2px(context, 15);
                drawable.setBounds(0, 0, size, size);
                searchEdit.setCompoundDrawables(drawable, null, null, null);
                ComUtil.hideSoftInputMethod(this, searchEdit);
                searchEdit.setCursorVisible(false);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Request code 2003 is the location permission; a grant restarts location with
            // locationFlag armed, and a denial shows a toast.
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
        /**
         * Runs the callback once on a new, unnamed thread and returns at once.
         */
        public static void CallBack(CallBack call){
            final CallBack mCallBack = call;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mCallBack.BackCall();
                }
            }).start();
        }
    }
