/*
 * Shows a parking map built on the AMap SDK: it marks the user's position, lets the user pick a
 * start and end date, and lists nearby parking lots. On the first successful location fix (type 1
 * only), on a tap of the filter button, or on a returning search result, getData posts
 * jiami-wrapped coordinates to the server and stores the jiemi-decoded reply in json. It then
 * starts an AMap POI search for parking within 1000 m of latLng. onPoiSearched redraws the map
 * through myPoiOverlay, which merges the server lots with the public results. Tapping a marker
 * that matches a server lot opens an info window whose confirm button leads to MonthRentActivity
 * or ParkingActivity.
 */
package com.mirilia.sharedpark.ui.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * The activity is its own location listener, marker click handler, info window adapter, map touch
 * listener and POI search listener, so every map callback lands on the shared fields below.
 */
public class StopCarActivity extends BaseActivity implements LocationUtils.LocationListener,AMap.OnMarkerClickListener,AMap.InfoWindowAdapter,AMap.OnMapClickListener,AMap.OnMapTouchListener,PoiSearch.OnPoiSearchListener {

    @BindView(R.id.cl_main)
    ConstraintLayout clMain;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    @BindView(R.id.tv_start_title)
    TextView tvStartTitle;
    @BindView(R.id.tv_end_title)
    TextView tvEndTitle;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    //起点经纬度
    LatLng latLng;
    /**
     * Read from the launching bundle in initData, defaulting to 0. Value 2 shows fixed placeholder
     * times and routes date-row taps to setComingSoon; value 1 shows month ranges and makes the
     * first location fix query the server.
     */
    int type;
    /**
     * Taken from mMapView in initView; null until then, which is why onMarkerClick checks it.
     */
    private AMap aMap;
    //标记点是否居中
    boolean locationFlag = true;
    //当前点定位
    private AMapLocation aMapLocation;
    /**
     * Each successful fix adds a new marker, and this field holds the most recent one.
     */
    private Marker locationMarker;
    /**
     * Last tapped marker; onTouch hides its info window on the next touch of the map.
     */
    private Marker mlastMarker;
    LocationUtils locationUtils;
    JSONObject js;
    /**
     * Server lot list. It is read by the overlay, the info window and render, and stays empty
     * until the first reply. getData assigns it before it starts the POI search.
     */
    JSONArray json = new JSONArray();

    //日期选择
    private DateSelecterUtil dateSelecterUtils;
    private String beans;
    /**
     * Overlay from the last successful POI search; its markers are removed before the next overlay
     * is drawn.
     */
    private myPoiOverlay poiOverlay;
    private PoiSearch poiSearch;
    /**
     * Pin for the searched place, set by setSearchResult; onPoiSearched re-adds it after
     * aMap.clear() so it survives each redraw.
     */
    private MarkerOptions markerOptions;
    /**
     * Created in initSearchTitle; its click is routed to onViewClick's search_edit case.
     */
    EditText searchEdit;
    private int aday;
    private UserBean bean;
    //开始年份
    int s_year;
    //开始的月份
    int s_month;
    //开始的天数
    int s_day;
    //结束的年份
    int e_year;
    //结束的月份
    int e_month;
    //结束的天数
    int e_day;

    /**
     * Stays true until the first type-1 fix sends the server query, so later fixes do not repeat
     * it.
     */
    boolean isSearch = true;
    boolean isShort = true;

    /**
     * City used for the POI query, taken from the location fix or from the search result.
     */
    String cityName;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // ButterKnife can only bind after the layout is inflated, and the MapView must get
        // savedInstanceState before getMap is used in initView.
        setContentView(R.layout.act_stopcar);
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Runs first so searchEdit exists before anything else can reference it.
        initSearchTitle();
        aMap = mMapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapTouchListener(this);


        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //设置定位蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.mine_location));
        //设置蓝点的定位类型
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        //设置定位蓝点精度圆圈的边框颜色的方法
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置圆形的边框颜色
        //设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings settings = aMap.getUiSettings();
        //更改高德地图logo的显示位置
        settings.setLogoBottomMargin(-50);
        //隐藏缩放控件即加号减号
        settings.setZoomControlsEnabled(false);
        //设置指南针
        settings.setCompassEnabled(false);
        //设置比例尺
        settings.setScaleControlsEnabled(false);
        //显示定位按钮
        settings.setMyLocationButtonEnabled(true);
        //设置可视
        aMap.setMyLocationEnabled(true);

