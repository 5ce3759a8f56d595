/*
 * Runs a short-term parking booking screen: it shows the spot's photos and its open rental window,
 * lets the user pick a start and end time, works out a price and then walks the user through
 * checks and payment. initData fills a one-hour window from now, computes a price and then asks
 * the server for the spot's details. The reply gives the hourly price, so the price is worked out
 * again. The time-picker callback reuses the same day/night pricing on the chosen times and writes
 * the result to tvTotalPrice. The confirm flow reads tvTotalPrice back as the order amount, along
 * with start_times and end_times.
 */
package com.mirilia.sharedpark.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.Parking;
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
import com.mirilia.sharedpark.utils.PayUtils;
import com.mirilia.sharedpark.utils.WxPayBean;
import com.mirilia.sharedpark.utils.XTimeUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for booking a parking spot for part of a day. The hour and minute strings, start_times
 * and end_times are shared between the time callback, initData and the order-building methods, so
 * each of those reads whatever was set last.
 */
public class ParkingShortActivity extends BaseActivity {
    @BindView(R.id.v_line1)
    View vLine1;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R.id.tv_time_title2)
    TextView tvTimeTitle2;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_stop_title)
    TextView tvStopTitle;
    @BindView(R.id.tv_monthly)
    TextView tvMonthly;
    @BindView(R.id.tv_stop_day)
    TextView tvStopDay;
    @BindView(R.id.cons)
    ConstraintLayout cons;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_price_month)
    TextView tvPriceMonth;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    private String p_id;

    /**
     * Spot record parsed from the "json" string in the launch bundle; its "p_id" and "id" keys are
     * sent with every request and order.
     */
    JSONObject json;

    private String money;
    UserBean bean;
    /**
     * Raw open and close times from the server reply, parsed as longs and shown in the header as
     * HH:mm.
     */
    private String start_unix_time;
    long start_time;
    long end_time;
    private String end_unix_time;
    private String position;
    private String position_lock;
    private String start_t;
    private String end_t;
    /**
     * Start and end of the booking as 10-digit strings cut from a millisecond timestamp, i.e. Unix
     * seconds; goToPay sends them with the order.
     */
    private String start_times;
    private String end_times;
    private String userInfoJson;
    /**
     * Status read from the parkingInfo reply in qingqiu.
     */
    int parkingStatus;
    float total_price;
    /**
     * Image path suffixes for the banner; a null or empty list is replaced by a single empty entry
     * so the banner still has one item to show.
     */
    private List<String> bannerList;
    private XTimeUtil xTimeUtil;//选择时间
    @BindView(R.id.tv_top_time)
    TextView tvTopTime;
    @BindView(R.id.banner_main_rotate)
    BGABanner mRotateBanner;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_parkingshort);
        ButterKnife.bind(this);
    }


    /**
     * Sets up the photo banner and the time picker; the picker callback prices the booking the
     * same way initData does, but into local minute counts.
     */
    @Override
    public void initView() {
        setHeaderLeft(R.mipmap.ic_back);

        // Each banner item loads its model string appended to the image host, showing the default
        // image while loading and on error.
        mRotateBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                RequestOptions options = new RequestOptions()
                        .error(R.mipmap.default_1)
                        .placeholder(R.mipmap.default_1)
                        .dontAnimate()
                        .centerCrop();
                Glide.with(itemView.getContext()).load("http://images.example/" + model).apply(options).into((ImageView) itemView);
            }
        });
        // A tap opens a full-screen preview of every banner image, starting at the tapped one.
        mRotateBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                List<LocalMedia> list = new ArrayList<>();
                for (String str : bannerList) {
                    LocalMedia media = new LocalMedia();
                    media.setPath("http://images.example/" + str);
                    list.add(media);
                }
                PictureSelector.create(ParkingShortActivity.this).externalPicturePreview(position, list);
            }
        });
        //时间选择
        xTimeUtil = new XTimeUtil(this);
        // Called with the picked start and end as strings whose first two characters are the hour
        // and last two the minute.
        xTimeUtil.setTimeListener(new XTimeUtil.TimeListener() {
            @Override
            public void onTime(String stTime, String endTime) {
                Log.e("时间", endTime + "时间" + stTime);

                startMinute = stTime.substring(stTime.length() - 2); //开始分钟
                startHour = "" + stTime.substring(0, 2);//开始小时
                endHour = endTime.substring(0, 2);//结束小时数
                endMinute = endTime.substring(endTime.length() - 2); //结束分钟
                try {
                    Log.e("打印时间", startHour + "打印kais时间" + startMinute);
                    Log.e("打印时间", endHour + "打印jieuss时间" + endMinute);

                    tvStartTime.setText(startHour + ":" + startMinute);
                    tvStartTime.setTag(stTime);
                    tvEndTime.setText(endHour + ":" + endMinute);
                    tvEndTime.setTag(endTime);
                    // When the end minute is below the start minute, an hour is borrowed: 09:50 to
                    // 11:20 gives minuteDiff 20+60-50=30 and hourDiff 11-1-9=1, shown as 1h30m.
                    // Any parse error inside this try is swallowed, so the label keeps its old
                    // text.
                    if (Integer.parseInt(endMinute) < Integer.parseInt(startMinute)) {
                        minuteDiff = Integer.parseInt(endMinute) + 60 - Integer.parseInt(startMinute); //相差的日期分钟
                        hourDiff = Integer.parseInt(endHour) - 1 - Integer.parseInt(startHour); //相差的日期小时
                        tvMonthly.setText("共" + hourDiff + "h" + minuteDiff + "m");
                    } else {
                        minuteDiff = Integer.parseInt(endMinute) - Integer.parseInt(startMinute); //相差的日期分钟
                        hourDiff = Integer.parseInt(endHour) - Integer.parseInt(startHour); //相差的日期小时
                        tvMonthly.setText("共" + hourDiff + "h" + minuteDiff + "m");
                    }
                } catch (Exception e) {
                }
                // Builds today's date plus the picked HH:mm so both times fall on the current day.
                String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                String startText = format + " " + startHour + ":" + startMinute;
                String endText = format + " " + endHour + ":" + endMinute;
                Log.e("解析S", format + "解析S");

                // substring(0, 10) turns the 13-digit millisecond value into Unix seconds.
                start_times = String.valueOf(AppUtil.stringToDateTime(startText, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
                end_times = String.valueOf(AppUtil.stringToDateTime(endText, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);

                Log.e("最新开始时间搓", "开始时间搓" + start_times);
                Log.e("最新开始时间搓", "开始结束时间搓" + end_times);

                //逻辑计算时间
                long curTime = System.currentTimeMillis(); //当前时间
                // Splits the booking into day minutes (07:00–19:00) and night minutes. Both stay 0
                // if no branch matches. Example: 18:30 to 20:10 starts in the day and ends at or
                // after 19, giving day 19*60-18*60-30=30 and night 1*60+10=70.
                int dayMinutes = 0;
                int nightMinutes = 0;
                if (7 <= Integer.parseInt(startHour) && Integer.parseInt(startHour) < 19) {
                    if (Integer.parseInt(endHour) >= 19) {
                        //白天时数
                        dayMinutes = 19 * 60 - Integer.parseInt(startHour) * 60 - Integer.parseInt(startMinute);
                        //晚上时数
                        nightMinutes = (Integer.parseInt(endHour) - 19) * 60 + Integer.parseInt(endMinute);
                    } else {
                        //白天时数
                        dayMinutes = (Integer.parseInt(endHour) - Integer.parseInt(startHour)) * 60 + Integer.parseInt(endMinute) - Integer.parseInt(startMinute);
                        //晚上时数
                        nightMinutes = 0;
                    }
                } else if (Integer.parseInt(startHour) < 7 && Integer.parseInt(endHour) >= 7) {
                    // A start before 07:00 with an end at or after 07:00 counts the minutes before
                    // 07:00 as night. If the end is also at or after 19:00, the full 12-hour day
                    // is counted and the evening part is added to night.
                    if (Integer.parseInt(endHour) < 19) {
                        //白天时数
                        dayMinutes = (Integer.parseInt(endHour) - 7) * 60 + Integer.parseInt(endMinute);
                        //晚上时数
                        nightMinutes = (7 - Integer.parseInt(startHour)) * 60 - Integer.parseInt(startMinute);
                    } else {
                        //白天时数
                        dayMinutes = 12 * 60;
                        //晚上时数
                        nightMinutes = (7 - Integer.parseInt(startHour)) * 60 - Integer.parseInt(startMinute) + (Integer.parseInt(endHour) - 19) * 60 + Integer.parseInt(endMinute);
                    }
                } else if (Integer.parseInt(startHour) >= 19 || Integer.parseInt(endHour) < 7) {
                    // A start at or after 19:00, or an end before 07:00, counts the whole span as
                    // night.
                    nightMinutes = (Integer.parseInt(endHour) - Integer.parseInt(startHour)) * 60 + Integer.parseInt(endMinute) - Integer.parseInt(startMinute);
                    dayMinutes = 0;
                }
                Log.e("获取时间", dayMinutes + "获取时间的分钟值" + nightMinutes);
                //白天计算
                double rixia, yewan, zongjia;
                // Day minutes are billed per started 15-minute block at a quarter of hourPrice;
                // integer division drops the remainder first. For example, 50 minutes gives
                // (3+1)*hourPrice/4, so at 6 per hour it costs 6.0, and 30 minutes gives
                // 2*6/4=3.0.
                if (dayMinutes % 15 != 0) {
                    rixia = ((dayMinutes / 15) + 1) * (hourPrice) / 4;
                } else {
                    rixia = (dayMinutes / 15) * (hourPrice) / 4;
                }
                //晚上计算
                if (nightMinutes % 120 != 0) {
                    // Night minutes are billed 1 per started 120-minute block: 70 minutes gives
                    // 0+1=1, 130 gives 2, 0 gives 0.
                    yewan = (nightMinutes / 120 + 1) * (1);
                } else {
                    yewan = nightMinutes / 120 * (1);
                }
                //总价
                zongjia = rixia + yewan;
                Log.e("获取总钱数", rixia + "晚" + yewan + "获取总钱数" + zongjia);
                // The two-decimal text set here is what the order later sends as the money value.
                tvTotalPrice.setText(String.format("%.2f", zongjia));

            }
        });
    }

    /**
     * Hourly rate, 0 until the ParkInfo reply sets it from the server's "money", so the day part
     * of any price worked out earlier is 0.
     */
    double hourPrice;

    /**
     * Reads the spot JSON from the bundle, preset a one-hour window from now, prices it, then
     * fetches the spot details. The reply updates the header, the rate, the price and the banner.
     */
    @Override
    public void initData() {
        // getBundle() must carry a "json" string; if it does not, every later json lookup fails.
        json = JSON.parseObject(getBundle().getString("json"));
        money = json.getString("money");                    //价格
        position = json.getString("position");
        //时间
        Time time = new Time();
        time.setToNow();
        // Shows the start as the current time and the end one hour later with the same minute,
        // adding a leading zero to parts below 10.
        if (time.hour < 10 && time.hour >= 0 && time.minute < 10 && time.minute >= 0) {
            tvStartTime.setText("0" + time.hour + ":" + "0" + time.minute);
            if (time.hour + 1 < 9) {
                tvEndTime.setText("0" + (1 + time.hour) + ":" + "0" + time.minute);
            } else {
                tvEndTime.setText((1 + time.hour) + ":" + "0" + time.minute);

            }

        } else if (time.hour >= 10 && time.minute < 10 && time.minute >= 0) {
            tvStartTime.setText(time.hour + ":" + "0" + time.minute);
            tvEndTime.setText((1 + time.hour) + ":" + "0" + time.minute);
        } else if (time.hour < 10 && time.hour >= 0 && time.minute > 10) {
            tvStartTime.setText("0" + time.hour + ":" + time.minute);
            if (time.hour + 1 < 9) {
                tvEndTime.setText("0" + (1 + time.hour) + ":" + time.minute);
            } else {
                tvEndTime.setText((1 + time.hour) + ":" + time.minute);
            }

        } else {
            tvStartTime.setText(time.hour + ":" + time.minute);
            tvEndTime.setText(1 + time.hour + ":" + time.minute);

        }
        // Stores the parts without zero padding; these strings feed the timestamps and the
        // day/night split below.
        startHour = time.hour + "";
        startMinute = time.minute + "";
        endHour = 1 + time.hour + "";
        endMinute = time.minute + "";
        //获取当前时间然后发送出去
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String startText = format + " " + startHour + ":" + startMinute;
        String endText = format + " " + endHour + ":" + endMinute;
        Log.e("解析S", format + "解析S");
        Log.e("获取当前时间", startText + "获取当前时间" + endText);

        // Same conversion as in the time callback: today's date plus hour and minute, cut to Unix
        // seconds.
        start_times = String.valueOf(AppUtil.stringToDateTime(startText, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
        end_times = String.valueOf(AppUtil.stringToDateTime(endText, "yyyy-MM-dd HH:mm").getTime()).substring(0, 10);
        Log.e("获取时间搓,", start_times + "获取时间" + end_times);

        // The default window is one hour long.
        tvMonthly.setText("共1个小时");
        //白天的计算
        allDayTime = 0;
        // Same day/night split as in the time callback, but stored in allDayTime and allNightTime
        // so the server reply can price it again once hourPrice is known.
        if (7 <= Integer.parseInt(startHour) && Integer.parseInt(startHour) < 19) {
            if (Integer.parseInt(endHour) < 19) {
                //白天时数
                allDayTime = (Integer.parseInt(endHour) - Integer.parseInt(startHour)) * 60 + Integer.parseInt(endMinute) - Integer.parseInt(startMinute);
            } else {
                //白天时数
                allDayTime = (19 - Integer.parseInt(startHour)) * 60 - Integer.parseInt(startMinute);
                //晚上时数
                allNightTime = (Integer.parseInt(endHour) - 19) * 60 + Integer.parseInt(endMinute);
            }
        } else if (Integer.parseInt(startHour) < 7 && Integer.parseInt(endHour) >= 7) {
            if (Integer.parseInt(endHour) < 19) {
                //白天时数
                allDayTime = (Integer.parseInt(endHour) - 7) * 60 + Integer.parseInt(endMinute);
                //晚上时数
                allNightTime = (7 - Integer.parseInt(startHour)) * 60 - Integer.parseInt(startMinute);
            } else {
                //白天时数
                allDayTime = 12 * 60;
                //晚上时数
                allNightTime = (7 - Integer.parseInt(startHour)) * 60 - Integer.parseInt(startMinute) + (Integer.parseInt(endHour) - 19) * 60 + Integer.parseInt(endMinute);
            }
        } else if (Integer.parseInt(startHour) >= 19 || Integer.parseInt(endHour) < 7) {
            allNightTime = (Integer.parseInt(endHour) - Integer.parseInt(startHour)) * 60 + Integer.parseInt(endMinute) - Integer.parseInt(startMinute);
            //白天时数
            allDayTime = 0;
        }
        Log.e("获取时间", allDayTime + "获取时间的分钟值" + allNightTime);
        //白天计算
        double rixia, yewan, zongjia;
        // Same block pricing as in the time callback; at this point hourPrice is still 0, so only
        // the night charge can be non-zero.
        if (allDayTime % 15 != 0) {
            rixia = ((allDayTime / 15) + 1) * (hourPrice) / 4;
        } else {
            rixia = ((allDayTime / 15)) * (hourPrice) / 4;
        }
        //晚上计算
        if (allNightTime % 120 != 0) {
            yewan = ((allNightTime / 120) + 1) * (1);
        } else {
            yewan = allNightTime / 120 * (1);
        }
        //总价
        zongjia = rixia + yewan;
        Log.e("获取总钱数", rixia + "晚" + yewan + "获取总钱数" + zongjia);
        tvTotalPrice.setText(String.format("%.2f", zongjia));

        // Sends the spot's "p_id" and "id", each passed through jiami; the reply is passed through
        // jiemi and read as a JSON array.
        ApiUtil.getApiService().ParkInfo(jiami(json.getString("p_id")),
                jiami(json.getString("id"))).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        String data = jiemi(s);
                        // Only the first element of the array is used.
                        JSONObject jsonObject = (JSONObject) JSONArray.parseArray(data).get(0);
                        start_unix_time = jsonObject.getString("start_unix_time");
                        end_unix_time = jsonObject.getString("end_unix_time");
                        //获取预定短期状态
                        position_lock = jsonObject.getString("position_lock");
                        Log.e("预定短期", "预定短期---------------" + position_lock);
                        // Both raw values must parse as long or the callback throws here, before
                        // the price or banner are updated.
                        start_t = AppUtil.getDateTime(Long.parseLong(start_unix_time), "HH:mm");
                        end_t = AppUtil.getDateTime(Long.parseLong(end_unix_time), "HH:mm");
                        tvTopTime.setText("放租时间：" + start_t + " -- " + end_t);
                        Log.e("短期续租开放时间", start_times + "短期续租开发时间" + end_times);


                        money = jsonObject.getString("money");

                        // The server's money value becomes the hourly rate; the price below uses
                        // allDayTime and allNightTime from the initial window, not any time picked
                        // since then.
                        hourPrice = Double.parseDouble(money);
                        tvPriceMonth.setText(hourPrice + "元/小时");
                        Log.e("获取时间", allDayTime + "获取时间的分钟值" + allNightTime);
                        //白天计算
                        double rixia, yewan, zongjia;
                        if (allDayTime % 15 != 0) {
                            rixia = ((allDayTime / 15) + 1) * (hourPrice) / 4;
                        } else {
                            rixia = ((allDayTime / 15)) * (hourPrice) / 4;
                        }
                        //晚上计算
                        if (allNightTime % 120 != 0) {
                            yewan = ((allNightTime / 120) + 1) * (1);
                        } else {
                            yewan = (allNightTime / 120) * (1);
                        }
                        //总价
                        zongjia = rixia + yewan;
                        Log.e("获取总钱数", rixia + "晚" + yewan + "获取总钱数" + zongjia);
                        tvTotalPrice.setText(String.format("%.2f", zongjia));
                        position = jsonObject.getString("position");
                        Log.e("获取车位详情信息", "获取车位详情信息" + data);
                        // Guarantees the banner gets at least one item.
                        if (bannerList == null || bannerList.size() == 0) {
                            bannerList = new ArrayList<>();
                            bannerList.add("");
                        }
                        mRotateBanner.setData(bannerList, null);
                    }
                });
    }

    /**
     * Hour and minute parts as strings, and the difference shown in the duration label; written by
     * initData and by the time callback.
     */
    int minuteDiff;
    int hourDiff;
    String startMinute;
    String startHour;
    String endMinute;
    String endHour;
    /**
     * Message 2 runs qingqiu, and any exception from it is ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    try {
                        qingqiu();
                    } catch (Exception e) {

                    }
                }
            }
        }
    };

    int e_year, e_month, e_day;
    int s_year, s_month, s_day;
    /**
     * Day and night minutes of the initial window, set in initData and reused by the ParkInfo
     * reply.
     */
    private int allDayTime = 0;
    private int allNightTime = 0;

    /**
     * Fetches the parking record with the user's login token and the spot id, and keeps only its
     * status.
     */
    private void qingqiu() {
        Log.e("停车场开放详情", "停车场开放ID" + json.getString("id"));

        // Needs userBean to be non-null to read the login token.
        ApiUtil.getApiService().parkingInfo(jiami(userBean.getLogintoken()), jiami(json.getString("id"))).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        String data = jiemi(s);
                        Parking parking = JSON.toJavaObject(JSONObject.parseObject(data), Parking.class);
                        parkingStatus = parking.getStatus();
                        Log.e("停车场开放详情", "停车场开放详情" + parkingStatus);

                        try {

                            Log.e("停车场开放详情", "停车场开放详情----------" + parking.getName() + parking.getStatus());
                        } catch (Exception e) {
                            Log.e("停车场开放详情", "停车场开放详情----------" + e);
                        }
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);

                    }
                });
    }

    /**
     * Dispatches clicks on the time row and the confirm button.
     */
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time: {
                Log.e("点击了", "点击了弹窗");
                // Opens the time picker over the layout; its result arrives in the onTime callback
                // set in initView.
                xTimeUtil.showPop(cons);
            }
            break;
            case R.id.tv_confirm: {
                // Without a logged-in user the confirm goes to SMS login and nothing else happens.
                if (userBean == null) {
                    startAct(SMSLoginActivity.class);
                } else {
                    // Both branches call the same method, so position_lock does not change the
                    // flow here.
                    if ("0".equals(position_lock))
                        authentication(v);
                    else
                        authentication(v);
                }
            }
            break;
        }
    }


    /**
     * Fetches the user's profile and decides whether they may pay now. Payment requires
     * authentication, agreement and deposit each equal to 1; otherwise a dialog points to the
     * first missing step.
     */
    private void authentication(View v) {
        ApiUtil.getApiService().myInfos(jiami(userBean.getLogintoken())).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        Log.e("打印个人资料", "打印个人资料成功");
                        try {
                            // If jiemi throws, userInfoJson keeps its earlier value and Gson
                            // parses that instead.
                            userInfoJson = jiemi(s);
                            Log.e("解密数据", "解密数据");
                        } catch (Exception e) {
                            Log.e("解密数据", "解密数据失败" + e);
                            e.printStackTrace();
                        }
                        UserBean bean = new Gson().fromJson(userInfoJson, new TypeToken<UserBean>() {
                            }.getType());
                        Log.e("打印状态", "打印状态" + bean.getDeposit_type());
                        // Kept in the field so the wallet path in goToPay can check for a pay
                        // password.
                        ParkingShortActivity.this.bean = bean;
                        // Authentication 1 checks agreement, then deposit. Authentication 0 asks
                        // to authenticate. Any other value runs the same agreement and deposit
                        // checks, but when both pass it shows an under-review message instead of
                        // paying.
                        if (bean.getAuthentication() == 1) {
                            if (bean.getAgreement() == 1) {
                                if (bean.getDeposit() == 1) {
                                    goToPay();
                                } else {
                                    authentication(3, "您还未缴纳押金，请您缴纳\n后再完成本次交易", "去缴纳");
                                }
                            } else {
                                authentication(2, "您还未同意用户协议，请您同意\n后再完成本次交易", "去同意");
                            }
                        } else if (bean.getAuthentication() == 0) {
                            authentication(1, "您还未认证，请您认证\n后再完成本次交易", "去认证");
                        } else {
                            if (bean.getAgreement() == 1) {
                                if (bean.getDeposit() == 1) {
                                    MyToast.show(context, "您正在审核中，请审核通过后再完成本次交易");
                                } else {
                                    authentication(3, "您还未缴纳押金，请您缴纳\n后再完成本次交易", "去缴纳");
                                }
                            } else {
                                authentication(2, "您还未同意用户协议，请您同意\n后再完成本次交易", "去同意");
                            }
                        }
                    }
                });
    }


    /**
     * Shows a confirm dialog whose button opens the screen for the missing step: type 1 opens
     * authentication, type 2 the user agreement, and any other value the deposit payment screen.
     */
    private void authentication(int type, String text, String confirmText) {
        ConfirmDialog dialog = new ConfirmDialog(context, text).setBtnConfirm(confirmText);
        dialog.setListener(new BaseDialog.IConfirmListener() {
            @Override
            public void onDlgConfirm(BaseDialog dialog) {
                if (type == 1) {
                    startAct(AuthenticationAct.class);
                } else if (type == 2) {
                    startAct(UserAgreementAct.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "交押金");
                    startAct(PayDepositActivity.class, bundle);
                }

            }
        });
        dialog.show();
    }

    /**
     * Shows the payment-method dialog and acts on the tag it reports. Alipay maps to pay type "1"
     * and WeChat to "2"; both create an order. The wallet choice opens the pay-password screens
     * instead, and any other tag does nothing.
     */
    private void goToPay() {
        RechargeDialog dialog = new RechargeDialog(context);
        dialog.setListener(new BaseDialog.IConfirmListener() {
            @Override
            public void onDlgConfirm(BaseDialog dialog) {
                // The tag must be non-null, since equals is called on it.
                String tag = (String) dialog.getTag();
                if (tag.equals("aliPay")) {
                    goToPay("1");
                } else if (tag.equals("wxPay")) {
                    goToPay("2");
                } else if (tag.equals("wallet")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("p_id", json.getString("p_id"));
                    bundle.putString("s_id", json.getString("id"));
                    bundle.putString("start_time", "" + start_times);
                    bundle.putString("end_time", "" + end_times);
                    bundle.putString("money", tvTotalPrice.getText().toString());
                    bundle.putString("pay_type", "3");
                    bundle.putString("body", "3");
                    bundle.putInt("page", 1);
                    // A user with no pay password must set one first; otherwise they go straight
                    // to entering it. Both screens get the same order bundle with pay_type "3".
                    if (AppUtil.isEmpty(bean.getPay_password())) {
                        startAct(SetPayPswActivity.class, bundle);
                    } else {
                        startAct(PayPasswordActivity.class, bundle);
                    }
                    return;
                }
            }
        });
        dialog.show();
    }


    /**
     * Creates the short-term order with every parameter passed through jiami, then starts the
     * chosen payment SDK. Either SDK's result opens the result screen, with payType 1 on success
     * and 2 on failure.
     */
    private void goToPay(String pay) {
        Map<String, String> params = new HashMap<>();
        params.put("p_id", jiami(json.getString("p_id")));
        params.put("s_id", jiami(json.getString("id")));
        params.put("start_time", jiami(start_times));
        params.put("end_time", jiami(end_times));
        // The amount is the text shown in tvTotalPrice, so it is the last price computed on
        // screen.
        params.put("money", jiami(tvTotalPrice.getText().toString()));
        params.put("pay_type", jiami(pay));
        params.put("body", jiami("3"));
        ApiUtil.getApiService().addorder_Short(params).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        Log.e("短期支付", "短期支付" + s);

                        // This local json hides the spot json field inside this callback.
                        JSONObject json = JSON.parseObject(jiemi(s));
                        PayUtils utils = new PayUtils(ParkingShortActivity.this);
                        Bundle bundle = new Bundle();
                        if (pay.equals("1")) {
                            String sdk = json.getString("sdk");
                            // Alipay is started only when the reply has a non-empty "sdk" value;
                            // otherwise nothing happens.
                            if (AppUtil.isNoEmpty(sdk)) {
                                utils.setAlipayBack(suc -> {
                                    if (suc) {
                                        bundle.putInt("payType", 1);
                                        bundle.putString("title", "支付成功");
                                    } else {
                                        bundle.putInt("payType", 2);
                                        bundle.putString("title", "支付失败");
                                    }
                                    startAct(PayResultActivity.class, bundle);
                                });
                                utils.toAlipay(sdk);
                            }
                        } else if (pay.equals("2")) {
                            // For WeChat the whole reply object is mapped onto WxPayBean.
                            WxPayBean bean = JSON.parseObject(json.toJSONString(), WxPayBean.class);
                            utils.setWxBack(suc -> {
                                if (suc) {
                                    bundle.putInt("payType", 1);
                                    bundle.putString("title", "支付成功");
                                } else {
                                    bundle.putInt("payType", 2);
                                    bundle.putString("title", "支付失败");
                                }
                                startAct(PayResultActivity.class, bundle);
                            });
                            utils.toWx(bean);
                        }
                    }
                });
    }


}
