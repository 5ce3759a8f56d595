package com.mirilia.sharedpark.ui.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.alipay.PayResult;
import com.mirilia.sharedpark.bean.Parking;
import com.mirilia.sharedpark.bean.Recharge;
import com.mirilia.sharedpark.bean.UserBean;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.common.BaseDialog;
import com.mirilia.sharedpark.common.MyApplication;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.dialog.ConfirmDialog;
import com.mirilia.sharedpark.ui.home.PayPasswordActivity;
import com.mirilia.sharedpark.ui.home.PayResultActivity;
import com.mirilia.sharedpark.ui.home.USelectParkingActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.DateSelecterUtil1;
import com.mirilia.sharedpark.utils.NetworkImageHolderView;
import com.mirilia.sharedpark.utils.TimeUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MonthRentActivity extends BaseActivity {
    /**
     * Banner image names from the lot response; initAdsView and the preview click handler read
     * this list.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Total price as text; it stays "" until a whole-number month price, initTime's first branch
     * or the date picker fills it, and the handle button then falls back to one month's price.
     */
    private String total_money = "";
    /**
     * One month's price as text from the server; it stays null until parking info loads, and both
     * the handle button and the picker's total calculation stop while it is null.
     */
    private String month_money;
    /**
     * Sent to the order API: "1" when the user's current rent has already ended and the period
     * starts today, "2" when it continues from the user's existing end date.
     */
    private String body = "";
    private String userInfoJson;
    private Bundle bundle;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.cl_main)
    RelativeLayout clMain;
    @BindView(R.id.tv_parking)
    TextView tv_parking;
    private DateSelecterUtil1 dateSelecterUtil;
    @BindView(R.id.tv_nr)
    TextView tvTimeoutRule;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_parking_time)
    TextView tv_parking_time;
    @BindView(R.id.tv_can_rent_time)
    TextView tv_can_rent_time;
    @BindView(R.id.tv_single_month_money)
    TextView tv_single_month_money;
    @BindView(R.id.tv_my_rent_time)
    TextView tv_my_rent_time;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvStartDate)
    TextView tvStartDate;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvEndDate)
    TextView tvEndDate;
    UserBean bean;
    @BindView(R.id.tv_znumber)
    TextView tv_znumber;
    @BindView(R.id.tv_snumber)
    TextView tv_snumber;
    @BindView(R.id.tv_month_count)
    TextView tv_month_count;

    /**
     * Selected start and end dates with 1-based months, written by initTime and the picker
     * listener and read when the order timestamps are built.
     */
    private int s_year;
    private int s_month;
    private int s_day;
    private int e_year;
    private int e_month;
    private int e_day;
    /**
     * Weekday opening times from the lot; they are added to the start and end dates as the time of
     * day for the order's start and end.
     */
    private String weekdayStartTime = "00:00";
    private String weekdayEndTime = "00:00";
    /**
     * Lot status recorded by qingqiu.
     */
    private int parkingStatus = 0;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_month_rent);
        // Binding has to follow setContentView so the @BindView ids resolve against the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // The screen title comes from the launching bundle, which must also carry the lot "id".
        setTitle(getBundle().getString("title"));
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {
        // The login token and lot id are encrypted with jiami before sending, and the response is
        // decrypted with jiemi. initTime runs from both the success and the error callback, so
        // dateSelecterUtil exists only after this request finishes.
        ApiUtil.getApiService().parkingInfo(jiami(userBean.getLogintoken()), jiami(getBundle().getString("id")))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        // The payload is decrypted before fastjson parses it into a Parking
                        // object.
                        Parking parking = JSON.toJavaObject(JSONObject.parseObject(jiemi(data)), Parking.class);
                        Log.e("停车场续租信息请求成功", "停车场ID" + getBundle().getString("id") + "停车场续租信息请求成功" + parking.getStatus());
                        imgs.clear();
                        imgs.addAll(parking.getImg());
                        initAdsView(imgs);//图片
                        month_money = parking.getMonth_money();
                        try {
                            // A null rule throws on equals, and the catch block then hides the
                            // label as well.
                            if (parking.getTimeout_rule().equals("") || parking.getTimeout_rule() == null) {
                                tvTimeoutRule.setVisibility(View.GONE);
                            } else {
                                tvTimeoutRule.setText("超时计费说明：" + parking.getTimeout_rule());
                            }
                        } catch (Exception e) {
                            tvTimeoutRule.setVisibility(View.GONE);
                        }
                        Log.e("获取月份", "获取月份-------------" + month_money);
                        // A price such as "300" becomes the total at once, while "300.5" leaves
                        // total_money empty here; initTime's first branch or the picker sets it
                        // later.
                        if (!month_money.contains(".")) {
                            total_money = month_money;
                        }
                        tv_total_money.setText(month_money + "元");
                        try {
                            // Server times are epoch seconds, multiplied by 1000 to get
                            // milliseconds. A non-numeric value leaves the remaining range labels
                            // unset.
                            tv_can_rent_time.setText(TimeUtil.parseDate(Long.parseLong(parking.getStart_time()) * 1000) + "至" + TimeUtil.parseDate(Long.parseLong(parking.getEnd_time()) * 1000));
                            tv_my_rent_time.setText(TimeUtil.parseDate(Long.parseLong(parking.getUser_start_time()) * 1000) + "至" + TimeUtil.parseDate(Long.parseLong(parking.getUser_end_time()) * 1000));

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // When both weekend times are "00:00", the weekend is shown as open all
                        // day instead of a 00:00–00:00 range.
                        if (parking.getWeekend_stop_time_star().equals("00:00") && parking.getWeekend_stop_time_end().equals("00:00")) {
                            tv_parking_time.setText("周一至周五  晚" + parking.getMonday_stopb_time_star() + " - " + "次日" + parking.getMonday_stop_time_end() +
                                    "\n\n周六周日  全天");
                        } else {
                            tv_parking_time.setText("周一至周五  晚" + parking.getMonday_stopb_time_star() + " - " + "次日" + parking.getMonday_stop_time_end() +
                                    "\n\n周六周日  " + parking.getWeekend_stop_time_star() + "到" + parking.getWeekend_stop_time_end());

                        }
                        weekdayStartTime = parking.getMonday_stopb_time_star();
                        weekdayEndTime = parking.getMonday_stop_time_end();
                        //初始化时间
                        initTime(parking.getUser_end_time());

                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // If the request fails, the current epoch seconds are used as the user's
                        // end time. That value is at or just before now, so the start-today branch
                        // is normally taken.
                        initTime(System.currentTimeMillis() / 1000 + "");

                    }
                });
    }

    /**
     * endTime is the user's rent end in epoch seconds. The default period always spans one month,
     * starting today if that end has passed and starting from the end date otherwise. This method
     * also fixes body and creates the date picker that the click handler opens.
     */
    private void initTime(String endTime) {
        //获取当前时间
        try {
            Date date1 = new Date(Long.parseLong(endTime) * 1000); //原时间
            Date date2 = new Date();
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(date1); //将原时间赋值给Calendar对象
            c2.setTime(date2);

            Log.e("续租时间", date2 + "续租时间" + date1 + "------" + date2.after(date1));//判断该日期是否在date2之后

            // Date.after is strict, so an end time exactly equal to now goes to the continuation
            // branch.
            if (date2.after(date1)) {//判断该日期是否在date2之后
                //true 则表示以date2为起始时间，续租一个月
                body = "1";
                dateSelecterUtil = new DateSelecterUtil1(this);
                // Calendar.MONTH is zero-based, hence the +1 in every displayed and stored month.
                tvStartTime.setText(c2.get(Calendar.YEAR) + "/" + (c2.get(Calendar.MONTH) + 1) + "/" + c2.get(Calendar.DATE));//开始时间
                tvStartDate.setText(AppUtil.getWeekOfDate(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH) + 1, c2.get(Calendar.DATE)));
                s_year = c2.get(Calendar.YEAR);
                s_month = c2.get(Calendar.MONTH) + 1;
                s_day = c2.get(Calendar.DATE);

                // Calendar.add clamps the day to the target month's length; for example, Jan 31
                // plus one month gives Feb 28, or Feb 29 in a leap year.
                c2.add(Calendar.MONTH, +1);
                tvEndTime.setText(c2.get(Calendar.YEAR) + "/" + (c2.get(Calendar.MONTH) + 1) + "/" + c2.get(Calendar.DATE));//结束时间
                tvEndDate.setText(AppUtil.getWeekOfDate(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH) + 1, c2.get(Calendar.DATE)));
                e_year = c2.get(Calendar.YEAR);
                e_month = c2.get(Calendar.MONTH) + 1;
                e_day = c2.get(Calendar.DATE);
                Log.e("获取当时年月日", "获取当前body111年月日的值" + s_year + "-" + s_month + "-" + s_day);
                Log.e("获取当时年月日", "获取当body111前年月日的值" + e_year + "-" + e_month + "-" + e_day);

                // For a fresh start, one month costs exactly the month price.
                total_money = month_money;

                tv_total_money.setText(total_money + "元");

            } else {
                //false 则表示以原时间续租一个月
                body = "2";
                // The picker is built with the existing end date as its starting point.
                dateSelecterUtil = new DateSelecterUtil1(this, c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DATE));
                tvStartTime.setText(c1.get(Calendar.YEAR) + "/" + (c1.get(Calendar.MONTH) + 1) + "/" + c1.get(Calendar.DATE));//开始时间
                tvStartDate.setText(AppUtil.getWeekOfDate(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DATE)));
                s_year = c1.get(Calendar.YEAR);
                s_month = c1.get(Calendar.MONTH) + 1;
                s_day = c1.get(Calendar.DATE);

                c1.add(Calendar.MONTH, +1);

                // A result of Feb 29 is shown as 28. For example, 2024/1/29 plus one month gives
                // Feb 29, which displays as 2024/2/28.
                if ((c1.get(Calendar.MONTH) + 1 == 2 && c1.get(Calendar.DATE) > 28)) {
                    tvEndTime.setText(c1.get(Calendar.YEAR) + "/" + (c1.get(Calendar.MONTH) + 1) + "/" + 28);//结束时间
                    tvEndDate.setText(AppUtil.getWeekOfDate(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, 28));
                } else {
                    // These zero-based values are April, June, September and November.
                    if (((c1.get(Calendar.MONTH) == 3) || (c1.get(Calendar.MONTH)) == 5 ||
                            (c1.get(Calendar.MONTH)) == 8 || (c1.get(Calendar.MONTH)) == 10) &&
                            c1.get(Calendar.DATE) == 31) {
                        tvEndTime.setText(c1.get(Calendar.YEAR) + "/" + (c1.get(Calendar.MONTH) + 1) + "/" + 30);//结束时间
                        tvEndDate.setText(AppUtil.getWeekOfDate(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, 30));
                    } else {
                        tvEndTime.setText(c1.get(Calendar.YEAR) + "/" + (c1.get(Calendar.MONTH) + 1) + "/" + c1.get(Calendar.DATE));//结束时间
                        tvEndDate.setText(AppUtil.getWeekOfDate(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DATE)));
                    }
                }
                e_year = c1.get(Calendar.YEAR);
                e_month = c1.get(Calendar.MONTH) + 1;
                // The stored end day is derived from the start day, not from the displayed value;
                // for example, start day 30 with an end in February gives e_day 28.
                if (e_month == 2 && s_day > 28) {
                    e_day = 28;
                } else {
                    if ((e_month == 4 || e_month == 6 || e_month == 9 || e_month == 11)
                            && s_day == 31) {
                        e_day = 30;
                    } else {
                        e_day = c1.get(Calendar.DATE);
                    }
                }

                Log.e("获取当时年月日", "获取当前bod222年月日的值" + s_year + "-" + s_month + "-" + s_day);
                Log.e("获取当时年月日", "获取当body222前年月日的值" + e_year + "-" + e_month + "-" + e_day);
            }
        } catch (NumberFormatException e) {
            dateSelecterUtil = new DateSelecterUtil1(this);
        }
        // The picker reports dates as "year/month/day" strings; fewer than three parts or
        // non-numeric parts throw here.
        dateSelecterUtil.setTimeListener((startTime, endTime1) -> {
            Log.e("++++", startTime + "===" + endTime1);
            String[] startParts = startTime.split("/");
            s_year = Integer.parseInt(startParts[0]);
            s_month = Integer.parseInt(startParts[1]);
            s_day = Integer.parseInt(startParts[2]);

            tvStartTime.setText(s_year + "/" + s_month + "/" + s_day);//开始时间
            tvStartDate.setText(AppUtil.getWeekOfDate(s_year, s_month, s_day));

            String[] endParts = endTime1.split("/");
            Log.e("获取选中的结束时间", "获取选中的结束时间" + endTime1);
            Log.e("获取选中的开始时间", "获取选中的开始时间" + startTime);


            e_year = Integer.parseInt(endParts[0]);
            e_month = Integer.parseInt(endParts[1]);

            // Leap years are detected by divisibility by 4 only. A start day above 28 with a
            // February end becomes 29 in those years; otherwise a start day above 27 becomes 28.
            // For example, start 1/31 with a February 2025 end gives 28.
            if (e_year % 4 == 0) {
                if (e_month == 2) {
                    if (s_day > 28) {
                        e_day = 29;
                    } else {
                        e_day = Integer.parseInt(endParts[2]);//结束日
                    }
                } else {
                    // A start on the 31st with an end in a 30-day month is pulled back to the
                    // 30th.
                    if ((e_month == 4 || e_month == 6 || e_month == 9 || e_month == 11)
                            && s_day == 31) {
                        e_day = 30;
                    } else {
                        e_day = Integer.parseInt(endParts[2]);//结束日
                    }
                }
            } else {
                if (e_month == 2) {
                    if (s_day > 27) {
                        e_day = 28;
                    } else {
                        e_day = Integer.parseInt(endParts[2]);//结束日
                    }
                } else {
                    if ((e_month == 4 || e_month == 6 || e_month == 9 || e_month == 11)
                            && s_day == 31) {
                        e_day = 30;
                    } else {
                        e_day = Integer.parseInt(endParts[2]);//结束日
                    }
                }
            }

            tvEndTime.setText(e_year + "/" + e_month + "/" + e_day);//结束时间
            tvEndDate.setText(AppUtil.getWeekOfDate(e_year, e_month, e_day));


            // Whole months come only from year and month differences, so days are ignored;
            // 2024/1/31 to 2024/3/1 counts as 2.
            int monthCount =
                    ((e_year - s_year) * 12 + (e_month - s_month));
            tv_month_count.setText("共" + monthCount + "个月");
            // Without a loaded price, only the month count is updated and total_money keeps its
            // previous value.
            if (month_money == null) return;
            // BigDecimal avoids binary rounding in price × months, but a non-numeric price string
            // throws here.
            BigDecimal monthPrice = new BigDecimal(month_money);
            BigDecimal months = new BigDecimal(monthCount);
            // "#.##" keeps at most two decimals and drops trailing zeros: 150.5 × 3 shows as
            // "451.5" and 100 × 2 shows as "200".
            DecimalFormat df = new DecimalFormat("#.##");
            total_money = df.format(monthPrice.multiply(months));
            tv_total_money.setText(total_money + "元");
        });
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_time:
            case R.id.ll_end_time:
                // dateSelecterUtil is assigned only after initData's request returns.
                dateSelecterUtil.showPop(clMain);
                break;
            case R.id.tv_handle:
                if (month_money == null) break;
                // If no total was computed yet (for example in the continuation branch before the
                // picker is used), one month's price is charged.
                if (total_money.equals("") || total_money.isEmpty()) {
                    total_money = month_money;
                }
                panduan();
                break;
            case R.id.tv_parking:
                // Opens the space selector for this lot with LOCK "0", under request code 10001.
                bundle = new Bundle();
                bundle.putString("jsonID", getBundle().getString("id"));
                bundle.putString("LOCK", "0");
                Intent intent = new Intent(context, USelectParkingActivity.class);
                intent.putExtra("TAG_BUNDLE", bundle);
                startActivityForResult(intent, 10001);
                break;

        }
    }

    /**
     * Fetches fresh user info and lets the user pay only when verification equals 1, the agreement
     * equals 1 and the deposit equals 1. Otherwise it shows a dialog for the first missing step,
     * or a toast when verification is in any state other than 0 or 1 and the other two steps are
     * done.
     */
    private void panduan() {
        ApiUtil.getApiService().myInfos(jiami(userBean.getLogintoken()))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true),
                        getCompositeDisposable()) {

                    @Override
                    public void onHandleSuccess(String data) {
                        Log.e("打印个人资料", "打印个人资料成功");
                        try {
                            userInfoJson = jiemi(data);
                            Log.e("解密数据", "解密数据" + jiemi(data));
                        } catch (Exception e) {
                            Log.e("解密数据", "解密数据失败" + e);
                            e.printStackTrace();
                            MyToast.show(context, "数据处理出错");
                            return;
                        }
                        Gson gson = new Gson();
                        UserBean bean = gson.fromJson(userInfoJson, new TypeToken<UserBean>() {
                        }.getType());
                        // Stored in the bean field; the payment steps below read userBean instead.
                        MonthRentActivity.this.bean = bean;
                        if (bean.getAuthentication() == 1) {
                            if (bean.getAgreement() == 1) {
                                if (bean.getDeposit() == 1) {
                                    // The payment sheet opens at the same time as qingqiu's
                                    // refresh of the lot status; neither waits for the other.
                                    chooseWay();
                                    qingqiu();
                                } else {
                                    authentication(3, "您还未缴纳押金，请您缴纳\n后再完成本次交易", "去缴纳");
                                }
                            } else {
                                authentication(2, "您还未同意用户协议，请您同意\n后再完成本次交易", "去同意");
                            }
                        } else {
                            if (bean.getAuthentication() == 0) {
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
                    }
                });

    }

    /**
     * Re-requests the lot details and records only the status into parkingStatus; errors get the
     * base observer's handling.
     */
    private void qingqiu() {
        Log.e("停车场开放详情", "停车场开放ID" + getBundle().getString("id"));
        ApiUtil.getApiService().parkingInfo(jiami(userBean.getLogintoken()), jiami(getBundle().getString("id")))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {

                    @Override
                    public void onHandleSuccess(String data) {
                        Parking parking = JSON.toJavaObject(JSONObject.parseObject(jiemi(data)), Parking.class);
                        Log.e("打印停车场的详情", "打印停车场详情" + jiemi(data));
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
     * type selects the target when the user confirms: 1 opens verification, 2 opens the user
     * agreement, and any other value opens the deposit payment screen with its title.
     */
    private void authentication(int type, String content, String btnTxt) {
        ConfirmDialog dlg = new ConfirmDialog(context, content)
                .setBtnConfirm(btnTxt);
        dlg.setListener(new BaseDialog.IConfirmListener() {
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
        dlg.show();
    }


    /**
     * Bottom sheet of payment methods. The balance row shows only when the user's phone matches
     * MyApplication.admin.
     */
    private void chooseWay() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = getLayoutInflater().inflate(R.layout.choose_recharge_way, null);
        if (MyApplication.admin.equals(userBean.getPhone())) {
            contentView.findViewById(R.id.rl_choose_yue).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.rl_choose_yue).setVisibility(View.GONE);
        }
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView tv_alipay = contentView.findViewById(R.id.tv_alipay);
        tv_title.setText("选择支付方式");
        tv_alipay.setText("支付宝支付");
        contentView.findViewById(R.id.rl_choose_alipay).setOnClickListener(v -> {
            bottomDialog.dismiss();
            // "1" means Alipay and "2" means WeChat in doPay and in the order request.
            doPay("1");
        });
        contentView.findViewById(R.id.rl_choose_wechat).setOnClickListener(v -> {
            bottomDialog.dismiss();
            doPay("2");
        });
        contentView.findViewById(R.id.rl_choose_yue).setOnClickListener(v -> {
            bottomDialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("p_id", getBundle().getString("id"));
            // Dates are formatted as "year.month.day HH:mm", for example "2024.3.5 22:00", before
            // conversion by TimeUtil.gettimeInMillis2.
            bundle.putString("start_time", TimeUtil.gettimeInMillis2(s_year + "." + s_month + "." + s_day + " " + weekdayStartTime));
            bundle.putString("end_time", TimeUtil.gettimeInMillis2(e_year + "." + e_month + "." + e_day + " " + weekdayEndTime));
            bundle.putString("money", total_money);
            bundle.putString("pay_type", "3");
            bundle.putString("body", body);
            // Without a locally saved PAY_PSW and without a server-side pay password, the user is
            // sent to set one first, with type "pay_in"; otherwise the user goes straight to
            // password entry. Both screens get the order details with pay_type "3".
            if (myShare.getString("PAY_PSW") == null && (userBean.getPay_password() == null || userBean.getPay_password().equals(""))) {
                bundle.putString("type", "pay_in");
                startAct(SetPayPswActivity.class, bundle);
            } else {
                startAct(PayPasswordActivity.class, bundle);
            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> bottomDialog.dismiss());
        bottomDialog.setContentView(contentView);
        // The inflated view has no layout params until setContentView attaches it, so this must
        // come after that call. The width is then set to the full screen width.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }


    /**
     * Creates the order with encrypted lot id, body, start and end timestamps, total and payment
     * type. The decrypted Recharge response then starts WeChat or Alipay; any other type triggers
     * no further step.
     */
    private void doPay(String finalType) {

        ApiUtil.getApiService().addorder(jiami(userBean.getLogintoken()),
                jiami(getBundle().getString("id")), jiami(body),
                jiami(TimeUtil.gettimeInMillis2(s_year + "." + s_month + "." + s_day + " " + weekdayStartTime)),
                jiami(TimeUtil.gettimeInMillis2(e_year + "." + e_month + "." + e_day + " " + weekdayEndTime)),
                jiami(total_money), jiami(finalType)
        ).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {

                    @Override
                    public void onHandleSuccess(String data) {
                        Log.e("获取续租解密", "获取续租解密" + jiemi(data));
                        Recharge recharge = JSON.toJavaObject(JSONObject.parseObject(jiemi(data)), Recharge.class);
                        if (finalType.equals("2")) {
                            weiXinPay(recharge);
                        }
                        if (finalType.equals("1")) {
                            alipay(recharge.getSdk());
                        }

                    }
                });
    }


    /**
     * Builds a WeChat PayReq from the server's signed order fields and sends it through the shared
     * API object. Nothing here waits for the payment outcome.
     */
    public void weiXinPay(Recharge recharge) {
        Log.e("微信支付===", recharge.toString());
        if (!isWeiXinAvailable(context)) {
            Toast.makeText(context, "您的手机还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        if (recharge == null) {
            return;
        }
        try {
            PayReq payRequest = new PayReq();
            payRequest.appId = recharge.getAppid();
            payRequest.partnerId = recharge.getMch_id();
            payRequest.prepayId = recharge.getPrepay_id();
            payRequest.nonceStr = recharge.getNonce_str();
            payRequest.timeStamp = recharge.getTimestamp();
            // The WeChat SDK requires this fixed package value for app payments.
            payRequest.packageValue = "Sign=WXPay";
            payRequest.sign = recharge.getSign();
            MyApplication.api.sendReq(payRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scans all installed packages for the WeChat package name and returns false when the list is
     * null or no entry matches.
     */
    public static boolean isWeiXinAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post("3,支付成功", "pay_for_parking");
                    } else {
                        EventBus.getDefault().post("4,支付失败", "pay_for_parking");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. Passing true
     * asks the SDK to show its loading UI, and the result map returns through mHandler as
     * SDK_PAY_FLAG.
     */
    private void alipay(String s) {
        Log.e("支付宝支付===", s);
        final String orderInfo = s;
        final Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(MonthRentActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void initAdsView(List<String> imgs) {
        // With no images the banner is left unconfigured.
        if (null == imgs || imgs.size() == 0) {
            return;
        }
        convenientBanner.setPages(() -> new NetworkImageHolderView(), imgs)
                .setPageIndicator(new int[]{R.drawable.circle1, R.drawable.circle2})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                })
                .setOnItemClickListener(position -> {
                    // Each tap builds a preview list of full image URLs, and position indexes into
                    // the same imgs order.
                    List<LocalMedia> selectList = new ArrayList<>();
                    for (String img : imgs) {
                        LocalMedia media = new LocalMedia();
                        media.setPath("http://parking-images.example/" + img);
                        selectList.add(media);
                    }
                    PictureSelector.create(MonthRentActivity.this).externalPicturePreview(position, selectList);
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    /**
     * Expects "payType,title", such as "3,支付成功": the number becomes payType on PayResultActivity,
     * and this screen closes after launching it.
     */
    @Subscriber(tag = "pay_for_parking")
    public void payParking(String data) {
        String[] split = data.split(",");
        Bundle bundle = new Bundle();
        bundle.putInt("payType", Integer.parseInt(split[0]));
        bundle.putString("title", split[1]);
        startAct(PayResultActivity.class, bundle);
        finish();
    }


}