        // Fixes arrive in onLocation; updates start in onResume and on the locate button, and stop
        // in onPause and onDestroy.
        locationUtils = new LocationUtils(this);
        locationUtils.setLocationListener(this);

        //日期选择
        dateSelecterUtils = new DateSelecterUtil(this);
        // The picker reports each date as "year/month/day"; the parts are split on "/" and parsed
        // into the s_ and e_ fields, and the same strings go into the view tags that the filter
        // tap converts to timestamps.
        dateSelecterUtils.setTimeListener(new DateSelecterUtil.TimeListener() {
            @Override
            public void onTime(String start, String end) {

                Log.e("获取开始时间", start + "获取预定页面结束时间" + end);
                Calendar calendar = Calendar.getInstance();
                //开始的年月份
                String[] splitStart = start.split("/");
                s_year = Integer.parseInt(splitStart[0]);
                s_month = Integer.parseInt(splitStart[1]);
                s_day = Integer.parseInt(splitStart[2]);
                tvStartTime.setText(s_month + "月" + s_day + "日");
                //设置开始时间的tag
                tvStartTime.setTag(start);
                //如果当前时间和选择的时间是一样的话就显示今天
                if (calendar.get(Calendar.DATE) == s_day) {
                    tvStartDate.setText("今天");
                } else {
                    tvStartDate.setText("明天");
                }
                String[] splitEnd = end.split("/");
                e_year = Integer.parseInt(splitEnd[0]);
                e_month = Integer.parseInt(splitEnd[1]);
                e_day = Integer.parseInt(splitEnd[2]);
                //如果选择的时间是2月并且如果开始时间大于28的话就把结束
                //时间选择28号
                if (e_month == 2 && s_day > 28) {
                    e_day = 28;
                    tvEndTime.setText(e_month + "月" + e_day + "日");
                } else if (e_month == 4 || e_month == 6 || e_month == 9 || e_month == 11) {
                    //如果结束月份是小月，而且开始的时间是31号就把结束时间改为30号
                    if (s_day == 31) {
                        e_day = 30;
                        tvEndTime.setText(e_month + "月" + e_day + "日");
                    } else {
                        //否则就应该把开始的结束具体时间设置成对应的之
                        aday = e_day;
                        tvEndTime.setText(e_month + "月" + e_day + "日");
                    }
                } else {
                    //否则就应该把开始的结束具体时间设置成对应的之
                    aday = e_day;
                    tvEndTime.setText(e_month + "月" + e_day + "日");
                }
                Log.e("获取时间", "获取时间" + end);
                // The tag is rebuilt from the possibly clamped e_day, not from the raw end string,
                // so the filter request uses the displayed date.
                String endDate = e_year + "/" + e_month + "/" + e_day;
                Log.e("获取时间", "获取时间---------" + endDate);
                tvEndTime.setTag(endDate);

                tvEndDate.setText(AppUtil.getWeekOfDate(e_year, e_month, e_day));
                long months = AppUtil.CalculateTime(AppUtil.stringToDateTime(endDate, "yyyy/MM/dd"));
                //间隔为0时按1个月计算
                if (months == 0) {
                    months = 1;
                }
                // The label reads "共N个月", where N is the value from AppUtil.CalculateTime.
                tvHour.setText("共" + months + "个月");
            }
        });
        //默认的开始时间今天
        Calendar calendar = Calendar.getInstance();
        //设置开始时间默认是今年
        s_year = calendar.get(Calendar.YEAR);
        //设置开始时间默认是当前月份
        s_month = calendar.get(Calendar.MONTH) + 1;
        //设置开始时间默认是当前天
        s_day = calendar.get(Calendar.DATE);
        // Stored without zero padding, for example "2024/3/5"; the filter tap parses it with
        // "yyyy/MM/dd".
        tvStartTime.setTag(s_year + "/" + s_month + "/" + s_day);
        Log.e("获取年月日", "获取222年月日" + s_year + "/" + "---------------" + s_month + "/" + s_day);
        //结束时间在当前月份加一个月
        calendar.add(Calendar.MONTH, 1);
        e_year = calendar.get(Calendar.YEAR);
        e_month = calendar.get(Calendar.MONTH) + 1;
        if (e_month == 2 && s_day > 28) {
            e_day = 28;
        } else if (e_month == 4 || e_month == 6 || e_month == 9 || e_month == 11) {
            if (s_day == 31) {
                e_day = 30;
            } else {
                e_day = calendar.get(Calendar.DATE);
                Log.e("获取年月日", "获取年月日111---" + e_year + "/" + e_month + "/" + "-----------" + e_day);
            }
        } else {
            e_day = calendar.get(Calendar.DATE);
            Log.e("获取年月日", "获取年月日111---" + e_year + "/" + e_month + "/" + "-----------" + e_day);
        }
        Log.e("获取年月日", "获取年月日---" + e_year + "/" + e_month + "/" + "-----------" + e_day);
        tvEndTime.setTag(e_year + "/" + e_month + "/" + e_day);


    }

    @Override
    public void initData() {
        // The type 1 branch shows the s_ and e_ values that initView fills, so those defaults must
        // be set before this runs.
        type = getBundle().getInt("type", 0);
        if (type == 2) {
            tvStartTitle.setText("进场日期");
            // Fixed placeholder texts; for this type, taps on either date row go to setComingSoon
            // instead of the picker.
            tvStartTime.setText("00:00");
            tvStartDate.setText("今天");
            tvEndTitle.setText("离场日期");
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
    public void onViewClick(View v) {
        // Filled only by the search_edit case.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_location:
                // Setting the flag makes the next fix animate the camera back to the user.
                locationFlag = true;
                locationUtils.locationStart();
                break;
            case R.id.ll_start_time:
                if (type == 2) {
                    setComingSoon();
                } else {
                    dateSelecterUtils.showPop(clMain);
                }
                break;
            case R.id.ll_end_time:
                if (type == 2) {
                    setComingSoon();
                } else {
                    dateSelecterUtils.showPop(clMain);
                }

                break;
            case R.id.tv_screen:
                // latLng is set by the first type-1 location fix or by a search result; before
                // either the tap does nothing.
                if (type != 2 && latLng != null) {
                    Log.e("获取时间", "获取筛选时间" + tvEndTime.getTag().toString());
                    Map map = new HashMap();
                    map.put("longitude", jiami(latLng.longitude + ""));
                    map.put("latitude", jiami(latLng.latitude + ""));
                    map.put("ranges", jiami("1"));

                    // Each tag is turned into epoch milliseconds, and the first 10 digits give
                    // seconds. For example, "1700000000000" becomes "1700000000" for a present-day
                    // 13-digit value.
                    String start_time = AppUtil.stringToDateTime((String) tvStartTime.getTag(), "yyyy/MM/dd").getTime() + "";
                    String end_time = AppUtil.stringToDateTime((String) tvEndTime.getTag(), "yyyy/MM/dd").getTime() + "";
                    Log.e("start_time", "开始时间" + tvStartTime.getTag());
                    Log.e("start_time", "开始时间戳" + start_time.substring(0, 10));
                    Log.e("start_time", "结束时间戳" + end_time.substring(0, 10));

                    map.put("start_time", jiami(start_time.substring(0, 10)));
                    map.put("end_time", jiami(end_time.substring(0, 10)));
                    // The dialog is closed by cancelProgressDialog when the POI search reports
                    // back in onPoiSearched.
                    buildProgressDialog(true).show();
                    getData(map);
                }
                break;
            // Both branches pass the current text and the fix's city, or an empty city before any
            // fix. The chosen place comes back through the app values "search_" and "refresh",
            // which onResume checks.
            case R.id.search_edit:
                if (type == 2) {
                    bundle.putString("content", searchEdit.getText().toString());
                    if (aMapLocation != null) {
                        bundle.putString("city", aMapLocation.getCity());
                    } else {
                        bundle.putString("city", "");
                    }
                    startAct(SearchActivity.class, bundle);
                } else {
                    bundle.putString("content", searchEdit.getText().toString());
                    if (aMapLocation != null) {
                        bundle.putString("city", aMapLocation.getCity());
                    } else {
                        bundle.putString("city", "");
                    }
                    startAct(SearchActivity.class, bundle);
                }

                break;
        }
    }

    /**
     * Sends the jiami-wrapped fields to returnParking and decodes the reply with jiemi. The POI
     * search it then starts reports to onPoiSearched, so the server lots and the public results
     * are merged in one redraw.
     */
    private void getData(Map<String, String> map) {
        if (userBean != null) {
            userBean.getLogintoken();
        }

        ApiUtil.getApiService().returnParking(map).compose(this.<String>compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable(), false) {
                    @Override
                    public void onHandleSuccess(String response) {
                        String data = jiemi(response);
                        Log.e("请求车位所有", "请求车位所有" + data);

                        try {
                            // An empty reply resets json to an empty list; a reply that fails to
                            // parse leaves the previous list in place.
                            if (AppUtil.isEmpty(data)) {
                                json = new JSONArray();
                            } else {
                                json = com.alibaba.fastjson.JSONArray.parseArray(data);
                            }

                        } catch (Exception e) {
                        }
                        // A literal "[]" means no partner lots nearby; the POI search still runs,
                        // so public lots are still drawn.
                        if (data.equals("[]")) {
                            Toast.makeText(context, "该附近暂无合作停车场", Toast.LENGTH_SHORT).show();
                            MyToast.show(context, "该附近暂无合作停车场");
                        }
                        //请求附近的停车场
                        PoiSearch.Query query = new PoiSearch.Query("停车场", "", cityName);
                        poiSearch = new PoiSearch(StopCarActivity.this, query);
                        poiSearch.setOnPoiSearchListener(StopCarActivity.this);
                        // The search is centered on latLng, which the caller has already set, with
                        // a 1000 m radius.
                        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));
                        poiSearch.searchPOIAsyn();
                    }
                });
    }

    @Override
    public void onLocation(AMapLocation loc) {
        if (null != loc) {
            //解析定位结果
            if (loc.getErrorCode() == 0) {
                aMapLocation = loc;
                LatLng mylocation = new LatLng(loc.getLatitude(), loc.getLongitude());
                if (locationFlag) {
                    locationFlag = false;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mylocation, 14f));
                }
                //当前点的经纬度设置Marker 不居中
                try {
                    Log.e("获取经度", mylocation.longitude + "获取维度" + mylocation.latitude);
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(new LatLng(mylocation.longitude, mylocation.latitude));// 设置marker坐标
                    markerOption.visible(true);
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.alwz)));
                    markerOption.draggable(true);//设置Marker可拖动
                    locationMarker = aMap.addMarker(markerOption);



                    //设置不居中的参数
                    WindowManager wm = this.getWindowManager();
                    int width = wm.getDefaultDisplay().getWidth();
                    int height = wm.getDefaultDisplay().getHeight();
                    // Pins the marker to screen pixels instead of map coordinates: horizontally
                    // centered and 10% of the height above the middle. For example, with height
                    // 1920, y = 960 − 192 = 768.
                    locationMarker.setPositionByPixels(width/2, (height/2 - height*10/100));
                } catch (Exception e) {
                }
                //首次定位后请求附近车位
                if (isSearch&&type ==1) {
                    this.latLng = mylocation;
                    //当前城市名
                    cityName = loc.getCity();
                    isSearch = false;
                    Map map = new HashMap();
                    map.put("longitude", jiami(mylocation.longitude + ""));
                    map.put("latitude", jiami(mylocation.latitude + ""));
                    map.put("ranges", jiami("1"));
                    buildProgressDialog(true, "定位中...").show();
                    getData(map);
                } else {
                    cancelProgressDialog();
                }
            } else {
                cancelProgressDialog();
                Log.e("AmapError", "location Error, ErrCode:"
                        + loc.getErrorCode() + ", errInfo:"
                        + loc.getErrorInfo());
            }
        }

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        cancelProgressDialog();
        // AMap reports a successful search with code 1000.
        if (rCode == 1000) {
            if (poiOverlay != null) {
                poiOverlay.removeFromMap();
            }
            // clear() also removes the location and search markers, so the search pin is re-added
            // from markerOptions.
            aMap.clear();
            if (markerOptions != null) {
                aMap.addMarker(markerOptions);
            }
            // The overlay edits the list it is given, removing and appending items.
            poiOverlay = new myPoiOverlay(aMap, result.getPois());
            poiOverlay.addToMap();
            poiOverlay.zoomToSpan();

        } else {
            MyLog.e("查询失败 错误码：" + rCode);
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    //停车场标记覆盖物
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
            //去掉与合作停车场坐标重合的POI
            for (int k = 0; k < json.size(); k++) {
                com.alibaba.fastjson.JSONObject object = json.getJSONObject(k);
                for (int m = 0; m < mPois.size(); m++) {
                    PoiItem poiItem = mPois.get(m);
                    if (poiItem.getLatLonPoint().getLatitude() == object.getDoubleValue("latitude")
                            && poiItem.getLatLonPoint().getLongitude() == object.getDoubleValue("longitude")) {
                        mPois.remove(m);

                    }
                }

            }
            for (int i = 0; i < json.size(); i++) {
                com.alibaba.fastjson.JSONObject object = json.getJSONObject(i);

                LatLonPoint latLonPoint = new LatLonPoint(object.getDoubleValue("latitude"),
                        object.getDoubleValue("longitude"));
                LatLng latLng2 = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                AMapUtils.calculateLineDistance(latLng, latLng2);
                //创建PoiItem
                PoiItem poiItem = new PoiItem(object.getString("id"), latLonPoint, object.getString("name"), object.getString("num"));
                mPois.add(poiItem);
            }
            // Server lots and public lots are drawn by the same loop, and getBitmapDescriptor
            // tells them apart by their coordinates.
            for (int i = 0; i < mPois.size(); i++) {
                PoiItem poiItem = mPois.get(i);
                Marker marker = mamap.addMarker(getMarkerOptions(i));
                marker.setObject(poiItem);
                mPoiMarks.add(marker);
            }
        }

        /**
         * 去掉PoiOverlay上所有的Marker。
         */
        public void removeFromMap() {
            for (Marker mark : mPoiMarks) {
                mark.remove();
            }
        }

        /**
         * 移动镜头到当前的视角。
         */
        public void zoomToSpan() {
            if (mPois != null && mPois.size() > 0) {
                if (mamap == null) {
                    return;
                }

                LatLngBounds bounds = getLatLngBounds();
                mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        }

        private LatLngBounds getLatLngBounds() {
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (int i = 0; i < mPois.size(); i++) {
                b.include(new LatLng(mPois.get(i).getLatLonPoint().getLatitude(),
                        mPois.get(i).getLatLonPoint().getLongitude()));
            }
            return b.build();
        }

        /**
         * Title and snippet come from the item, so a server lot's snippet is its num value.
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
         * @return poi的信息。poi对象见{@link PoiItem}。
         */
        public PoiItem getPoiItem(int index) {
            if (index < 0 || index >= mPois.size()) {
                return null;
            }
            return mPois.get(index);
        }

        /**
         * Inflates a marker view for each call. A server lot, matched by exact coordinates, shows
         * its num over the default image; any other POI hides the count and shows the plus icon.
         */
        protected BitmapDescriptor getBitmapDescriptor(int index) {

            PoiItem poiItem = mPois.get(index);
            View view = getLayoutInflater().inflate(R.layout.map_marker, null);
            ImageView iv_marker = getView(view, R.id.iv_marker);
            TextView tv_num = getView(view, R.id.tv_num);
            for (int k = 0; k < json.size(); k++) {
                com.alibaba.fastjson.JSONObject object = json.getJSONObject(k);
                if (poiItem.getLatLonPoint().getLatitude() == object.getDoubleValue("latitude")
                        && poiItem.getLatLonPoint().getLongitude() == object.getDoubleValue("longitude")) {
                    tv_num.setText(object.getString("num"));
                    return BitmapDescriptorFactory.fromView(view);
                }
            }
            //非合作停车场都显示为加号
            tv_num.setVisibility(View.GONE);
            iv_marker.setImageResource(R.mipmap.add_icon_2);

            return BitmapDescriptorFactory.fromView(view);
        }
    }

    /**
     * Fills the info window from the server lot whose coordinates equal the marker's, and binds
     * the confirm button to the same lookup.
     */
    public void render(final Marker marker, View view) {
        TextView t_name = getView(view, R.id.tv_title);
        TextView t_time = getView(view, R.id.tv_time1);
        TextView t_time2 = getView(view, R.id.tv_time2);
        TextView tv_price = getView(view, R.id.tv_price);
        TextView tv_znumber = getView(view, R.id.t_znumber);
        TextView tv_snumber = getView(view, R.id.t_snumber);
        final TextView tv_confirm = getView(view, R.id.tv_confirm);
        for (int i = 0; i < json.size(); i++) {
            com.alibaba.fastjson.JSONObject object = json.getJSONObject(i);
            Log.e("参数", "参数" + object.toString());
            if (marker.getPosition().latitude == object.getDoubleValue("latitude")
                    && marker.getPosition().longitude == object.getDoubleValue("longitude")) {
                t_name.setText(object.getString("name"));
                // When firstmonthbuys is "1", the price is month_money × firstmonth_discount with
                // 元 appended. For example, 200 × 0.5 shows "100.0元". Otherwise month_money is
                // shown as is.
                if ("1".equals(object.getString("firstmonthbuys"))) {
                    Double monthMoney = Double.parseDouble(object.getString("month_money"));
                    tv_price.setText(monthMoney * Double.parseDouble(object.getString("firstmonth_discount")) + "元");
                } else {
                    tv_price.setText(object.getString("month_money"));
                }
                tv_znumber.setText("共享车位总数：" + object.getString("share_num") + " 个");
                tv_snumber.setText("剩余共享车位总数：" + object.getString("num") + "个");
                t_time.setText("周一至周五：晚" + object.getString("monday_stopb_time_star") + " - 次日" + object.getString("monday_stop_time_end"));
                Log.e("获取时间", object.getString("monday_stop_time_star") + "获取-------------时间" + object.getString("monday_stop_time_end") + "借宿" + object.getString("monday_stopb_time_star") + "--------" + object.getString("monday_stopb_time_end"));
                String weekendTime = object.getString("weekend_stop_time_star") + "-" + object.getString("weekend_stop_time_end");
                // Shows 全天 only when the weekend start and end are both "00:00"; otherwise it
                // shows "start-end", for example "08:00-20:00".
                t_time2.setText("周六、周日：" + (AppUtil.isNoEmpty(object.getString("weekend_stop_time_star")) && object.getString("weekend_stop_time_star").equals("00:00") && AppUtil.isNoEmpty(object.getString("weekend_stop_time_end")) && object.getString("weekend_stop_time_end").equals("00:00") ? "全天" : weekendTime));
                break;
            }
        }

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                for (int k = 0; k < json.size(); k++) {
                    com.alibaba.fastjson.JSONObject object = json.getJSONObject(k);
                    Log.e("获取全部预定信息", "获取全部预定------------的信息" + object.toJSONString());

                    // The lot is found again at tap time by coordinates, and the loop stops at the
                    // first match.
                    if (marker.getPosition().latitude == object.getDoubleValue("latitude")
                            && marker.getPosition().longitude == object.getDoubleValue("longitude")) {
                        //获取车位可预定的车位
                        if (object.getIntValue("user_par") == 1) {
                            Log.e("获取ID", "续租获取Id" + object.getString("id"));
                            bundle.putString("id", object.getString("id"));
                            bundle.putString("title", object.getString("name"));
                            startAct(MonthRentActivity.class, bundle);
                        } else {
                            object.put("s_year",s_year);
                            object.put("s_month",s_month);
                            object.put("s_day",s_day);
                            object.put("e_year",e_year);
                            object.put("e_month",e_month);
                            object.put("e_day",e_day);
                            object.put("ids", 1);
                            bundle.putString("json",object.toJSONString());
                            startAct(ParkingActivity.class, bundle);
                        }
                        break;
                    }
                }
            }
        });
    }

    @Override
    public View getInfoWindow(Marker marker) {
        for (int i = 0; i < json.size(); i++) {
            com.alibaba.fastjson.JSONObject object = json.getJSONObject(i);
            if (marker.getPosition().latitude == object.getDoubleValue("latitude")
                    && marker.getPosition().longitude == object.getDoubleValue("longitude")) {
                View view = getLayoutInflater().inflate(R.layout.in_layout_address, null);
                render(marker, view);
                return view;
            }
        }
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (mlastMarker != null) {
            mlastMarker.hideInfoWindow();
        }
    }

    /**
     * 方法必须重写 不居中
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        mlastMarker = marker;
        if (aMap != null) {
            Log.e("打印不居中的问题", "点击marker 不居中添加的");
            mlastMarker.showInfoWindow();
            return true;
        }
        return false;
    }

    /**
     * Consumes the place stored under "search_": it clears the map, moves latLng and cityName to
     * that place, and removes the value so it is used only once. It then sets the search pin and
     * starts a POI search around the place before asking the server for lots there.
     */
    private void setSearchResult() {
        aMap.clear();
        Tip tip = (Tip) getApp().getValue("search_");
        PoiItem searchResult = new PoiItem("", tip.getPoint(), tip.getName(), tip.getAddress());
        if (searchResult != null) {
            searchEdit.setText(searchResult.getTitle());
        }
        cityName = searchResult.getCityName();
        latLng = new LatLng(searchResult.getLatLonPoint().getLatitude(), searchResult.getLatLonPoint().getLongitude());
        getApp().removeValue("search_");
        markerOptions = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.search_result));
        PoiSearch.Query query = new PoiSearch.Query("停车场", "", searchResult.getCityName());
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(searchResult.getLatLonPoint(), 1000));
        poiSearch.searchPOIAsyn();
        Map map = new HashMap();
        map.put("longitude", jiami(latLng.longitude + ""));
        map.put("latitude", jiami(latLng.latitude + ""));
        map.put("ranges", jiami("1"));
        buildProgressDialog(true).show();
        getData(map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (locationUtils != null) {
            locationUtils.stopLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        if (locationUtils != null) {
            locationUtils.locationStart();
        }
        if (getApp().getValue("refresh") != null) {
            if ((boolean) getApp().getValue("refresh")) {
                getApp().removeValue("refresh");
                setSearchResult();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        //停止定位
        if (locationUtils != null) {
            locationUtils.stopLocation();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 初始化头部搜索
     */
    public void initSearchTitle() {
        final Toolbar toolbar = getHeader();
        if (toolbar.findViewById(R.layout.in_search) == null) {
            View inflate = View.inflate(context, R.layout.in_search, toolbar);
            inflate.setId(R.layout.in_search);
            getView(inflate, R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            searchEdit = getViewAndClick(inflate, R.id.search_edit);
            Drawable drawable_1 = getResources().getDrawable(R.mipmap.search_head);
            int dip2px = AppUtil.dip2px(context, 15.0F);
            drawable_1.setBounds(0, 0, dip2px, dip2px);
            searchEdit.setCompoundDrawables(drawable_1, null, null, null);
            ComUtil.hideSoftInputMethod(this, searchEdit);
            searchEdit.setCursorVisible(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    private void getAddressByLatLonPoint(LatLonPoint latlng) {

    }

    private void getRepkshort() {

    }

    private void setComingSoon() {
    }
}
