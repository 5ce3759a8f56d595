/*
 * Screen for paying or refunding a deposit, with the mode chosen by the "title" string in its
 * bundle. When the title is "交押金", the user picks a method in a bottom dialog. Alipay or WeChat
 * first call addRecharge with the fixed amount "300", then pass the decoded Recharge to the
 * matching SDK; any other method routes to the pay-password screens. Any other title calls
 * returnDeposit instead. The Alipay result is produced on a worker thread, posted to mHandler,
 * broadcast under the "deposit" tag, and turned by deposit() into a toast before the screen
 * closes.
 */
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.alipay.PayResult;
import com.mirilia.sharedpark.bean.Recharge;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.common.MyApplication;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.home.PayPasswordActivity;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Explain: 交、退押金
 */

public class DepositActivity extends BaseActivity {
    /**
     * Picks the mode; when it is null, both the method row and the hint stay hidden and tv_confirm
     * does nothing.
     */
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        title = getBundle().getString("title");
        setTitle(title);
        // Only an exact match on "交押金" shows the payment-method row; any other non-null title
        // shows the refund hint instead.
        if (title != null) {
            if (title.equals("交押金")) {
                rl_choose_way.setVisibility(View.VISIBLE);
            } else {
                tv_hint.setVisibility(View.VISIBLE);
            }
        }
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm://点击确认支付
                if (title != null) {
                    if (title.equals("交押金")) {
                        // Any method other than "alpay" or "wx" (in practice "yue" from the
                        // dialog) goes through the pay password. If a password exists, either
                        // stored under PAY_PSW or non-empty on userBean, PayPasswordActivity
                        // opens; otherwise SetPayPswActivity opens with type "pay_in".
                        if (!types.equals("alpay") && !types.equals("wx")) {
                            if (myShare.getString("PAY_PSW") != null || (userBean.getPay_password() != null && !userBean.getPay_password().equals(""))) {
                                startAct(PayPasswordActivity.class);
                                return;
                            } else {
                                Bundle b = new Bundle();
                                b.putString("type", "pay_in");
                                startAct(SetPayPswActivity.class, b);
                                return;
                            }
                        } else {
                            // Every argument passes through jiami before sending, and the amount
                            // is always the string "300". The response passes through jiemi before
                            // it is parsed into a Recharge.
                            ApiUtil.getApiService().addRecharge(jiami(userBean.getLogintoken()), jiami(types), jiami("交押金"), jiami("300")).compose(compose()).subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                                @Override
                                public void onHandleSuccess(String response) {
                                    Recharge recharge = JSON.toJavaObject(JSONObject.parseObject(jiemi(response)), Recharge.class);
                                    // WeChat needs several Recharge fields to build its request,
                                    // while Alipay needs only the sdk order string.
                                    if (types.equals("wx")) {
                                        weiXinPay(recharge);
                                    }
                                    if (types.equals("alpay")) {
                                        alipay(recharge.getSdk());
                                    }
                                }
                            });
                        }
                    } else {
                        // Refund path: only the login token is sent. On success it posts "退还"
                        // under tag "account_change" and closes; on failure the screen stays open.
                        ApiUtil.getApiService().returnDeposit(jiami(userBean.getLogintoken())).compose(compose()).subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                            @Override
                            public void onHandleSuccess(String response) {
                                Log.e("returnDeposit", "returnDeposit 揭秘" + jiemi(response));
                                MyToast.show(context, "退押金发起成功");
                                EventBus.getDefault().post("退还", "account_change");
                                finish();
                            }
                        });
                    }
                }
                break;
            case R.id.rl_choose_way://选择支付方式
                // Passes the current method so the dialog can mark it as selected.
                chooseWay(types);
                break;
        }
    }

    /**
     * Fills a PayReq from the server's Recharge fields and sends it through MyApplication.api; no
     * payment outcome is handled in this method. It returns with a toast if WeChat is not
     * installed, or silently if result is null; any exception is only printed.
     */
    public void weiXinPay(Recharge result) {
        Log.e("微信支付===", String.valueOf(result));
        if (!isWeiXinAvailable(context)) {
            Toast.makeText(context, "您的手机还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result == null) {
            return;
        }
        try {
            PayReq req = new PayReq();
            req.appId = result.getAppid();
            req.partnerId = result.getMch_id();
            req.prepayId = result.getPrepay_id();
            req.nonceStr = result.getNonce_str();
            req.timeStamp = result.getTimestamp();
            req.packageValue = "Sign=WXPay";
            req.sign = result.getSign();
            MyApplication.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every installed package for the exact name "com.tencent.mm" and stops at the first
     * match. It returns false when the list is null or nothing matches.
     */
    public static boolean isWeiXinAvailable(Context context) {
        boolean isInstall = false;
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    isInstall = true;
                    break;
                }
            }
        }
        return isInstall;
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is then
     * sent to mHandler, which delivers it on the thread that created the activity.
     */
    private void alipay(String sdk) {
        Log.e("支付宝支付===", sdk);
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(DepositActivity.this);
            Map<String, String> result = alipay.payV2(sdk, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Chosen method: "alpay", "wx" or "yue", defaulting to Alipay. onViewClick compares against
     * these exact strings.
     */
    private String types = "alpay";

    /**
     * Shows a full-width bottom sheet in which iv1, iv2 and iv3 tick Alipay, WeChat or anything
     * else. Each option row dismisses the dialog, sets types, and updates the icon and label on
     * the main screen.
     */
    private void chooseWay(String type) {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View inflate = getLayoutInflater().inflate(R.layout.choose_recharge_way, null);
        inflate.findViewById(R.id.rl_choose_yue).setVisibility(View.VISIBLE);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        tv_title.setText("选择支付方式");
        if (type.equals("alpay")) {
            inflate.findViewById(R.id.iv1).setVisibility(View.VISIBLE);
            inflate.findViewById(R.id.iv2).setVisibility(View.INVISIBLE);
            inflate.findViewById(R.id.iv3).setVisibility(View.INVISIBLE);
        } else if (type.equals("wx")) {
            inflate.findViewById(R.id.iv1).setVisibility(View.INVISIBLE);
            inflate.findViewById(R.id.iv2).setVisibility(View.VISIBLE);
            inflate.findViewById(R.id.iv3).setVisibility(View.INVISIBLE);
        } else {
            inflate.findViewById(R.id.iv1).setVisibility(View.INVISIBLE);
            inflate.findViewById(R.id.iv2).setVisibility(View.INVISIBLE);
            inflate.findViewById(R.id.iv3).setVisibility(View.VISIBLE);
        }
        inflate.findViewById(R.id.rl_choose_alipay).setOnClickListener(view -> {
            //选择支付方式为支付宝
            dialog.dismiss();
            types = "alpay";
            iv_pay_icon.setImageResource(R.mipmap.alipay);
            tv_name.setText("支付宝");
        });
        inflate.findViewById(R.id.rl_choose_wechat).setOnClickListener(view -> {
            //选择支付方式为微信
            dialog.dismiss();
            types = "wx";
            iv_pay_icon.setImageResource(R.mipmap.wechat);
            tv_name.setText("微信");
        });
        // The balance row made visible earlier stays visible only when the user's phone equals
        // MyApplication.admin; for everyone else it is GONE, leaving only Alipay and WeChat.
        if (MyApplication.admin.equals(userBean.getPhone())) {
            inflate.findViewById(R.id.rl_choose_yue).setVisibility(View.VISIBLE);
        } else {
            inflate.findViewById(R.id.rl_choose_yue).setVisibility(View.GONE);
        }
        inflate.findViewById(R.id.rl_choose_yue).setOnClickListener(view -> {
            //选择支付方式为余额
            dialog.dismiss();
            types = "yue";
            iv_pay_icon.setImageResource(R.mipmap.wallet_pic);
            tv_name.setText("余额");
        });
        inflate.findViewById(R.id.iv_close).setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(inflate);
        // The width is set to the screen width in pixels so the sheet spans the display.
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);// 设置窗口所在的位置
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);// 设置窗口弹出动画
        dialog.show();
    }

    @BindView(R.id.tv_hint)
    TextView tv_hint;

    @BindView(R.id.rl_choose_way)
    RelativeLayout rl_choose_way;
    @BindView(R.id.iv_pay_icon)
    ImageView iv_pay_icon;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    /**
     * what code that marks an Alipay result message for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created while the activity is constructed, so handleMessage runs on the main thread. Any
     * resultStatus other than "9000" is reported as failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast relies on alipay() putting the payV2 result map into obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post("缴纳押金成功", "deposit");
                    } else {
                        EventBus.getDefault().post("缴纳押金失败", "deposit");
                    }
                    break;
                }
            }
        }
    };

    /**
     * Receives strings posted under tag "deposit", such as the Alipay outcome from mHandler, shows
     * the string and closes the screen.
     */
    @Subscriber(tag = "deposit")
    public void deposit(String result) {
        MyToast.show(context, result);
        finish();
    }
}
