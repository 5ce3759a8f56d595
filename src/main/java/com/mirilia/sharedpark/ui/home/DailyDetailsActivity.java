/*
 * Shows one shared parking spot's daily-rental details and lets a logged-in user join it. initData
 * reads the spot id from the "json" bundle string, fetches the details, and fills the banner, the
 * rental hours and the per-use price. It also stores user_par, which onViewClick checks later.
 * After that load it posts message 2 to uiHandler, which fetches the details again through
 * loadParkDaily. Tapping confirm fetches the profile and checks, in order, identity, agreement,
 * deposit and balance; the first unmet step opens a dialog leading to its screen. Once every check
 * passes, message 1 calls jiaru to send the join request.
 */
package com.mirilia.sharedpark.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mirilia.sharedpark.bean.ParkDaily;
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
import com.mirilia.sharedpark.ui.my.ReczActivity;
import com.mirilia.sharedpark.ui.my.SetPayPswActivity;
import com.mirilia.sharedpark.ui.my.UserAgreementAct;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.PayUtils;
import com.mirilia.sharedpark.utils.WxPayBean;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyDetailsActivity extends BaseActivity {

    @BindView(R.id.banner_main_rotate)
    BGABanner mRotateBanner;
    @BindView(R.id.tv_top_time)
    TextView tvTopTime;
    @BindView(R.id.tv_price_month)
    TextView tvPriceMonth;
    @BindView(R.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.v_line1)
    View vLine1;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_time_title2)
    TextView tvTimeTitle2;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    @BindView(R.id.tv_stop_title)
    TextView tvStopTitle;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.tv_stop_day)
    TextView tvStopDay;
    @BindView(R.id.tv_monthly)
    TextView tvMonthly;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.cons)
    ConstraintLayout cons;
    /**
     * Parsed in initData from the bundle's "json" string; its "id" is sent with every detail and
     * join request, and its "p_id" with payment orders, so it must be set before any of those run.
     */
    JSONObject json;


    /**
     * Holds the profile last fetched by authentication(View); the wallet branch of goToPay reads
     * its pay password from here, so a profile fetch must happen first.
     */
    UserBean bean;//用户信息
    private String p_id;
    private String position;
    private String user_par;
    /**
     * Raw "day_money" string from the detail response; dayPrice is its parsed double.
     */
    private String money;
    private String end_t;
    private String start_t;
    /**
     * Seconds-based time strings from the server, kept as text and turned into longs only when
     * formatted for display.
     */
    private String end_unix_time;
    private String start_unix_time;
    /**
     * Decoded profile JSON; a failed decode leaves the previous value in place.
     */
    private String userInfoJson;  //json字符串

    double dayPrice;
    /**
     * Image paths relative to a fixed host prefix, used both by the banner adapter and by the
     * full-screen preview.
     */
    private List<String> bannerList;
    int status;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_dailydetail);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setHeaderLeft(R.mipmap.ic_back);
        // Each banner model is a relative path; the adapter prepends the host, shows default_1
        // while loading or on error, and center-crops into the page's ImageView.
        mRotateBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.mipmap.default_1)
                        .placeholder(R.mipmap.default_1)
                        .dontAnimate()
                        .centerCrop();
                Glide.with(view.getContext())
                        .load("http://img.example/" + model)
                        .apply(requestOptions)
                        .into(((ImageView) view));

            }
        });

        mRotateBanner.setDelegate(new BGABanner.Delegate() {
            // Rebuilds the whole preview list from bannerList in the same order as the banner
            // data, so the tapped position opens the same image in the preview.
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, final int position) {
                List<LocalMedia> mylist = new ArrayList<LocalMedia>();
                for (String url : bannerList) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath("http://img.example/" + url);
                    mylist.add(localMedia);
                }
                PictureSelector.create(DailyDetailsActivity.this).externalPicturePreview(position, mylist);
            }
        });


    }

    @Override
    public void initData() {
        // The same id is sent again by loadParkDaily and jiaru, which read it from this field.
        json = JSON.parseObject(getBundle().getString("json"));
        ApiUtil.getApiService()
                .ParkDailyInfo(jiami(json.getString("id")))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        String data = jiemi(s);
                        JSONObject jsondata = JSON.parseObject(data);
                        start_unix_time = jsondata.getString("start_time");
                        end_unix_time = jsondata.getString("end_time");
                        // Both times are formatted as hours and minutes only; for example, start
                        // "08:00" and end "20:00" produce "放租时间：08:00 -- 次日20:00", with the end on
                        // the next day.
                        start_t = AppUtil.getDateTime(Long.parseLong(start_unix_time), "HH:mm");//放租时间
                        end_t = AppUtil.getDateTime(Long.parseLong(end_unix_time), "HH:mm"); //放租结束时间
                        tvTopTime.setText("放租时间：" + start_t + " -- 次日" + end_t);
                        Log.e("短期续租开放时间", start_t + "短期续租开发时间" + end_t);
                        money = jsondata.getString("day_money");
                        // The price is shown through Double's string form, so a day_money of "5"
                        // displays as "5.0元/次".
                        dayPrice = Double.parseDouble(money);
                        tvPriceMonth.setText(dayPrice + "元/次");
                        // user_par is "0" when the user has not joined and "1" when they have;
                        // onViewClick and the profile check branch on it.
                        user_par = jsondata.getString("user_par");
                        // goToPay reads the order amount from this view's text, so whatever it
                        // shows is what gets sent as money.
                        tvTotalPrice.setText("待定");
                        bannerList = JSON.parseArray(jsondata.getString("img"), String.class);
                        Log.e("打印图片", "日租打印图片" + (bannerList != null && !bannerList.isEmpty() ? bannerList.get(0) : ""));
                        Log.e("获取车位详情信息", "获取车位详情信息" + data);
                        // An empty or missing image list becomes a single empty path, so the
                        // banner still gets one page and shows its error image.
                        if (bannerList == null || bannerList.size() == 0) {
                            bannerList = new ArrayList<>();
                            bannerList.add("");
                        }
                        mRotateBanner.setData(bannerList, null);
                        // Posted only after the fields above are filled, so the handler's reload
                        // runs after the first detail response.
                        uiHandler.sendEmptyMessage(2);
                    }
                });

    }


    /**
     * The no-argument Handler attaches to the Looper of the thread that builds the activity, the
     * main thread, so both messages run there. Message 1 joins and message 2 reloads the details;
     * an exception thrown while starting the reload is swallowed.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    jiaru();
                    break;
                case 2:
                    try {
                        loadParkDaily();
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    };

    /**
     * Sends the spot id through jiami to the join endpoint and only shows a toast on success;
     * user_par is not changed here, so a later tap still sees the value from the detail load.
     */
    private void jiaru() {
        Log.e("加入", "加入请求" + json.getString("id"));
        ApiUtil.getApiService()
                .JoinParkingDaily(jiami(json.getString("id")))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        Log.e("加入", "加入" + jiemi(s));
                        MyToast.show(context, "加入成功");
                    }

                });

    }

    /**
     * Calls the same detail endpoint as initData and maps the decoded response onto ParkDaily with
     * fastjson; errors are left to BaseObserver's default handling.
     */
    private void loadParkDaily() {
        Log.e("停车场开放详情", "停车场开放ID" + json.getString("id"));
        ApiUtil.getApiService()
                .ParkDailyInfo(jiami(json.getString("id")))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        String data = jiemi(s);
                        ParkDaily parkDaily = JSON.toJavaObject(JSONObject.parseObject(data), ParkDaily.class);
                        Log.e("停车场开放详情", "停车场开放详情" + status);

                    }

                    @Override
                    public void onHandleError(int code, String message) {

                        super.onHandleError(code, message);
                    }
                });

    }

    @Override
    public void onViewClick(View v) {
        // ll_time only logs. Confirm checks the inherited userBean login state, not the bean
        // field.
        switch (v.getId()) {
            case R.id.ll_time:
                Log.e("点击了", "点击了弹窗");
                break;
            case R.id.tv_confirm:
                if (userBean == null) {
                    startAct(SMSLoginActivity.class);
                } else {
                    // When user_par is still null because details have not loaded, or holds any
                    // value other than "0" or "1", a tap does nothing.
                    if ("0".equals(user_par)) { //未加入
                        authentication(v);
                    } else if ("1".equals(user_par)) {  // 0未加入 1加入
                        MyToast.show(context, "您已经加入日租， 如若取消请联系客服， 不取消也不会产生费用。");

                    }
                }
                break;
        }

    }

    //短期续租 1认证 2同意 3 缴纳保证金 3 充值
    private void authentication(View v) {
        //个人资料
        ApiUtil.getApiService()
                .myInfos(jiami(userBean.getLogintoken()))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        Log.e("打印个人资料", "打印个人资料成功");
                        // If jiemi throws, userInfoJson keeps the value from the previous call, which is
                        // null on the first call, and parsing goes on with it.
                        try {
                            userInfoJson = jiemi(s);
                            Log.e("解密数据", "解密数据");
                        } catch (Exception e) {
                            Log.e("解密数据", "解密数据失败" + e);
                            e.printStackTrace();
                        }
                        Gson gson = new Gson();

                        Type type = new TypeToken<UserBean>() {
                        }.getType();

                        // This local shadows the inherited userBean; it is copied into bean so the
                        // payment code can read it.
                        UserBean userBean = gson.fromJson(userInfoJson, type);
                        Log.e("打印状态", "打印状态" + userBean.getDeposit_type());
                        bean = userBean;
                        //0未认证 1 已认证
                        if (userBean.getAuthentication() == 1) {
                            if (userBean.getAgreement() == 1) {
                                if (userBean.getDeposit() == 1) {
                                    //如果金额大于0.01 直接跳过
                                    if (Double.parseDouble(userBean.getTotal_money()) < 0.01) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("type",  "充值");
                                        bundle.putString("money","0");
                                        startAct(ReczActivity.class, bundle);
                                    } else {
                                        // user_par cannot be null here, because onViewClick only
                                        // calls this path when it equals "0".
                                        if(user_par.equals("0")){ //未加入
                                            uiHandler.sendEmptyMessage(1); //加入
                                        }else if(user_par.equals("1")){  // 0未加入 1加入
                                            MyToast.show(context,"您已经加入日租， 如若取消请联系客服， 不取消也不会产生费用。");

                                        }
                                    }
                                } else {//未缴押金
                                    authentication(3, "您还未缴纳押金，请您缴纳\n后再完成本次交易", "去缴纳");
                                }
                            } else {
                                authentication(2, "您还未同意用户协议，请您同意\n后再完成本次交易", "去同意");
                            }
                        } else {
                            // Any authentication value other than 0 or 1 counts as under review:
                            // the agreement and deposit are still checked, and the review notice
                            // appears only when both are done.
                            if (userBean.getAuthentication() == 0) {  //1认证 2同意 3 缴纳保证金 3 充值
                                authentication(1, "您还未认证，请您认证\n后再完成本次交易", "去认证");
                            } else {
                                if (userBean.getAgreement() == 1) {
                                    if (userBean.getDeposit() == 1) {
                                        MyToast.show(context, "您正在审核中，请审核通过后再完成本次交易");
                                    } else {//未缴押金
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
     * Overload that shows the confirm dialog for an unmet step: type 1 opens identity
     * verification, type 2 the user agreement, and any other value opens the deposit screen titled
     * 交押金.
     */
    private void authentication(int type, String info, String btnName) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, info).setBtnConfirm(btnName);
        confirmDialog.setListener(new BaseDialog.IConfirmListener() {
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
        confirmDialog.show();
    }

    private void goToPay() {
        // The dialog's tag picks the payment route: "aliPay" becomes pay type "1", "wxPay" becomes
        // "2", and "wallet" passes the order fields with pay_type "3" to a password screen instead
        // of creating the order here.
        RechargeDialog rechargeDialog = new RechargeDialog(context);
        rechargeDialog.setListener(new BaseDialog.IConfirmListener() {
            @Override
            public void onDlgConfirm(BaseDialog dialog) {
                String tag = (String) dialog.getTag();
                if (tag.equals("aliPay")) {
                    goToPay("1");
                } else if (tag.equals("wxPay")) {
                    goToPay("2");
                } else if (tag.equals("wallet")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("p_id", json.getString("p_id"));
                    bundle.putString("s_id", json.getString("id"));
                    bundle.putString("money", tvTotalPrice.getText().toString());
                    bundle.putString("pay_type", "3");
                    bundle.putString("body", "3");
                    bundle.putInt("page", 1);
                    // With no pay password on the stored profile, the user must set one first;
                    // otherwise the password entry screen takes the same bundle.
                    if (AppUtil.isEmpty(bean.getPay_password())) {
                        startAct(SetPayPswActivity.class, bundle);
                    } else {
                        startAct(PayPasswordActivity.class, bundle);
                    }
                }
            }
        });
        rechargeDialog.show();
    }

    private void goToPay(String payType) {
        // Every order field, including the fixed body "3", goes through jiami before it is sent,
        // and the amount is the total-price view's current text.
        Map<String, String> map = new HashMap<>();
        map.put("p_id", jiami(json.getString("p_id")));
        map.put("s_id", jiami(json.getString("id")));
        map.put("money", jiami(tvTotalPrice.getText().toString()));
        map.put("pay_type", jiami(payType));
        map.put("body", jiami("3"));
        ApiUtil.getApiService()
                .addorder_Short(map)
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        Log.e("短期支付", "短期支付" + s);
                        // This local json is the order response and shadows the activity field;
                        // the field was already read when the map was built.
                        JSONObject json = JSON.parseObject(jiemi(s));
                        PayUtils payUtils = new PayUtils(DailyDetailsActivity.this);
                        // One bundle is shared by both result callbacks. Its "payType" extra is 1
                        // for success and 2 for failure, each with a matching title.
                        Bundle bundle = new Bundle();
                        if (payType.equals("1")) {
                            String sdk = json.getString("sdk");
                            // Alipay is launched only when the response holds a non-empty "sdk"
                            // string; otherwise nothing further happens.
                            if (AppUtil.isNoEmpty(sdk)) {
                                payUtils.setAlipayBack(isSuccess -> {
                                    if (isSuccess) {
                                        bundle.putInt("payType", 1);
                                        bundle.putString("title", "支付成功");
                                    } else {
                                        bundle.putInt("payType", 2);
                                        bundle.putString("title", "支付失败");
                                    }
                                    startAct(PayResultActivity.class, bundle);
                                });
                                payUtils.toAlipay(sdk);
                            }
                        } else if (payType.equals("2")) {
                            // The whole order response is mapped onto WxPayBean, so the WeChat
                            // payment fields must sit at the top level of the decoded JSON.
                            WxPayBean wxPayBean = com.alibaba.fastjson.JSON.parseObject(json.toJSONString(), WxPayBean.class);
                            payUtils.setWxBack(isSuccess -> {
                                if (isSuccess) {
                                    bundle.putInt("payType", 1);
                                    bundle.putString("title", "支付成功");
                                } else {
                                    bundle.putInt("payType", 2);
                                    bundle.putString("title", "支付失败");
                                }
                                startAct(PayResultActivity.class, bundle);
                            });
                            payUtils.toWx(wxPayBean);
                        }
                    }
                });
    }


}
