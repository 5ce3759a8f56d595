/*
 * Shows a map with the user's position, a paged list of shared parking lots filtered by district,
 * and a top card for the user's own parking record. Each filter tap, refresh or first load clears
 * the adapter, resets start to 1 and calls requestParkings. That method fills both the adapter's
 * ParkListBean rows and the parallel JSONArray json, which row clicks read by position. initView
 * builds the adapter, list callbacks, location client and booking dates, and sets ids last.
 * initData also loads jsonObject and jsonArray for the top card's clicks, and the lifecycle
 * overrides forward to MapView and start or stop location updates.
 */
package com.mirilia.sharedpark.ui.home.home;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.INaviInfoCallback;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.LockBean;
import com.mirilia.sharedpark.bean.ParkListBean;
import com.mirilia.sharedpark.bean.ParkListInfo;
import com.mirilia.sharedpark.bean.base.ListBaseAdapter;
import com.mirilia.sharedpark.bean.base.SuperViewHolder;
import com.mirilia.sharedpark.common.BaseFragment;
import com.mirilia.sharedpark.netokhttp.CustomPreferences;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.dialog.NavigationDialog;
import com.mirilia.sharedpark.ui.fragment.ExamplePagerAdapter;
import com.mirilia.sharedpark.ui.home.ParkingActivity;
import com.mirilia.sharedpark.ui.home.ParkingListActivity;
import com.mirilia.sharedpark.ui.home.ReleaseParkingActivity;
import com.mirilia.sharedpark.ui.home.SSS;
import com.mirilia.sharedpark.ui.home.SelectParkingActivity;
import com.mirilia.sharedpark.ui.home.StopCarActivity;
import com.mirilia.sharedpark.ui.home.StopCarShortActivity;
import com.mirilia.sharedpark.ui.login.SMSLoginActivity;
import com.mirilia.sharedpark.ui.my.MonthRentActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.ComUtil;
import com.mirilia.sharedpark.utils.baseutils.MyLog;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.luck.picture.lib.rxbus2.RxBus;
import com.tencent.bugly.beta.Beta;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 首页
 */
public class Fragment_Daily extends BaseFragment implements AMapLocationListener {

    @BindView(R.id.recyclerView)
    LRecyclerView rList;

