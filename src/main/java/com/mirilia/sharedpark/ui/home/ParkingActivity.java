/*
 * Shows the booking page for one parking lot, for either daily rental (ids 0) or monthly rental.
 * The lot's JSON comes in through the launch bundle and fills the counts and dates; setData prices
 * the stay and loads the lot details. Those details supply the timeout rule, the price label and
 * the banner images, and they trigger the lot-open check through uiHandler. The date pickers built
 * in setBackTime recompute start_time, end_time and total_price. On confirm the code checks login,
 * identity, agreement and deposit, then orders with Alipay, WeChat or the wallet. The shared state
 * that links these steps is json, start_time, end_time, total_price, bean and parkingLoaded.
 */
package com.mirilia.sharedpark.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.Parkings;
import com.mirilia.sharedpark.bean.UserBean;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.common.BaseDialog;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.dialog.ConfirmDialog;
import com.mirilia.sharedpark.ui.dialog.RechargeDialog;
import com.mirilia.sharedpark.ui.login.SMSLoginActivity;
import com.mirilia.sharedpark.ui.my.AuthenticationAct;
import com.mirilia.sharedpark.ui.my.PayDepositActivity;
import com.mirilia.sharedpark.ui.my.SetPayPswActivity;
import com.mirilia.sharedpark.ui.my.UserAgreementAct;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.DateSelecterUtil;
import com.mirilia.sharedpark.utils.PayUtils;
import com.mirilia.sharedpark.utils.WxPayBean;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.mirilia.sharedpark.utils.jm.DateSelecterUtil2;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the BaseActivity hooks onCreate(Bundle, Intent), initView, initData and onViewClick.
 * It also uses userBean, context, getBundle, compose, jiami, jiemi and the progress and disposable
 * helpers inherited from that base.
 */
public class ParkingActivity extends BaseActivity {

    @BindView(R.id.tv_parking)
    TextView tv_parking;
    @BindView(R.id.tv_znumber)
    TextView tv_znumber;
    @BindView(R.id.tv_snumber)
    TextView tv_snumber;
    @BindView(R.id.tv_mark)
    TextView tv_mark;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_stop_day)
    TextView tvStopDay;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    @BindView(R.id.v_line1)
    View vLine1;
    @BindView(R.id.tv_time_title2)
    TextView tvTimeTitle2;
    @BindView(R.id.tv_stop_title)
    TextView tvStopTitle;
    @BindView(R.id.tv_nr)
    TextView timeoutRuleView;
    @BindView(R.id.banner_main_rotate)
    BGABanner mRotateBanner;
    @BindView(R.id.tv_top_time)
    TextView tvTopTime;
    @BindView(R.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R.id.cl_main)
    ConstraintLayout clMain;
    @BindView(R.id.tv_price_month)
    TextView tvPriceMonth;
    @BindView(R.id.tv_monthly)
    TextView tvMonthly;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    /**
     * Profile parsed from the myInfos reply in authentication(View). goToPay() reads its pay
     * password, and goToPay is reached only through that method's success path, so the profile is
     * set by then.
     */
    UserBean bean;

    //选择时间工具
    private DateSelecterUtil dateSelecterUtil;
    /**
     * Reused holder for the extras sent to USelectParkingActivity; each tap on tv_parking replaces
     * it with a new Bundle.
     */
    private Bundle bundle;
    /**
     * Daily-rental picker built in setBackTime; onViewClick opens it when ids is 0, while the
     * monthly case uses dateSelecterUtil.
     */
    private DateSelecterUtil2 dateSelecterUtils;

    private Calendar calendar;

    //banner轮播
    private List<String> bannerList;
    private String weekendStopTime;
    /**
     * Filled from the lot-details reply; an empty or absent value hides timeoutRuleView.
     */
    private String timeoutRule;     //超时规则
    private int snumber;        //剩余车位
    private int znumber;        //总车位
    /**
     * Read from key "b" of the launch JSON; the value 4 makes tv_mark visible.
     */
    private int parkType;
    /**
     * Lot id as a string. Comparing it with "192" both shows tv_parking and switches the 08:00
     * holiday times to 07:45.
     */
    private String id;        //停车场id
    /**
     * Every setTimes reply overwrites this one field, so the lambdas use their own status
     * parameter rather than reading it back.
     */
    private int status ; //节假日查询返回的状态
    /**
     * Both are seconds since the epoch (milliseconds divided by 1000), sent to the order API and
     * the wallet bundle. They stay 0 until a holiday reply (daily) or the lot-details reply
     * (monthly) fills them.
     */
    long start_time, end_time;  //开始、结束时间的时间戳
    /**
     * parkingLoaded stays 0 until requestParkingOpen gets a reply, and authentication(View) opens
     * payment only when it is 1.
     */
    int s_year, s_month, s_day, e_year, e_month, e_day,parkingLoaded;    //开始终止的年月日
    private String decryptedUserInfo;   //用户个人信息解密
    /**
     * These "HH:mm" clocks start at "00:00". The monthly lot-details reply replaces them, and the
     * monthly picker appends them to picked dates.
     */
    private String startClock = "00:00";
    private String endClock = "00:00";

    private String day_money;  //日租价格
    private int ids;//判断日租和月租 0=日租  1=月租
    /**
     * Written by setData and updateTime. String.valueOf sends it as a float text, so 840 becomes
     * "840.0".
     */
    float total_price;  //价格

    /**
     * Launch JSON that supplies the id, prices, purchase flags and stop times everywhere. The
     * order callbacks declare a local json that hides it.
     */
    JSONObject json;


    /**
     * Only inflates the layout and binds the views; initView and initData fill them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_parking);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setHeaderLeft(R.mipmap.ic_back);

        // Each banner model is a relative image path that is appended to a fixed host prefix.
        // Glide shows default_1 while loading and on error, centre-cropped and without animation.
        mRotateBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {

                final RequestOptions options = new RequestOptions()
                        .error(R.mipmap.default_1)
                        .placeholder(R.mipmap.default_1)
                        .dontAnimate()
                        .centerCrop();

                Glide.with(view.getContext())
                        .load("http://parking.example/" + model)
                        .apply(options)
                        .into((ImageView) view);
            }

        });

        //点击图片的
        mRotateBanner.setDelegate(new BGABanner.Delegate() {
            // A tap opens a full-screen preview of all banner images, starting at the tapped
            // position. It builds the same prefixed paths as the adapter, and bannerList is always
            // set before setData reaches the banner.
            @Override
            public void onBannerItemClick(final BGABanner banner, View view, Object model, int position) {
                List<LocalMedia> list = new ArrayList<>();
                for (String str : bannerList) {
                    LocalMedia media = new LocalMedia();
                    media.setPath("http://parking.example/" + str);
                    list.add(media);
                }
                PictureSelector.create(ParkingActivity.this).externalPicturePreview(position, list);
            }
        });
    }

    @SuppressLint({"SetTextI18n", "WrongConstant"})
    @Override
    public void initData() {
        // All the lot data read below comes from the bundle string "json": name, b, share_num,
        // num, start and end year/month/day, id, day_money and ids.
        json = JSON.parseObject(getBundle().getString("json"));
        setTitle(json.getString("name"));
        parkType = json.getIntValue("b");
        znumber = json.getIntValue("share_num");
        snumber = json.getIntValue("num");

        s_year = json.getIntValue("s_year");
        s_month = json.getIntValue("s_month");
        s_day = json.getIntValue("s_day");
        e_year = json.getIntValue("e_year");
        e_month = json.getIntValue("e_month");
        e_day = json.getIntValue("e_day");
        id = json.getString("id");
        day_money = json.getString("day_money");
        ids = json.getIntValue("ids");
        // Integer.valueOf throws NumberFormatException when id is not numeric. Here the Integer is
        // unboxed, so the test is a plain int comparison with 192.
        if(Integer.valueOf(id)==192){
            tv_parking.setVisibility(View.VISIBLE);
        }else {
            tv_parking.setVisibility(View.GONE);
        }

        if (parkType == 4) {
            tv_mark.setVisibility(View.VISIBLE);
        } else {
            tv_mark.setVisibility(View.GONE);
        }

        // The remaining count comes from "num" and the total count from "share_num", exactly as
        // received.
        tv_snumber.setText("剩余共享车位总数：" + snumber + "个");
        tv_znumber.setText("共享车位总数：" + znumber + "个");

        // 日租时按holiday接口返回的status确定默认的开始、结束时刻
        if(ids == 0){
            // In daily rental the default start hour depends on a holiday lookup of the start
            // date. Statuses 0 and 2 start at 18:00; 1 and 3 start at 08:00, or 07:45 for lot
            // "192". Any other status leaves the text and start_time untouched. The lambda runs
            // when the reply arrives, so start_time is 0 until then.
            setTimes(s_year+"-"+s_month+"-"+s_day, status -> { switch (status) {
                case 0:
                    tvStartTime.setText(s_year + "/" + s_month + "/" + s_day + " 18:00");
                    start_time = AppUtil.stringToDateTime(s_year + "-" + s_month + "-" + s_day + " " + "18:00", "yyyy-MM-dd HH:mm").getTime() / 1000;
                    break;
                case 1:
                    if(!"192".equals(id)){
                        tvStartTime.setText(s_year + "/" + s_month + "/" + s_day+ " 08:00");
                        start_time = AppUtil.stringToDateTime(s_year + "-" + s_month + "-" + s_day + " " + "08:00", "yyyy-MM-dd HH:mm").getTime() / 1000;
                    }else {
                        tvStartTime.setText(s_year + "/" + s_month + "/" + s_day+ " 07:45");
                        start_time = AppUtil.stringToDateTime(s_year + "-" + s_month + "-" + s_day + " " + "07:45", "yyyy-MM-dd HH:mm").getTime() / 1000;
                    }
                    break;
                case 2:
                    tvStartTime.setText(s_year + "/" + s_month + "/" + s_day + " 18:00");
                    start_time = AppUtil.stringToDateTime(s_year + "-" + s_month + "-" + s_day + " " + "18:00", "yyyy-MM-dd HH:mm").getTime() / 1000;
                    break;
                case 3:
                    if(!"192".equals(id)){
                        tvStartTime.setText(s_year + "/" + s_month + "/" + s_day + " 08:00");
                        start_time = AppUtil.stringToDateTime(s_year + "-" + s_month + "-" + s_day + " " + "08:00", "yyyy-MM-dd HH:mm").getTime() / 1000;
                    }else {
                        tvStartTime.setText(s_year + "/" + s_month + "/" + s_day+ " 07:45");
                        start_time = AppUtil.stringToDateTime(s_year + "-" + s_month + "-" + s_day + " " + "07:45", "yyyy-MM-dd HH:mm").getTime() / 1000;
                    }
                    break;
            }});
            // The weekday label is set at once, without waiting for the holiday reply.
            tvStartDate.setText(AppUtil.getWeekOfDate(s_year, s_month, s_day));
            // End-date lookup: statuses 0 and 2 end at 08:00; 1 and 3 end at 08:00, or 07:45 for
            // lot "192". The two requests are separate, so their replies may come back in either
            // order.
            setTimes(e_year+"-"+e_month+"-"+e_day, status -> { switch (status) {
                case 0:
                    tvEndTime.setText(e_year + "/" + e_month + "/" + e_day + " 08:00");
                    end_time = AppUtil.stringToDateTime(e_year + "-" + e_month + "-" + e_day + " " + "08:00", "yyyy-MM-dd HH:mm").getTime() / 1000;
                    break;
                case 1:
                    if(!"192".equals(id)){
                        tvEndTime.setText(e_year + "/" + e_month + "/" + e_day + " 08:00");
                        end_time = AppUtil.stringToDateTime(e_year + "-" + e_month + "-" + e_day + " " + "08:00", "yyyy-MM-dd HH:mm").getTime() / 1000;
                    }else {
                        tvEndTime.setText(e_year + "/" + e_month + "/" + e_day+ " 07:45");
                        end_time = AppUtil.stringToDateTime(e_year + "-" + e_month + "-" + e_day + " " + "07:45", "yyyy-MM-dd HH:mm").getTime() / 1000;
                    }
                    break;
                case 2:
                    tvEndTime.setText(e_year + "/" + e_month + "/" + e_day + " 08:00");
                    end_time = AppUtil.stringToDateTime(e_year + "-" + e_month + "-" + e_day + " " + "08:00", "yyyy-MM-dd HH:mm").getTime() / 1000;
                    break;
                case 3:
                    if(!"192".equals(id)){
                        tvEndTime.setText(e_year + "/" + e_month + "/" + e_day + " 08:00");
                        end_time = AppUtil.stringToDateTime(e_year + "-" + e_month + "-" + e_day + " " + "08:00", "yyyy-MM-dd HH:mm").getTime() / 1000;
                    }else {
                        tvEndTime.setText(e_year + "/" + e_month + "/" + e_day+ " 07:45");
                        end_time = AppUtil.stringToDateTime(e_year + "-" + e_month + "-" + e_day + " " + "07:45", "yyyy-MM-dd HH:mm").getTime() / 1000;
                    }
                    break;
            }});
            tvEndDate.setText(AppUtil.getWeekOfDate(e_year, e_month, e_day));
        }else {
            // Monthly rental shows dates only. The lot-details callback later sets start_time and
            // end_time from startClock and endClock.
            tvStartTime.setText(s_year + "/" + s_month + "/" + s_day);
            tvStartDate.setText(AppUtil.getWeekOfDate(s_year, s_month, s_day));
            tvEndTime.setText(e_year + "/" + e_month + "/" + e_day);
            tvEndDate.setText(AppUtil.getWeekOfDate(e_year, e_month, e_day));
        }
        // setData prices the stay and starts the lot-details request. setBackTime then creates
        // both pickers, and a time tap before it runs would find the picker null.
        setData();
        setBackTime();
    }

//网络请求 节假日查询，结果交给 back
    interface HolidayBack { void onStatus(int status); }

    /**
     * Sends the date as "year-month-day" with no zero padding (month 3, day 7 gives "...-3-7")
     * through jiami to holiday. It decodes the reply with jiemi, reads the integer "status",
     * stores it in the shared field and passes it to back.
     */
    private void setTimes(String s, HolidayBack back){
        ApiUtil.getApiService().holiday(jiami(s))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        JSONObject json = JSON.parseObject(jiemi(data));
                        status = json.getInteger("status");
                        back.onStatus(status);
                    }
                });
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            // This view is shown only for lot 192. It sends the lot id and LOCK "0" under the
            // extra "TAG_BUNDLE" and starts USelectParkingActivity with request code 10001.
            case R.id.tv_parking:
                bundle = new Bundle();
                bundle.putString("jsonID", json.getString("id"));
                bundle.putString("LOCK", "0");
                Intent intent = new Intent(context, USelectParkingActivity.class);
                intent.putExtra("TAG_BUNDLE", bundle);
                startActivityForResult(intent, 10001);
                break;

            // Both time fields open the same picker, anchored to clMain: DateSelecterUtil2 for
            // daily rental, DateSelecterUtil for monthly.
            case R.id.tv_start_time:
            case R.id.tv_end_time:
                if (ids == 0) {
                    dateSelecterUtils.showPop(clMain);
                } else {
                    dateSelecterUtil.showPop(clMain);
                }
                break;

            case R.id.tv_confirm:
                // With no logged-in user the SMS login screen opens instead; otherwise the profile
                // checks in authentication(View) decide what follows.
                if (userBean == null) {
                    startAct(SMSLoginActivity.class);
                    return;
                }
                authentication(view);
                break;
        }

    }