    @BindView(R.id.daily_rg)
    RadioGroup mRg;
    @BindView(R.id.daily_rb_all)
    RadioButton t_qb;
    @BindView(R.id.daily_rb_hd)
    RadioButton t_hdq;
    @BindView(R.id.daily_rb_cy)
    RadioButton t_cyq;
    @BindView(R.id.daily_rb_sjs)
    RadioButton t_sjs;
    @BindView(R.id.iv_open_lock)
    ImageView ivOpenLock;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.tv_parking_lot)
    TextView tvParkingLot;
    @BindView(R.id.tv_short)
    TextView tvShort;
    @BindView(R.id.tv_monthly)
    TextView tvMonthly;
    @BindView(R.id.look_car)
    Button mLookCar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Found under R.id.map in onInitView. Its onCreate, onResume, onPause, onSaveInstanceState and
     * onDestroy are each called from the fragment callback of the same name.
     */
    MapView mMapView;
    public static final String HOMEFRAGMENT_TAG = "HOMEFRAGMENT_TAG";

    /**
     * adapter holds the rows on screen. It is cleared before every page-1 request, and each page's
     * rows are appended to it.
     */
    ListBaseAdapter adapter, adapters;
    /**
     * list holds only the rows of the most recent page, as parsed into ParkListInfo.
     */
    List<ParkListBean> list,lists;
    /**
     * Raw rows of every page loaded since the last page-1 request, in the same order as adapter.
     * Index n here is the row at adapter position n, which is how a row's booking button finds its
     * JSON.
     */
    private JSONArray json;
    /**
     * First element of the user's park info from initData, or null when that array is empty. The
     * parking-lot and navigation clicks read it.
     */
    JSONObject jsonObject;
    private int ids;
    private String tccid;
    private ParkListInfo parkListInfo;
    private INaviInfoCallback onArriveDestinations;
    /**
     * Coordinates of the last successful fix, written by onLocationChanged.
     */
    private double myLongitude;
    private double myLatitude;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Nothing in this class reassigns it, so it stays 0 and the navigation click shows
     * NavigationDialog.
     */
    private int cczt =0;

    private AMap aMap;
    Unbinder unbinder;
    /**
     * While true, the next successful fix moves the camera and sets this back to false. The
     * location button and a granted permission set it again, so each of them recenters the map
     * once.
     */
    boolean locationFlag = true;

    /**
     * True while the matching text view is slid 80 dp to the right. A click on it then slides it
     * back instead of opening a screen.
     */
    boolean shortflag = false, monthlyFlag = false;

    /**
     * Booking start date (today, with a 1-based month), set in initView and copied into the row
     * JSON sent to ParkingActivity.
     */
    private int s_year;
    private int s_month;

    private int s_day;

    /**
     * Booking end date, one month after the start by default. A row click with ids 0 overwrites
     * these fields.
     */
    private int e_year;

    private int e_month;

    private int e_day;
    private int types;
    private String cwid;
    private String mrlx;
    private Bundle bundle;



    public Fragment_Daily() {
        super();

    }

     /**
      * Full park-info array from initData. Its JSON text is passed to ParkingListActivity when the
      * title is tapped.
      */
     JSONArray jsonArray;

    /**
     * Tab titles. Their index order is what the title click maps to parkType codes.
     */
    private static final String[] CHANNELS = new String[]{"全部", "朝阳区", "海淀区", "石景山区"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private ExamplePagerAdapter mExamplePagerAdapter = new ExamplePagerAdapter(mDataList);


    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, and ButterKnife binds the @BindView fields.
        // onDestroyView releases that binding through unbinder.
        View view = inflater.inflate(R.layout.fragment_daily, viewGroup, false);
        unbinder = ButterKnife.bind(this, view);

        initMagicIndicator();

        mMapView = getView(view, R.id.map);
        // MapView.onCreate gets the saved state before getMap is called. The same state is written
        // back through onSaveInstanceState.
        mMapView.onCreate(savedInstanceState);
        // Fetch the AMap of this view's MapView, also when the view is rebuilt.
        aMap = mMapView.getMap();

        return view;
    }
    private void initMagicIndicator() {
        // Builds one title view per CHANNELS entry. Each title click sets parkType and reloads
        // page 1.
        final CommonNavigator commonNavigator = new CommonNavigator(context);

        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // With an empty or null list no titles are built.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                // Titles are black until selected and white when selected, 14 sp, with a white
                // line indicator drawn 3 dp off the bottom.
                simplePagerTitleView.setNormalColor(Color.parseColor("#000000"));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The titles are ordered 全部, 朝阳区, 海淀区, 石景山区, but parkType uses its own
                        // codes: 1 海淀, 2 朝阳, 3 石景山, 4 丰台, 0 all. So index 1 maps to 2 and index 2
                        // maps to 1, matching the radio buttons in initListener. Any new title
                        // needs its code added here.
                        if (index == 1) {
                            parkType = 2;
                        } else if (index == 2) {
                            parkType = 1;
                        }else if (index == 3) {
                            parkType = 3;
                        }else {
                            parkType = 0;
                        }
                        // The adapter is cleared and start is set back to 1 before the request, so
                        // the new filter's first page replaces the old rows instead of being
                        // appended.
                        adapter.clear();
                        start = 1;
                        requestParkings(districtId,parkType);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ButterKnife binding. After this the bound views are stale, which is why the
        // RxBus callback checks ivOpenLock for null.
        unbinder.unbind();
    }

    @Override
    public void initView() {
        // c is captured by the row click listener below and still holds the date one month ahead,
        // so later clicks recompute the end date from it.
        final Calendar c = Calendar.getInstance();

        // Start date is today. Calendar.MONTH is 0-based, so 1 is added: January reads as 1.
        s_year=c.get(Calendar.YEAR); //获取年
        s_month=1+c.get(Calendar.MONTH); //获取月份，0表示1月份
        s_day=c.get(Calendar.DAY_OF_MONTH);//获取当前天数

        Log.e("获取年月日","获取222年月日"+s_year+"/---------------"+s_month+"/"+s_day);
        c.add(Calendar.MONTH, 1);
        e_year = c.get(Calendar.YEAR);
        e_month = 1 + c.get(Calendar.MONTH);
        // End date is one month after today. Calendar.add clamps a missing day, e.g. Jan 31
        // becomes Feb 28 or 29. Any February end with a start day above 28 is then pinned to 28. A
        // 31st start ending in a 30-day month ends on the 30th: Mar 31 gives Apr 30.
        if (e_month == 2 && s_day > 28){
            e_day = 28;
        }else if ((e_month == 4 || e_month == 6 || e_month == 9|| e_month == 11) && s_day == 31) {
            e_day = 30;
        }else {
            // Other cases take the day from c after the month shift. Start Mar 15 gives Apr 15,
            // and start Dec 31 gives Jan 31 of the next year.
            e_day = c.get(Calendar.DATE);
        }
        rList.setLayoutManager(new LinearLayoutManager(context));

        // Binds ParkListBean rows from getDataList. The buy button on each row opens either the
        // monthly rent screen or the booking screen with the row's raw JSON.
        adapter = new ListBaseAdapter<ParkListBean>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.adapter_parklist;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                ParkListBean bean = getDataList().get(position);
                TextView t_name =  holder.getView(R.id.t_name);
                TextView dress =  holder.getView(R.id.dress);
                TextView t_price =  holder.getView(R.id.t_price);
                TextView t_yprice =  holder.getView(R.id.t_yprice);
                TextView t_sprice =  holder.getView(R.id.t_sprice);
                TextView t_time =  holder.getView(R.id.t_time);
                TextView t_times =  holder.getView(R.id.t_times);
                TextView t_gxcw =  holder.getView(R.id.t_gxcw);
                TextView t_sycw =  holder.getView(R.id.t_sycw);
                TextView t_gm =  holder.getView(R.id.t_gm);
                t_name.setText(bean.getName());
                dress.setText("地址：" + bean.getAddress());
                //是否有优惠价格
                if (bean.getGroupbuys()==1){
                    t_yprice.setVisibility(View.VISIBLE);
                    //判断是否是按月计算的
                    if (bean.getMonth_money()!=null){
                        t_yprice.setText("共享价格："+bean.getOriginal_money()+"元/月");
                        t_price.setText("优惠价格："+bean.getMonth_money()+"元/月");
                    }else{
                        t_yprice.setText("共享价格："+bean.getOriginal_money()+"元/小时");
                        t_price.setText("优惠价格："+bean.getDay_money()+"元/小时");
                    }
                    t_yprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                }else{
                    t_yprice.setVisibility(View.GONE);
                    // Without a group-buy discount only one price is shown: per month when
                    // month_money is set, otherwise day_money labelled per day.
                    if (bean.getMonth_money() != null ){
                        t_price.setText("共享价格："+bean.getMonth_money()+"元/月");
                    }else{
                        t_price.setText("共享价格："+bean.getDay_money()+"元/天");
                    }
                }
                //判断是否是首月优惠
                if (bean.getFirstmonthbuys()==1){
                    t_sprice.setVisibility(View.VISIBLE);
                    // Each value is turned into text and parsed back as a double before
                    // multiplying. Example: month_money 300 and firstmonth_discount 0.8 give
                    // 240.0, shown as 首月价格：240.0元/月.
                    Double firstMonthPrice=Double.valueOf(Double.parseDouble(bean.getMonth_money()+"")*Double.parseDouble(bean.getFirstmonth_discount()+""));
                    t_sprice.setText("首月价格："+firstMonthPrice+"元/月");
                }else{
                    t_sprice.setVisibility(View.GONE);
                }
                // Weekday hours run from the row's evening start time to its end time on the next
                // day. The weekend text is fixed.
                t_time.setText("周一至周五：晚"+bean.getMonday_stopb_time_star()+" - 次日"+bean.getMonday_stop_time_end()+"、");
                t_times.setText("周六、周日全天、节假日全天。");
                t_gxcw.setText("共享车位："+bean.getShare_num());
                t_sycw.setText("剩余车位："+bean.getNum());
                // The listener captures the bound position, and that index is used to read json. A
                // new listener is set on every bind, so the latest binding's position is the one
                // used.
                t_gm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The row's raw JSON is read from json by adapter position. json holds the
                        // rows of every page loaded since the list was last reset.
                        JSONObject s = json.getJSONObject(position);
                        //判断租赁类型
                        if (s.getIntValue("user_par") == 1) {
                            Log.e("获取ID","续租获取Id"+s.getString("id"));
                            bundle.putString("id", s.getString("id"));
                            bundle.putString("title", s.getString("name"));
                            bundle.putInt("ids", ids);
                            startAct(MonthRentActivity.class, bundle);
                        } else {
                            if (ids == 0) {
                                // c was already moved one month ahead in initView, so year and
                                // month match the default end date. For ids 0 the end goes back
                                // by one day: start Mar 15 gives end Apr 14, start Mar 1 gives
                                // Mar 31. These writes replace the fields, so the shortened day
                                // stays for later clicks.
                                e_year = c.get(Calendar.YEAR);
                                e_month = 1 + c.get(Calendar.MONTH);
                                // An end in February with a start day above 28 is pinned to the
                                // 28th: start Jan 30 gives Feb 28.
                                if (e_month == 2 && s_day > 28){
                                    e_day = 28;
                                }else if ((e_month == 3 || e_month == 5 || e_month == 8|| e_month == 10) && s_day == 31) {
                                    e_day = 30;
                                }else {
                                    // A copy is shifted, not c itself, so c keeps the
                                    // one-month-ahead date for the next click. Example: start Dec
                                    // 15 makes c Jan 15 of the next year, and the copy gives Jan
                                    // 14.
                                    Calendar d = (Calendar) c.clone();
                                    d.add(Calendar.DATE, -1);
                                    e_year = d.get(Calendar.YEAR);
                                    e_month = 1 + d.get(Calendar.MONTH);
                                    e_day = d.get(Calendar.DATE);
                                }
                                /**判断停车类型**/
                                Log.d("iiiii", s.getString("address"));
                                // Rows whose address contains 丰台区 carry park type 4 whatever
                                // filter is active. Other rows carry the current parkType, for
                                // example 0 under the 全部 filter.
                                if (s.getString("address").contains("丰台区")) {
                                    s.put("b", 4);
                                } else {
                                    s.put("b", parkType);
                                }
                                s.put("s_year", s_year);
                                s.put("s_month", s_month);
                                s.put("s_day", s_day);
                                s.put("e_year", e_year);
                                s.put("e_month", e_month);
                                s.put("e_day", e_day);
                                s.put("ids", ids);
                                // id and day_money are read as text and written back, so
                                // ParkingActivity receives them as JSON strings.
                                s.put("id", s.getString("id"));
                                s.put("day_money", s.getString("day_money"));
                                // The row's own JSON object in json is edited in place. These
                                // added keys stay on it for later clicks until the list is
                                // reloaded from page 1.
                                bundle.putString("json", s.toJSONString());
                                startAct(ParkingActivity.class, bundle);
                            } else {
                                // ids other than 0 send the same fields but keep the default
                                // one-month end date set in initView.
                                Log.d("iiiii", s.getString("address"));
                                if (s.getString("address").contains("丰台区")) {
                                    s.put("b", 4);
                                } else {
                                    s.put("b", parkType);
                                }
                                s.put("s_year", s_year);
                                s.put("s_month", s_month);
                                s.put("s_day", s_day);
                                s.put("e_year", e_year);
                                s.put("e_month", e_month);
                                s.put("e_day", e_day);
                                s.put("ids", ids);
                                s.put("id", s.getString("id"));
                                Log.w("tracer", s.getString("id"));
                                s.put("day_money", s.getString("day_money"));
                                bundle.putString("json", s.toJSONString());
                                startAct(ParkingActivity.class, bundle);
                            }
                        }
                    }
                });
            }
        };

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        rList.setAdapter(mLRecyclerViewAdapter);

        // Any exception while building the divider is caught and dropped, and the list then shows
        // without dividers.
        try { //间隔线
            DividerDecoration divider = new DividerDecoration.Builder(getContext())
                    .setHeight(R.dimen.margin_normal)
                    .setPadding(R.dimen.margin_normal)
                    .setColorResource(R.color.tm)
                    .build();
            rList.addItemDecoration(divider);
        } catch (Exception  e) {
        }

        rList.setPullRefreshEnabled(true);
        rList.setLoadMoreEnabled(true);

        rList.setRefreshProgressStyle(23);
        rList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rList.setLoadingMoreProgressStyle(22);

        rList.setHeaderViewColor(R.color.colorAccent,R.color.colorPrimary,android.R.color.white);
        rList.setFooterViewColor(R.color.colorAccent, R.color.colorPrimary, android.R.color.white);
        rList.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");

        // Load-more asks for the next page and appends it. It always sends district 1, and the
        // current parkType is kept.
        rList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                start++;
                requestParkings(1,parkType);
            }
        });

        // Pull-to-refresh empties the adapter and reloads page 1 with the current parkType.
        rList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.clear();
                start = 1;
                requestParkings(1,parkType);
            }
        });

        // Both text views can be swiped sideways to slide them in and out. A tap is still passed
        // on to onViewClick.
        tvShort.setOnTouchListener(shortTouch);
        tvMonthly.setOnTouchListener(monthlyTouch);

        MyLocationStyle myLocationStyle;
        //初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mine_location));

        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);

        // Alpha 0 makes the accuracy circle's outline and fill fully transparent, so only the icon
        // shows.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoBottomMargin(-50);// 隐藏logo
        uiSettings.setZoomControlsEnabled(false);// 不显示缩放按钮
        uiSettings.setCompassEnabled(false);// 不显示指南针
        uiSettings.setScaleControlsEnabled(false);

        uiSettings.setMyLocationButtonEnabled(false);//是否显示定位按钮
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.setMyLocationEnabled(true);

        //初始化定位
        mLocationClient = new AMapLocationClient(getApp());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息
        // Location keeps running with a fix every 2000 ms. onResume starts it, and onPause and
        // onDestroy stop it.
        mLocationOption.setOnceLocation(false);//设置是否只定位一次
        mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
        mLocationOption.setMockEnable(false);//设置是否允许模拟位置
        mLocationOption.setInterval(2000);//设置定位间隔,单位毫秒
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // Every LockBean posted on RxBus switches the lock icon to its open image. The null check
        // skips the update once the view is unbound.
        RxBus.getDefault().toObservable(LockBean.class).subscribe(new Consumer<LockBean>() {
            @Override
            public void accept(LockBean lockBean) throws Exception {
                if (ivOpenLock != null) {
                    ivOpenLock.setImageResource(R.mipmap.home_open_lock);
                }
            }
        });

        initListener();
        // ids comes from the arguments and defaults to 1. It chooses the endpoint in requestParkings, the
        // booking screen's date range and the look_car target.
        ids = getArguments().getInt("ids", 1);
    }

    /**
     * Radio buttons work like the title tabs and use the same parkType codes: all 0, 海淀 1, 朝阳 2,
     * 石景山 3, 丰台 4. Each one clears the list and reloads page 1 with districtId.
     */
    private void initListener() {
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){  //绑定监听器事件
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                //判断checkedId单选按钮的ID
                switch (checkedId){
                    case R.id.daily_rb_all:
                        adapter.clear();
                        start = 1;
                        parkType = 0;
                        requestParkings(districtId,parkType);
                        break;
                    case R.id.daily_rb_hd:
                        adapter.clear();
                        start = 1;
                        parkType = 1;
                        requestParkings(districtId,parkType);
                        break;

                    case R.id.daily_rb_sjs:
                        adapter.clear();
                        start = 1;
                        parkType = 3;
                        requestParkings(districtId,parkType);
                        break;
                    case R.id.daily_rb_cy:
                        adapter.clear();
                        start = 1;
                        parkType = 2;
                        requestParkings(districtId,parkType);
                        break;
                    case R.id.daily_rb_ft:
                        adapter.clear();
                        start = 1;
                        parkType = 4;
                        requestParkings(districtId,parkType);
                        break;
                }
            }
        });
    }

    /**
     * District code sent to requestParkings: 0 all, 1 海淀, 2 朝阳, 3 石景山, 4 丰台. It also becomes the b
     * field in a row's booking JSON.
     */
    int parkType = 0;

    /**
     * Passed to requestParkings by the filter handlers. Load-more, refresh, onStartData and
     * initData pass 1 directly instead.
     */
    int districtId = 1;

    @Override
    public void onStartData() {
        // Reloads page 1 with the current filter.
        adapter.clear();
        start = 1;
        requestParkings(1,parkType);
        // 1 × 1000 × 60 × 60 × 48 = 172,800,000 ms, which is 48 hours and fits in an int.
        Beta.upgradeCheckPeriod = 1 * 1000 * 60 * 60 * 48;   //单位为毫秒 设置48小时间隔检查版本更新
    }

    /**
     * Page number sent with each request. Load-more increases it, and every reset sets it back to
     * 1.
     */
    private int start = 1;

    /**
     * Requests one page of 50 for the district and park type, with every parameter sent as a jiami
     * string. ids picks the endpoint: 0 uses returnParkingDailyList, 1 uses returnParkingList, and
     * any other value sends nothing. start is the 1-based page, reset to 1 by every filter change
     * and refresh, which also lets the list page again after an empty page.
     */
    public void requestParkings(int districtId,int parkType) {
        // A new page-1 request clears the no-more state left by an earlier empty page, so
        // load-more works again.
        if (start == 1) rList.setNoMore(false);
        // Until initView reads the arguments, ids holds the field default 0 and this branch is
        // taken.
        if (ids == 0) {
            Log.e("请求订单信息","请求订单信息");
              ApiUtil.getApiServices().returnParkingDailyList(
                        jiami(districtId + ""),
                        jiami(parkType + ""),
                        jiami(start + ""),
                        jiami("50")
                ).compose(compose()).subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        // Exceptions from here to the end of the try are caught and dropped. In
                        // that case nothing is added and refreshComplete is not called.
                        s = jiemi(s);
                        try {
                            Log.e("订单信息", "获取订单信息__________" + s.toString());
                            parkListInfo = JSON.parseObject(s, ParkListInfo.class);
                            Log.e("订单信息", "获取订单信息___list_______" + parkListInfo.getData().toString());

                            try {
                               // json is replaced (page 1) or extended only when the decoded body is
                               // longer than 70 characters. A shorter body leaves it in place.
                               if (!AppUtil.isEmpty(s) && s.length()>70) {
                                   JSONObject jsonObject1 = JSON.parseObject(s);
                                   // Page 1, or a missing array, replaces json and later pages
                                   // append to it. This keeps json in step with the adapter, which
                                   // is also cleared before page 1.
                                   if (start == 1 || json == null) json = jsonObject1.getJSONArray("data"); else json.addAll(jsonObject1.getJSONArray("data"));
                                   Log.e("获取Json", "获取Jso" + json.get(0).toString());
                               }
                            } catch (Exception e) {

                            }

                            list = parkListInfo.getData();
                            Log.e("获取储存信息", "获取储存信息1-" + list.toString());
                            Log.e("获取储存信息", "获取储存信息-------------" + CustomPreferences.getUInfo());

                            // An empty page ends paging. If it is the first page, the list is
                            // hidden and 暂无数据 is shown.
                            if (list.size() == 0) {
                                rList.setNoMore(true);
                                if (start == 1) {
                                    rList.setVisibility(View.GONE);
                                    MyToast.show(context, "暂无数据");
                                }
                            } else {
                                rList.setVisibility(View.VISIBLE);
                            }
                            adapter.addAll(list);
                            // Gives the list the size of this page so it can finish the refresh or
                            // load-more indicator.
                            rList.refreshComplete(list.size());
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        // On error the indicator is stopped with 0 rows and the whole list is
                        // hidden until a later success shows it again.
                        rList.refreshComplete(0);
                        rList.setVisibility(View.GONE);
                    }
                });
        } else if (ids == 1) {
            Log.e("请求订单信息","请求订单信息");
                ApiUtil.getApiService().returnParkingList(
                        jiami(districtId + ""),
                        jiami(parkType + ""),
                        jiami(start + ""),
                        jiami("50")
                ).compose(compose()).subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        s = jiemi(s);
                        try {
                            Log.e("订单信息", "获取订单信息__________" + s.toString());
                            parkListInfo = JSON.parseObject(s, ParkListInfo.class);
                            Log.e("订单信息", "获取订单信息___list_______" + parkListInfo.getData().toString());

                            try {

                                if (!AppUtil.isEmpty(s) && s.length()>70) {
                                    JSONObject jsonObject1 = JSON.parseObject(s);
                                    if (start == 1 || json == null) json = jsonObject1.getJSONArray("data"); else json.addAll(jsonObject1.getJSONArray("data"));
                                    Log.e("获取Json", "获取Jso" + json.get(0).toString());
                                }
                            } catch (Exception e) {

                            }

                            list = parkListInfo.getData();
                            Log.e("获取储存信息", "获取储存信息1-" + list.toString());
                            Log.e("获取储存信息", "获取储存信息-------------" + CustomPreferences.getUInfo());

                            if (list.size() == 0) {
                                rList.setNoMore(true);
                                if (start == 1) {
                                    rList.setVisibility(View.GONE);
                                    MyToast.show(context, "暂无数据");
                                }
                            } else {
                                rList.setVisibility(View.VISIBLE);
                            }
                            adapter.addAll(list);
                            rList.refreshComplete(list.size());
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        rList.refreshComplete(0);
                        rList.setVisibility(View.GONE);
                    }
                });
        }
    }
    @Override
    public void initData() {
        adapter.clear();
        start = 1;
        requestParkings(1,parkType);
        if (userBean != null) {
            // The login token is passed through jiami. No progress dialog is shown for this call.
            ApiUtil.getApiService().MyParkInfo(jiami(userBean.getLogintoken())).compose(compose()).subscribe(new BaseObserver<String>(context, null, getCompositeDisposable()) {
                @Override
                public void onHandleSuccess(String s) {
                    jsonArray = JSON.parseArray(jiemi(s));
                    // An empty array leaves jsonObject null and hides the top card, so its clicks
                    // are only reachable when there is a record.
                    jsonObject = jsonArray.isEmpty() ? null : jsonArray.getJSONObject(0);
                    clTop.setVisibility(jsonObject == null ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    @Override
    @OnClick({2131230841, 2131230842, 2131230844, 2131230976, 2131230975, 2131231061, 2131231428, 2131231396,
            2131231410, 2131231379, 2131230972})
    public void onViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // A non-empty position means a spot has already been chosen today and selection is
            // refused. Otherwise the record and its is_lock value go to SelectParkingActivity, and
            // a RESULT_OK return reloads through onActivityResult.
            case R.id.tv_parking_lot://选择停车场
                if (AppUtil.isNoEmpty(jsonObject.getString("position"))) {
                    MyToast.show(context, "今日已选车位，不可重复选择");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("json", jsonObject.toJSONString());
                    bundle.putString("LOCK", jsonObject.getString("is_lock").toString());
                    Log.e("String","String"+jsonObject.getString("is_lock").toString());
                    intent = new Intent(context, SelectParkingActivity.class);
                    intent.putExtra("TAG_BUNDLE", bundle);
                    startActivityForResult(intent, 10001);
                }
                break;
            case R.id.iv_location:
                // Only starts location when permission is already held. Setting locationFlag first
                // makes the next fix recenter the map.
                if (ComUtil.requestLocationPermission(this)){
                    locationFlag = true;
                    mLocationClient.startLocation();
                }
                break;
            case R.id.iv_navigation:
                //展示导航框
                if (jsonObject == null || AppUtil.isEmpty(jsonObject.getString("latitude"))
                        || AppUtil.isEmpty(jsonObject.getString("longitude"))) {
                    return;
                }

                if (cczt == 0){
                    // The dialog gets the target's name and its latitude and longitude as text.
                    NavigationDialog dialog = new NavigationDialog(context,
                            jsonObject.getString("name"),jsonObject.getString("latitude"),jsonObject.getString("longitude"));
                    dialog.show();
                }else {
                    Poi start = new Poi("", new LatLng(myLatitude, myLongitude), "");
                    Poi end = new Poi(jsonObject.getString("name") + "", new LatLng(Double.parseDouble(jsonObject.getString("latitude")), Double.parseDouble(jsonObject.getString("longitude"))), jsonObject.getString("name") + "");
                    Log.e("走廊里",start+"走了"+end);
                }
                break;

            // Sends the full park-info array to ParkingListActivity under HOMEFRAGMENT_TAG.
            // Request code 10001 shares the reload in onActivityResult.
            case R.id.tv_title: {//选择停车区
                Bundle bundle = new Bundle();
                bundle.putString(HOMEFRAGMENT_TAG, jsonArray.toJSONString());
                intent = new Intent(context, ParkingListActivity.class);
                intent.putExtra("TAG_BUNDLE", bundle);
                startActivityForResult(intent, 10001);
                break;
            }

            case R.id.tv_short://短期停车
                // When the view is slid out, a tap only slides it back and clears the flag.
                if (shortflag) {
                    setRightToLeft(tvShort);
                    shortflag = false;
                } else {
                    Bundle bundle = new Bundle();

                    // The target depends on the view's current text: 短期停车 opens SSS with type 1,
                    // and any other text needs a login before opening ReleaseParkingActivity.
                    if (tvShort.getText().toString().equals("短期停车")) {
                        bundle.putInt("type", 1);
                        startAct(SSS.class, bundle);
                    } else {
                        // An empty USER_DATA value in myShare counts as logged out, so the login
                        // screen opens instead.
                        if (AppUtil.isEmpty(myShare.getString("USER_DATA"))) {
                            //检测是否登录
                            startAct(SMSLoginActivity.class);
                            return;
                        }
                        startAct(ReleaseParkingActivity.class);
                    }
                }
                break;

            case R.id.tv_monthly://月租
                // Same slide-back rule as the short-term view. Otherwise it opens SSS with type 1.
                if (monthlyFlag) {
                    setRightToLeft(tvMonthly);
                    monthlyFlag = false;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    startAct(SSS.class, bundle);
                }
                break;
            case R.id.look_car: {
                Bundle bundle = new Bundle();
                // ids 0 opens the short-stop screen with type 2. Any other ids opens
                // StopCarActivity with type 1.
                if (ids == 0) {
                    bundle.putInt("type", 2);
                    startAct(StopCarShortActivity.class, bundle);
                } else {
                    bundle.putInt("type", 1);
                    startAct(StopCarActivity.class, bundle);

                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Slides the view from its resting place to 80 dp right over 400 ms.
     */
    private void setLeftToRight(View view) {
        ObjectAnimator oa = new ObjectAnimator();
        oa = ObjectAnimator.ofFloat(view, "translationX", 0, AppUtil.dip2px(context, 80));
        oa.setDuration(400);
        oa.start();
    }

    /**
     * Slides the view from 80 dp right back to its resting place over 400 ms.
     */
    private void setRightToLeft(View view) {
        ObjectAnimator oa = new ObjectAnimator();
        oa = ObjectAnimator.ofFloat(view, "translationX", AppUtil.dip2px(context, 80), 0);
        oa.setDuration(400);
        oa.start();
    }

    /**
     * Detects a horizontal swipe on tvShort from the x positions at press and release, in pixels.
     */
    private View.OnTouchListener shortTouch = new View.OnTouchListener() {

        float x1, x2;

        float MIN_DISTANCE = 30;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    x1 = event.getX();
                    break;

                case MotionEvent.ACTION_UP:
                    x2 = event.getX();
                    float distance = x2 - x1;
                    MyLog.d("" + distance);
                    // Only moves over 30 px count. Example: down at 10 and up at 50 gives 40, a
                    // rightward swipe that slides the view out when it is not out already.
                    if (Math.abs(distance) > MIN_DISTANCE) {

                        if (x2 > x1 && !shortflag) {//从左到右滑动
                            shortflag = true;
                            setLeftToRight(v);
                            // Returning true consumes the release, so a swipe does not also fire
                            // the click. For short moves false is returned and the click runs.
                            return true;
                        } else if (x2 < x1 && shortflag) {//从右到左滑动
                            shortflag = false;
                            setRightToLeft(v);
                            return true;
                        }
                    }
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Same swipe rules as shortTouch, applied to tvMonthly with monthlyFlag.
     */
    private View.OnTouchListener monthlyTouch = new View.OnTouchListener() {

        float x1, x2;

        float MIN_DISTANCE = 30;


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    x1 = event.getX();
                    break;

                case MotionEvent.ACTION_UP:
                    x2 = event.getX();
                    float distance = x2 - x1;
                    MyLog.d("" + distance);
                    if (Math.abs(distance) > MIN_DISTANCE) {
                        if (x2 > x1 && !monthlyFlag) {//从左到右滑动
                            monthlyFlag = true;
                            setLeftToRight(v);
                            return true;
                        } else if (x2 < x1 && monthlyFlag) {//从右到左滑动
                            monthlyFlag = false;
                            setRightToLeft(v);
                            return true;
                        }


                    }

                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads. 10001 is the request code used by both the parking-lot
        // and title clicks.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10001:
                initData();
                break;
        }

    }

    @Override
    public void onResume() {
        MyLog.i("mf onResume");
        super.onResume();
        mMapView.onResume();
        // Restarts location updates only when the client exists and permission is held.
        if (mLocationClient!=null && ComUtil.requestLocationPermission(this)) {
            mLocationClient.startLocation();
        }
        // A parking_pay_succ flag set to true in the app store is removed before initData runs, so
        // it triggers only one reload.
        if (getApp().getValue("parking_pay_succ")!=null && (boolean)getApp().getValue("parking_pay_succ")){
            getApp().removeValue("parking_pay_succ");

            initData();
        }

    }

    @Override
    public void onPause() {
        MyLog.i("mf onPause");
        super.onPause();
        mMapView.onPause();
        // Stops location updates while the fragment is not visible. onResume starts them again.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MyLog.i("mf onSaveInstanceState");
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        MyLog.i("mf onDestroy");
        super.onDestroy();
        mMapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }


    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 is success. Other codes are only logged and the stored position is left
            // unchanged.
            if (amapLocation.getErrorCode() == 0) {
                //将地图移动到定位点
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                Log.e("获取经纬度",amapLocation.getLatitude()+"获取当前经纬度"+amapLocation.getLongitude());
                myLatitude = amapLocation.getLatitude();
                myLongitude = amapLocation.getLongitude();
                // Only the first fix after locationFlag is set moves the camera to zoom 14, and
                // later fixes leave the map where the user put it.
                if (locationFlag) {
                    locationFlag = false;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                }
                Log.e("位置获取：", amapLocation.getAddress());
                // Each fix stores its address in the app through setAdres, so the stored address
                // follows the latest position.
                getApp().setAdres(amapLocation.getAddress());
                Log.e("保存地址页面","保存地址页面" + amapLocation.getAddress());
                Log.e("保存地址页面","保存地址页面-----------------" + getApp().getAdres());
            } else {
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2003://定位权限
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MyLog.d("获取定位权限成功1");
                    locationFlag = true;
                    mLocationClient.startLocation();
                } else {
                    MyToast.show(context, "您没有定位权限，请去权限管理中心开启");
                }
        }
    }

}