//重要的方法 设置起始时间和默认时间一天
    @SuppressLint("SetTextI18n")
    private void setData() {
        // 计算日期差
        long caltime = AppUtil.CalculateTime(AppUtil.stringToDateTime(e_year + "/" + e_month + "/" + e_day, "yyyy/MM/dd"));
        // days is (end midnight minus start midnight) in milliseconds divided by 86,400,000 and
        // truncated, so an end three days after the start gives 3. A same-day stay gives 0, which
        // becomes 1. caltime is AppUtil.CalculateTime of the end date alone, shown as a month
        // count, and 0 likewise becomes 1.
        String nowTime = s_year + "/" + s_month + "/" + s_day;
        Long time1 = AppUtil.stringToDateTime(e_year + "/" + e_month + "/" + e_day, "yyyy/MM/dd").getTime() - AppUtil.stringToDateTime(nowTime, "yyyy/MM/dd").getTime();
        Long time = time1 / 1000 / 60 / 60 / 24;
        if (caltime == 0) {
            caltime = caltime + 1;
        }
        if (time == 0) {
            time = time + 1;
        }
        // Daily price is days times day_money, formatted with two decimals; for example 3 days at
        // 10 gives "30.00元".
        if(ids == 0){
             tvMonthly.setText("共" + (time) + "天");
            total_price = (time) * (json.getFloatValue("day_money"));
            tvTotalPrice.setText(String.format("%.2f", total_price) + "元");
        }else {
            tvMonthly.setText("共" + (caltime) + "个月");
            // In monthly pricing, groupbuys "1" charges a flat caltime × month_money and ignores
            // any first-month discount. Otherwise firstmonthbuys "1" discounts only the first
            // month, and all other cases charge the full monthly rate.
            if (json.getString("groupbuys") != null && json.getString("groupbuys").equals("1")){
                total_price = caltime * Float.parseFloat(json.getString("month_money"));
                tvTotalPrice.setText(String.format("%.2f", total_price) + "元");
            }else {
                if (json.getString("firstmonthbuys") != null && json.getString("firstmonthbuys").equals("1")) {
                    // The first month is month_money × firstmonth_discount, multiplied as doubles,
                    // then turned into text and parsed as a Float. For example 300 × 0.8 gives
                    // 240, and with caltime 3 the total is 240 + 2 × 300 = 840.
                    Float firstMonthFee = Float.parseFloat((Double.parseDouble(json.getString("month_money")) * Double.parseDouble(json.getString("firstmonth_discount"))) + "");
                    Log.e("获取价格","获取价格"+(firstMonthFee));
                    if (caltime > 1) {
                        total_price = firstMonthFee + (caltime - 1) * json.getFloatValue("month_money");
                    } else {
                        total_price = firstMonthFee;
                    }
                    tvTotalPrice.setText(String.format("%.2f", total_price) + "元");

                } else {
                    total_price = caltime * Float.parseFloat(json.getString("month_money"));
                    tvTotalPrice.setText(String.format("%.2f", total_price) + "元");
                }
            }
        }

        // Daily rental asks ParkDailyInfo and monthly asks user_parkingInfo, both sending jiami of
        // the id. Both callbacks fill the same views, and only the monthly one also sets the
        // clocks and timestamps.
        if(ids == 0){
            ApiUtil.getApiService().ParkDailyInfo(jiami(json.getString("id")))
                    .compose(compose())
                    .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                        @Override
                        public void onHandleSuccess(String strings) {
                            // The stop-time texts come from the launch JSON, not from this reply.
                            // Weekends show "全天" only when both weekend start and end are "00:00".
                            tvStopTime.setText("周一至周五：晚" + json.getString("monday_stopb_time_star") + " - 次日" + json.getString("monday_stop_time_end"));
                            String endTime = "";
                            endTime = json.getString("weekend_stop_time_star") + "-" + json.getString("weekend_stop_time_end");
                            if (AppUtil.isNoEmpty(json.getString("weekend_stop_time_star"))
                                    && json.getString("weekend_stop_time_star").equals("00:00")
                                    && AppUtil.isNoEmpty(json.getString("weekend_stop_time_end"))
                                    && json.getString("weekend_stop_time_end").equals("00:00"))
                                endTime = "全天";

                            // When timeout_rule is absent, the equals call throws and the catch
                            // hides the view. Absent and empty values therefore both end hidden.
                            JSONObject jsonObject = JSON.parseObject(jiemi(strings));
                            try {
//                                超时计费说明
                                timeoutRule = jsonObject.getString("timeout_rule");
                                if (timeoutRule.equals("") || timeoutRule == null) {
                                    timeoutRuleView.setVisibility(View.GONE);
                                } else {
                                    timeoutRuleView.setText("超时计费说明：" + timeoutRule);
                                }
                            } catch (Exception e) {
                                timeoutRuleView.setVisibility(View.GONE);
                            }

                            tvStopDay.setText("周六周日：" + endTime);

                            // This callback runs only in the daily branch, where ids is 0, so the
                            // label always uses day_money from the launch JSON.
                            if(ids == 0){
                                tvPriceMonth.setText(day_money+"元/天");
                            }else{
                                tvPriceMonth.setText(jsonObject.getString("month_money") + "元/月");
                            }
                            Log.e("获取参数","获取参数"+jsonObject.toString());

                            // The reply's start_time and end_time are formatted by
                            // AppUtil.getDateTime as "yyyy.MM.dd" and joined with "至".
                            tvTopTime.setText(AppUtil.getDateTime(jsonObject.getLongValue("start_time"), "yyyy.MM.dd") + "至" + AppUtil.getDateTime(jsonObject.getLongValue("end_time"), "yyyy.MM.dd"));

                            // "img" is parsed as a JSON array of strings. A null or empty result
                            // becomes a one-element list holding "", so the banner still gets one
                            // item.
                            bannerList = JSON.parseArray(jsonObject.getString("img"), String.class);
                            if (bannerList == null || bannerList.size() == 0) {
                                bannerList = new ArrayList<>();
                                bannerList.add("");
                            }
                            mRotateBanner.setData(bannerList, null);
                            // Message 2 makes uiHandler call requestParkingOpen, so the open check
                            // starts only after the lot details have loaded.
                            uiHandler.sendEmptyMessage(2);

                        }

                    });
        }else {
            ApiUtil.getApiService().user_parkingInfo(jiami(json.getString("id")))
                    .compose(compose())
                    .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                        @Override
                        public void onHandleSuccess(String strings) {
                            tvStopTime.setText("周一至周五：晚" + json.getString("monday_stopb_time_star") + " - 次日" + json.getString("monday_stop_time_end"));
                            String endTime = "";
                            endTime = json.getString("weekend_stop_time_star") + "-" + json.getString("weekend_stop_time_end");
                            if (AppUtil.isNoEmpty(json.getString("weekend_stop_time_star"))
                                    && json.getString("weekend_stop_time_star").equals("00:00")
                                    && AppUtil.isNoEmpty(json.getString("weekend_stop_time_end"))
                                    && json.getString("weekend_stop_time_end").equals("00:00"))
                                endTime = "全天";

                            JSONObject jsonObject = JSON.parseObject(jiemi(strings));
                            // Monthly clocks come from the reply and replace the "00:00" defaults.
                            // The monthly picker reuses them when the user picks new dates.
                            startClock = jsonObject.getString("monday_stop_time_star");
                            endClock = jsonObject.getString("monday_stop_time_end");
                            try {
//                                超时计费说明
                                timeoutRule = jsonObject.getString("timeout_rule");
                                if (timeoutRule.equals("") || timeoutRule == null) {
                                    timeoutRuleView.setVisibility(View.GONE);
                                } else {
                                    timeoutRuleView.setText("超时计费说明：" + timeoutRule);
                                }
                            } catch (Exception e) {
                                timeoutRuleView.setVisibility(View.GONE);
                            }
                            // The initial dates are joined with the clocks and parsed; for example
                            // startClock "18:00" gives "Y-M-D 18:00", whose milliseconds are
                            // divided by 1000. The first log line runs before end_time is
                            // recomputed, so it prints the old value.
                            start_time = AppUtil.stringToDateTime(s_year + "-" + s_month + "-" + s_day + " " + startClock, "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                            Log.e("打印开始时间：", end_time + "打印结束------时间" + start_time);
                            end_time = AppUtil.stringToDateTime(e_year + "-" + e_month + "-" + e_day + " " + endClock, "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                            Log.e("打印开始时间：", end_time + "打印结束时间" + start_time);
                            tvStopDay.setText("周六周日：" + endTime);

                            // This block only logs the discounted first-month amount; the price
                            // itself comes from setData.
                            if("1".equals(jsonObject.getString("firstmonthbuys"))){
                                Log.e("打印AA","打印AA="+(Double.parseDouble(jsonObject.getString("month_money"))*Double.parseDouble(jsonObject.getString("firstmonth_discount"))));
                                Log.d("ids", ids+"");
                            }
                            if(ids == 0){
                                tvPriceMonth.setText(day_money+"元/天");
                            }else{
                                tvPriceMonth.setText(jsonObject.getString("month_money") + "元/月");
                            }
                            Log.e("获取参数","获取参数"+jsonObject.toString());

                            tvTopTime.setText(AppUtil.getDateTime(jsonObject.getLongValue("start_time"), "yyyy.MM.dd") + "至" + AppUtil.getDateTime(jsonObject.getLongValue("end_time"), "yyyy.MM.dd"));

                            bannerList = JSON.parseArray(jsonObject.getString("img"), String.class);
                            if (bannerList == null || bannerList.size() == 0) {
                                bannerList = new ArrayList<>();
                                bannerList.add("");
                            }
                            mRotateBanner.setData(bannerList, null);
                            uiHandler.sendEmptyMessage(2);

                        }

                    });
        }

    }

    //重要的设置时间的规则
    private void setBackTime() {
        // Builds both pickers and their listeners. Each selection updates the labels, the
        // timestamps and, through updateTime, the price.
        dateSelecterUtils = new DateSelecterUtil2(this);
        dateSelecterUtils.setTimeListener(new DateSelecterUtil2.TimeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTime(String startTime, String endTime) {

                Log.e("获取开始时间", startTime + "获取预定页面结束时间日租" + endTime);
                // The picker hands back "year/month/day" strings. A part that is not a number
                // makes parseInt throw, and fewer than three parts makes the indexing throw.
                String[] arrStart = startTime.split("/");
                String[] arrEnd = endTime.split("/");
                int startYear = Integer.parseInt(arrStart[0]);
                int startMonth = Integer.parseInt(arrStart[1]);
                int startDay = Integer.parseInt(arrStart[2]);
                int endYear = Integer.parseInt(arrEnd[0]);
                int endMonth = Integer.parseInt(arrEnd[1]);
                int endDay = Integer.parseInt(arrEnd[2]);
                // The start date goes through the same holiday mapping as in initData. The reply
                // comes after updateTime has repriced, so start_time keeps its previous value
                // until then.
                setTimes(startYear+"-"+startMonth+"-"+startDay, status -> { switch (status) {
                    case 0:
                        tvStartTime.setText(startYear + "/" + startMonth + "/" + startDay + " 18:00");
                        start_time = AppUtil.stringToDateTime(startYear + "-" + startMonth + "-" + startDay + " " + "18:00", "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                        break;
                    case 1:
                        if(!"192".equals(id)){
                            tvStartTime.setText(startYear + "/" + startMonth + "/" + startDay+ " 08:00");
                            start_time = AppUtil.stringToDateTime(startYear + "-" + startMonth + "-" + startDay + " " + "08:00", "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                        }else {
                            tvStartTime.setText(startYear + "/" + startMonth + "/" + startDay+ " 07:45");
                            start_time = AppUtil.stringToDateTime(startYear + "-" + startMonth + "-" + startDay + " " + "07:45", "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                        }
                        break;
                    case 2:
                        tvStartTime.setText(startYear + "/" + startMonth + "/" + startDay + " 18:00");
                        start_time = AppUtil.stringToDateTime(startYear + "-" + startMonth + "-" + startDay + " " + "18:00", "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                        break;
                    case 3:
                        if(!"192".equals(id)){
                            tvStartTime.setText(startYear + "/" + startMonth + "/" + startDay + " 08:00");
                            start_time = AppUtil.stringToDateTime(startYear + "-" + startMonth + "-" + startDay + " " + "08:00", "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                        }else {
                            tvStartTime.setText(startYear + "/" + startMonth + "/" + startDay+ " 07:45");
                            start_time = AppUtil.stringToDateTime(startYear + "-" + startMonth + "-" + startDay + " " + "07:45", "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                        }
                        break;
                }});
                tvStartDate.setText(AppUtil.getWeekOfDate(startYear, startMonth, startDay));

                // The end date uses the same end-hour mapping as initData: 08:00, or 07:45 for lot
                // "192" under statuses 1 and 3.
                setTimes(endYear+"-"+endMonth+"-"+endDay, status -> { switch (status) {
                    case 0:
                        tvEndTime.setText(endYear + "/" + endMonth + "/" + endDay + " 08:00");
                        end_time = AppUtil.stringToDateTime(endYear + "-" + endMonth + "-" + endDay + " " + "08:00", "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                        break;
                    case 1:
                        if(!"192".equals(id)){
                            tvEndTime.setText(endYear + "/" + endMonth + "/" + endDay + " 08:00");
                            end_time = AppUtil.stringToDateTime(endYear + "-" + endMonth + "-" + endDay + " " + "08:00", "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                        }else {
                            tvEndTime.setText(endYear + "/" + endMonth + "/" + endDay+ " 07:45");
                            end_time = AppUtil.stringToDateTime(endYear + "-" + endMonth + "-" + endDay + " " + "07:45", "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                        }
                        break;
                    case 2:
                        tvEndTime.setText(endYear + "/" + endMonth + "/" + endDay + " 08:00");
                        end_time = AppUtil.stringToDateTime(endYear + "-" + endMonth + "-" + endDay + " " + "08:00", "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                        break;
                    case 3:
                        if(!"192".equals(id)){
                            tvEndTime.setText(endYear + "/" + endMonth + "/" + endDay + " 08:00");
                            end_time = AppUtil.stringToDateTime(endYear + "-" + endMonth + "-" + endDay + " " + "08:00", "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                        }else {
                            tvEndTime.setText(endYear + "/" + endMonth + "/" + endDay+ " 07:45");
                            end_time = AppUtil.stringToDateTime(endYear + "-" + endMonth + "-" + endDay + " " + "07:45", "yyyy-MM-dd HH:mm").getTime() / 1000;//转换后的时间戳
                        }
                        break;
                }});
                tvEndDate.setText(AppUtil.getWeekOfDate(endYear, endMonth, endDay));
                // The price is recomputed at once from the picked dates, whether or not the
                // holiday replies have arrived.
                updateTime(startYear, startMonth, startDay, endYear, endMonth, endDay);
            }
        });

        dateSelecterUtil = new DateSelecterUtil(this);
        dateSelecterUtil.setTimeListener(new DateSelecterUtil.TimeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTime(String startTime, String endTime) {
                // The monthly picker shows dates only. Its timestamps join the picked dates with
                // startClock and endClock, which are still "00:00" if the lot details have not
                // arrived.
                Log.e("获取开始时间", startTime + "获取预定页面结束时间月租" + endTime);
                String[] arrStart = startTime.split("/");
                String[] arrEnd = endTime.split("/");
                int startYear = Integer.parseInt(arrStart[0]);
                int startMonth = Integer.parseInt(arrStart[1]);
                int startDay = Integer.parseInt(arrStart[2]);
                int endYear = Integer.parseInt(arrEnd[0]);
                int endMonth = Integer.parseInt(arrEnd[1]);
                int endDay = Integer.parseInt(arrEnd[2]);
                tvStartTime.setText(startYear + "/" + startMonth + "/" + startDay);
                tvStartDate.setText(AppUtil.getWeekOfDate(startYear, startMonth, startDay));
                tvEndTime.setText(endYear + "/" + endMonth + "/" + endDay);
                tvEndDate.setText(AppUtil.getWeekOfDate(endYear, endMonth, endDay));
                start_time = AppUtil.stringToDateTime(startYear + "-" + startMonth + "-" + startDay + " " + startClock, "yyyy-MM-dd HH:mm").getTime() / 1000;
                end_time = AppUtil.stringToDateTime(endYear + "-" + endMonth + "-" + endDay + " " + endClock, "yyyy-MM-dd HH:mm").getTime() / 1000;
                updateTime(startYear, startMonth, startDay, endYear, endMonth, endDay);

            }
        });
    }

    //计算时间
    private void updateTime(int s_year, int s_month, int s_day, int e_year, int e_month, int e_day) {
        // 计算日期差

        long caltime = AppUtil.CalculateTime(AppUtil.stringToDateTime(e_year + "/" + e_month + "/" + e_day, "yyyy/MM/dd"));
        // Applies setData's day and month counts and price rules to the picked dates, with the
        // same truncation, the same minimum of 1 and the same purchase flags read from the launch
        // JSON.
        String nowTime = s_year + "/" + s_month + "/" + s_day;

        Long time1 = AppUtil.stringToDateTime(e_year + "/" + e_month + "/" + e_day, "yyyy/MM/dd").getTime() - AppUtil.stringToDateTime(nowTime, "yyyy/MM/dd").getTime();

        Long time = time1 / 1000 / 60 / 60 / 24;

        if (caltime == 0) {
            caltime = caltime + 1;
        }
        if (time == 0) {
            time = time + 1;
        }
        // For example, a picked span of 5 days at day_money 12 shows "共5天" and "60.00元".
        if(ids == 0){
            tvMonthly.setText("共" + (time) + "天");
            total_price = (time) * (json.getFloatValue("day_money"));
            tvTotalPrice.setText(String.format("%.2f", total_price) + "元");
        }else {
            tvMonthly.setText("共" + (caltime) + "个月");

            // groupbuys "1" gives a flat rate, firstmonthbuys "1" discounts only the first month,
            // and any other case charges every month in full.
            if (json.getString("groupbuys") != null && json.getString("groupbuys").equals("1")){
                total_price = caltime * Float.parseFloat(json.getString("month_money"));
                tvTotalPrice.setText(String.format("%.2f", total_price) + "元");
            }else {
                if (json.getString("firstmonthbuys") != null && json.getString("firstmonthbuys").equals("1")) {
                    Float firstMonthFee = Float.parseFloat((Double.parseDouble(json.getString("month_money")) * Double.parseDouble(json.getString("firstmonth_discount"))) + "");
                    Log.e("获取价格","获取价格"+(firstMonthFee));
                    if (caltime > 1) {
                        total_price = firstMonthFee + (caltime - 1) * json.getFloatValue("month_money");
                    } else {
                        total_price = firstMonthFee;
                    }
                    tvTotalPrice.setText(String.format("%.2f", total_price) + "元");

                } else {
                    total_price = caltime * Float.parseFloat(json.getString("month_money"));
                    tvTotalPrice.setText(String.format("%.2f", total_price) + "元");

                }
            }
        }
    }


    /**
     * Returns the following day as "year/month/day" only near month ends, and "" for every other
     * day. For example (y,12,31) gives "(y+1)/1/1", (y,4,30) gives "y/5/1" and (y,2,28) gives
     * "y/3/1".
     */
    private String initCalenDar(int s_year, int s_month, int s_day) {
        // Months 1, 3, 5, 7, 8, 10 and 12 react to days 30 and 31, and months 4, 6, 9 and 11 to
        // days up to 30. Any other month value reacts only to days 27 and 28.
        switch (s_month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                if (s_day == 30) {
                    return s_year + "/" + s_month + "/" + (s_day + 1);
                } else if (s_day == 31) {
                    if (s_month == 12) {
                        return (s_year + 1) + "/1/1";
                    } else {
                        return s_year + "/" + (s_month + 1) + "/1";
                    }
                } else
                    return "";
            case 4:
            case 6:
            case 9:
            case 11:
                if (s_day <= 29) {
                    return s_year + "/" + s_month + "/" + (s_day + 1);
                } else if (s_day == 30) {
                    return s_year + "/" + (s_month + 1) + "/1";
                } else
                    return "";
            default:
                if (s_day == 27) {
                    return s_year + "/" + s_month + "/" + (s_day + 1);
                } else if (s_day == 28) {
                    return s_year + "/" + (s_month + 1) + "/1";
                } else
                    return "";
        }
    }

    /**
     * The Handler is built without a Looper argument while the activity is constructed, so it is
     * bound to that thread's looper. It runs requestParkingOpen for message 2.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2:
                    try {
                        // Any exception thrown while starting the request is swallowed. A null
                        // userBean, for example, throws in getLogintoken, and parkingLoaded then
                        // stays 0.
                        requestParkingOpen();

                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };



    /**
     * Sends the login token and lot id, both through jiami, to parkingInfo. A reply is parsed into
     * Parkings and sets parkingLoaded to 1; the parking status is only logged. Errors go to
     * BaseObserver's default handling.
     */
    private void requestParkingOpen(){
        Log.e("停车场开放详情", "停车场开放ID"+json.getString("id"));
        ApiUtil.getApiService().parkingInfo(jiami(userBean.getLogintoken()), jiami(json.getString("id")))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {

                        Parkings parking = JSON.toJavaObject(JSONObject.parseObject(jiemi(data)), Parkings.class);
                        if(data!=null)
                            parkingLoaded = 1;
                        Log.e("打印停车场的详情","打印停车场详情"+parking.getStatus());
                        Log.e("停车场开放详情","停车场开放详情"+parkingLoaded);
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                    }

                });
    }

    /**
     * Fetches the current profile with myInfos before any payment step. The reply decides whether
     * the user sees an identity, agreement or deposit prompt, a review notice, the not-open popup
     * or the payment route.
     */
    private void authentication(View view) {
        ApiUtil.getApiService().myInfos(jiami(userBean.getLogintoken()))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        try {
                            // If decoding fails, the error is logged and decryptedUserInfo keeps
                            // its previous value.
                            decryptedUserInfo = jiemi(data);
                        } catch (Exception e) {
                            Log.e("解密数据","解密数据失败"+e);
                            e.printStackTrace();
                        }

                        bean = new Gson().fromJson(decryptedUserInfo, new TypeToken<UserBean>() {}.getType());
                        // Authentication 0 always asks for identity first. Any other value moves
                        // on to the lot-open flag and only then to the agreement and deposit
                        // checks.
                        if (bean.getAuthentication() == 0) {
                            authentication(1, "您还未认证，请您认证\n后再完成本次交易", "去认证");
                        }else {
                            if (parkingLoaded==1) {
                                // For an authentication value other than 0 or 1, agreement and
                                // deposit are asked first. When both are done, only the
                                // under-review toast appears.
                                if (bean.getAuthentication() != 1) {
                                    if (bean.getAgreement() != 1) {
                                        authentication(2, "您还未同意用户协议，请您同意\n后再完成本次交易", "去同意");
                                    } else if (bean.getDeposit() != 1) {
                                        authentication(3, "您还未缴纳押金，请您缴纳\n后再完成本次交易", "去缴纳");
                                    } else {
                                        MyToast.show(context, "您正在审核中，请审核通过后再完成本次交易");
                                    }
                                } else {
                                    if (bean.getAgreement() != 1) {
                                        authentication(2, "您还未同意用户协议，请您同意\n后再完成本次交易", "去同意");
                                    } else {
                                        if (bean.getDeposit() != 1) {
                                            authentication(3, "您还未缴纳押金，请您缴纳\n后再完成本次交易", "去缴纳");
                                        } else {
                                            // With all checks passed, daily rental shows the
                                            // confirm popup first, while monthly rental goes
                                            // straight to the payment chooser.
                                            if (ids == 0) {
                                                showConfirmPop(view);

                                            } else {
                                                goToPay();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Until requestParkingOpen has received a reply, confirm shows
                                // only the not-open popup.
                                showNotOpenPop(view);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the pop_park popup at full screen width and half screen height, 170 px above the
     * bottom plus the navigation bar height when a bar is present.
     */
    private void showNotOpenPop(View v) {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        View popView = LayoutInflater.from(this).inflate(R.layout.pop_park, null);
        // screenWidth * 5 / 5 equals screenWidth. On a 1080×1920 screen the popup is 1080×960.
        final PopupWindow pop = new PopupWindow(popView, screenWidth * 5 / 5,screenHeight * 4/8);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.apop_back));
        // The whole l_fin area, the cancel text and a touch outside the popup all close it.
        pop.setOutsideTouchable(true);// 点击外部可关闭
        LinearLayout back = popView.findViewById(R.id.l_fin);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pop.dismiss();//退出
            }
        });
        TextView cancel = popView.findViewById(R.id.quxiao);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pop.dismiss();//退出
            }
        });
        if (checkDeviceHasNavigationBar(this)) {   //有虚拟按键
            pop.showAtLocation(v, Gravity.BOTTOM, 0, getNavigationBarHeight() + 170);
        } else {      //没有虚拟按键
            pop.showAtLocation(v, Gravity.BOTTOM, 0, 170);
        }
        // The activity dims to 0.5 while the popup is open, and the dismiss listener restores 1 on
        // any kind of close.
        setBackgroundAlpha(ParkingActivity.this, 0.5f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(ParkingActivity.this, 1f);
            }
        });

    }

    /**
     * Builds the same popup layout as showNotOpenPop from pop_park2. It repeats the chosen time
     * range and weekdays, and its confirm button leads to payment.
     */
    @SuppressLint("HandlerLeak")
    @SuppressWarnings("deprecation")
    private void showConfirmPop(View v) {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        View popView = LayoutInflater.from(this).inflate(R.layout.pop_park2, null);
        final PopupWindow pop = new PopupWindow(popView, screenWidth * 5 / 5,screenHeight * 4/8);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.apop_back));
        pop.setOutsideTouchable(true);// 点击外部可关闭
        TextView timeRange = popView.findViewById(R.id.test);
        TextView weekdayRange = popView.findViewById(R.id.tests);
        // The range text is copied from the labels at the moment the popup opens, including any
        // hour the holiday replies added.
        timeRange.setText(tvStartTime.getText() + " -- " + tvEndTime.getText() );
        weekdayRange.setText(tvStartDate.getText() + " -- " + tvEndDate.getText());
        LinearLayout back = popView.findViewById(R.id.l_fin);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pop.dismiss();//退出
            }
        });
        TextView cancel = popView.findViewById(R.id.quxiao);
        TextView submit = popView.findViewById(R.id.queding);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pop.dismiss();//退出
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismissing first restores the window alpha through the dismiss listener, then
                // the payment chooser opens.
                pop.dismiss();//退出
                goToPay();
            }
        });
        if (checkDeviceHasNavigationBar(this)) {   //有虚拟按键
            pop.showAtLocation(v, Gravity.BOTTOM, 0, getNavigationBarHeight() + 170);
        } else {      //没有虚拟按键
            pop.showAtLocation(v, Gravity.BOTTOM, 0, 170);
        }
        setBackgroundAlpha(ParkingActivity.this, 0.5f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(ParkingActivity.this, 1f);
            }
        });

    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public static void setBackgroundAlpha(Activity act, float bgAlpha)
    {
        // Only an alpha of exactly 1 clears FLAG_DIM_BEHIND; every other value adds it. The
        // changed attributes take effect only when written back with setAttributes.
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if(bgAlpha == 1){
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else{
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        act.getWindow().setAttributes(lp);
    }

    //判断是否有虚拟按键
    private static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the system bool config_showNavigationBar. The qemu.hw.mainkeys property,
        // read through reflection, overrides it: "1" means no bar and "0" means a bar. Any
        // reflection failure keeps the resource answer.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    //获取底部导航栏的高度
    private int getNavigationBarHeight() {
        // getDimensionPixelSize throws Resources.NotFoundException if navigation_bar_height is not
        // found, since the identifier is then 0. Here it is called only after
        // checkDeviceHasNavigationBar returned true.
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    /**
     * The confirm button acts on authType: 1 opens AuthenticationAct, 2 opens UserAgreementAct,
     * and any other value opens PayDepositActivity titled "交押金".
     */
    private void authentication(int authType, String info, String btnName) {
        ConfirmDialog dlg = new ConfirmDialog(context, info).setBtnConfirm(btnName);
        dlg.setListener(new BaseDialog.IConfirmListener() {
            @Override
            public void onDlgConfirm(BaseDialog dialog) {
                if (authType == 1)
                    startAct(AuthenticationAct.class);
                else if (authType == 2)
                    startAct(UserAgreementAct.class);
                else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "交押金");
                    startAct(PayDepositActivity.class, bundle);
                }
            }
        });
        dlg.show();
    }

    //去支付
    private void goToPay() {
        // The RechargeDialog puts the chosen method in its tag as "aliPay", "wxPay" or "wallet".
        // Other tags do nothing, and a null tag throws at equals.
        RechargeDialog dlg = new RechargeDialog(context);
        dlg.setListener(new BaseDialog.IConfirmListener() {
            @Override
            public void onDlgConfirm(BaseDialog dialog) {
                String payType = (String) dialog.getTag();
                if (payType.equals("aliPay")) {
                    goToPay("1");
                } else if (payType.equals("wxPay")) {
                    goToPay("2");
                } else if (payType.equals("wallet")) {
                    // The wallet path sends plain values, not passed through jiami: the id, the
                    // timestamps in seconds, total_price as text, pay_type "3", body "7" for daily
                    // or "1" for monthly, and page 1.
                    Bundle bundle = new Bundle();
                    bundle.putString("p_id", json.getString("id"));
                    bundle.putString("start_time", String.valueOf(start_time));
                    bundle.putString("end_time", String.valueOf(end_time));
                    bundle.putString("money", String.valueOf(total_price));
                    bundle.putString("pay_type", "3");
                    bundle.putString("body", ids == 0 ? "7" : "1");
                    bundle.putInt("page", 1);
                    Log.e("开始时间", AppUtil.getDateTime(start_time, "yyyy.MM.dd") + "借宿时间" + AppUtil.getDateTime(end_time, "yyyy.MM.dd"));
                    Log.e("获取支付的内容", "获取支付的内容" + json.getString("id") + "开始" + start_time + "借宿" + end_time + "钱" + total_price);
                    // With no pay password set the user is sent to SetPayPswActivity, otherwise to
                    // PayPasswordActivity, with the same bundle in both cases.
                    if (AppUtil.isEmpty(bean.getPay_password())) {
                        startAct(SetPayPswActivity.class, bundle);
                    } else {
                        startAct(PayPasswordActivity.class, bundle);
                    }
                }
            }
        });
        dlg.show();
    }

    /**
     * Places an order with every value passed through jiami; payType "1" is Alipay and "2" is
     * WeChat. Daily rental posts to addorderDaily with body "7", and monthly posts to addorder_1
     * with body "1".
     */
    private void goToPay(String payType) {
        Log.e("预定","预定时间"+json.getString("id")+"开"+start_time+"姐"+end_time+"钱"+total_price+" PEI "+payType);
        Map<String, String> map = new HashMap<>();
        map.put("p_id", jiami(json.getString("id")));
        map.put("start_time", jiami(String.valueOf(start_time)));
        map.put("end_time", jiami(String.valueOf(end_time)));
        map.put("money", jiami(String.valueOf(total_price)));
        map.put("pay_type", jiami(payType));
        if (ids == 0){
            map.put("body", jiami("7"));

            ApiUtil.getApiService().addorderDaily(map)
                    .compose(compose())
                    .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                        @Override
                        public void onHandleSuccess(String data) {
                            Log.e("长期支付", "长期支付------------" + jiemi(data));
                            // This local json holds the decoded order reply and hides the field
                            // with the same name for the rest of the callback.
                            JSONObject json = JSON.parseObject(jiemi(data));
                            PayUtils payUtils = new PayUtils(ParkingActivity.this);
                            Bundle bundle = new Bundle();
                            if (payType.equals("1")) {
                                Log.e("支付宝支付", "支付宝支付");
                                // Only a non-empty "sdk" string starts Alipay. With an empty one
                                // the dialog closes and no result page appears.
                                String json_str = json.getString("sdk");
                                if (AppUtil.isNoEmpty(json_str)) {
                                    payUtils.setAlipayBack(new PayUtils.AlipayBack() {
                                        @Override
                                        public void payBack(boolean isSuccess) {
                                            if (isSuccess) {
                                                bundle.putInt("payType", 1);
                                                bundle.putString("title", "支付成功");
                                            } else {
                                                bundle.putInt("payType", 2);
                                                bundle.putString("title", "支付失败");
                                            }
                                            // Opens PayResultActivity with payType 1 and "支付成功" on
                                            // success, or 2 and "支付失败" on failure.
                                            startAct(PayResultActivity.class, bundle);
                                        }
                                    });
                                    payUtils.toAlipay(json_str);
                                }
                            } else if (payType.equals("2")) {
                                // For WeChat, the whole decoded reply is mapped onto WxPayBean, so
                                // its fields must sit at the top level of the reply.
                                WxPayBean wxPayBean = JSON.parseObject(json.toJSONString(), WxPayBean.class);
                                payUtils.setWxBack(new PayUtils.WXBack() {
                                    @Override
                                    public void payBack(boolean isSuccess) {
                                        if (isSuccess) {
                                            bundle.putInt("payType", 1);
                                            bundle.putString("title", "支付成功");
                                        } else {
                                            bundle.putInt("payType", 2);
                                            bundle.putString("title", "支付失败");
                                        }

                                        startAct(PayResultActivity.class, bundle);
                                    }
                                });
                                payUtils.toWx(wxPayBean);
                            }
                        }
                    });
        }else {
            // The monthly order matches the daily path above, apart from body "1" and the
            // addorder_1 endpoint.
            map.put("body", jiami("1"));

            ApiUtil.getApiService().addorder_1(map)
                    .compose(compose())
                    .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                        @Override
                        public void onHandleSuccess(String data) {
                            Log.e("长期支付", "长期支付------------" + jiemi(data));
                            JSONObject json = JSON.parseObject(jiemi(data));
                            PayUtils payUtils = new PayUtils(ParkingActivity.this);
                            Bundle bundle = new Bundle();
                            if (payType.equals("1")) {
                                Log.e("支付宝支付", "支付宝支付");
                                // Only a non-empty "sdk" string starts Alipay. With an empty one
                                // the dialog closes and no result page appears.
                                String json_str = json.getString("sdk");
                                if (AppUtil.isNoEmpty(json_str)) {
                                    payUtils.setAlipayBack(new PayUtils.AlipayBack() {
                                        @Override
                                        public void payBack(boolean isSuccess) {
                                            if (isSuccess) {
                                                bundle.putInt("payType", 1);
                                                bundle.putString("title", "支付成功");
                                            } else {
                                                bundle.putInt("payType", 2);
                                                bundle.putString("title", "支付失败");
                                            }
                                            // Shows the result page with payType 1 on success or 2
                                            // on failure, the same as the daily path.
                                            startAct(PayResultActivity.class, bundle);
                                        }
                                    });
                                    payUtils.toAlipay(json_str);
                                }
                            } else if (payType.equals("2")) {
                                // The whole decoded reply is mapped onto WxPayBean and handed to
                                // toWx.
                                WxPayBean wxPayBean = JSON.parseObject(json.toJSONString(), WxPayBean.class);
                                payUtils.setWxBack(new PayUtils.WXBack() {
                                    @Override
                                    public void payBack(boolean isSuccess) {
                                        if (isSuccess) {
                                            bundle.putInt("payType", 1);
                                            bundle.putString("title", "支付成功");
                                        } else {
                                            bundle.putInt("payType", 2);
                                            bundle.putString("title", "支付失败");
                                        }

                                        // The WeChat result opens the same PayResultActivity with
                                        // the same payType values.
                                        startAct(PayResultActivity.class, bundle);
                                    }
                                });
                                payUtils.toWx(wxPayBean);
                            }
                        }
                    });
        }

    }


}
