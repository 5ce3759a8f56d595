/*
 * Serves as both a top-up form and a withdrawal form, chosen by the bundle string "type": "提现"
 * selects withdrawal, and any other value, including null, selects recharge. The bottom dialog
 * from chooseWay sets the shared channel field. The submit button reads it to pick the withdrawal
 * channel code or the payment SDK for a recharge order. A recharge order response goes to
 * weiXinPay or alipay, and the Alipay result comes back from a worker thread through mHandler.
 * Withdrawal success and Alipay results are posted on the "account_change" EventBus tag as
 * "code,title" strings. AccountChange turns these into a PayResultActivity launch and then
 * finishes this screen.
 */
package com.mirilia.sharedpark.ui.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mirilia.sharedpark.ui.home.PayResultActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RechargeActivity extends BaseActivity {


    @BindView(R.id.iv_pay_icon)
    ImageView iv_pay_icon;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_recharge)
    TextView tv_recharge;
    @BindView(R.id.et_money)
    EditText et_money;
    @BindView(R.id.et_account)
    EditText et_account;

    private String type;
    private String balance;
    /**
     * Holds either "alpay" or "wx", starting at "alpay" and changed only through the chooseWay
     * dialog; it is read when sending and read again when a recharge response arrives.
     */
    private String channel="alpay";
    /**
     * The msg.what value that marks a Message as an Alipay result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on that
     * thread's looper, the main thread; the pay thread uses it to hand the result back there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be the Map returned by payV2, which is what the worker thread
                    // in alipay puts there.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The number before the comma becomes payType in AccountChange: 3 for
                        // success here, 4 for any other status.
                        EventBus.getDefault().post("3,充值成功", "account_change");

                    } else {
                        EventBus.getDefault().post("4,充值失败", "account_change");
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // The layout must be set before ButterKnife.bind, or the bound ids would not be found.
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
    }

    /**
     * Reads the mode and balance from the launch bundle and adjusts the shared layout; getBundle
     * must return a non-null Bundle, since getString is called on it directly.
     */
    @Override
    public void initView() {
        // "money" is the balance. Only a withdrawal reads it, as the most it may take out.
        type=getBundle().getString("type");
        balance=getBundle().getString("money");

        // Only withdrawal mode shows the account field and relabels the button and the amount
        // hint; recharge keeps the layout's defaults.
        if(type!=null&&type.equals("提现")){
            setTitle("提现");
            et_account.setVisibility(View.VISIBLE);
            tv_recharge.setText("确认提现");
            et_money.setHint("输入提现金额");
        }else{
            setTitle("充值");
        }

        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {

    }

    /**
     * Only two ids are handled: the channel row opens the picker, and tv_recharge validates and
     * submits; other clicks do nothing.
     */
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_recharge_way:
                chooseWay(type);
                break;
            case R.id.tv_recharge:


               String money= et_money.getText().toString();
               String account= et_account.getText().toString();

               if(type!=null&&type.equals("提现")){
                   if(AppUtil.isEmpty(account)){
                       MyToast.show(context,"请输入账户");
                       return;
                   }
               }
                // Checks run in order and stop at the first failure: account (withdrawal only),
                // empty amount, unparsable amount, non-positive amount, then the balance limit.
                if(AppUtil.isEmpty(money)){
                    MyToast.show(context,"请输入金额");
                    return;
                }

                double amount;
                try {
                    // Parsed only to validate, because the request carries the original text.
                    // Example: "abc" stops here, while "0" parses and is rejected by the next
                    // check.
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    MyToast.show(context,"请输入正确的金额");
                    return;
                }
                if(amount<=0){
                    MyToast.show(context,"金额需大于0");
                    return;
                }

                // Only a withdrawal is checked against the balance. Example: a balance of 50 lets
                // 50 through and rejects 50.01.
                if(type!=null&&type.equals("提现")&&Double.parseDouble(balance)<amount){
                    MyToast.show(context,"提现金额必须小于余额");
                    return;
                }

                // Withdrawal maps channel to a code and a name: "alpay" gives "1" and "支付宝", and
                // any other value gives "2" and "微信"; the initial assignments are always
                // overwritten.
                if (type!=null&&type.equals("提现")){
                    String channelCode="1";
                    String channelName="支付宝";
                    if(channel.equals("alpay")){
                        channelCode="1";
                        channelName="支付宝";
                    }else{
                        channelCode="2";
                        channelName="微信";
                    }
                    // Every argument goes through jiami before sending, in the order code, amount
                    // text, account, channel name.
                    ApiUtil.getApiService().withdrawals(jiami(channelCode),jiami(money),jiami(account),jiami(channelName))
                            .compose(compose())
                            .subscribe(new BaseObserver<String>(context,buildProgressDialog(true),getCompositeDisposable()) {
                                @Override
                                public void onHandleSuccess(String s) {
                                    // Code 5 with the title "提现申请" makes AccountChange open the
                                    // result screen and finish this activity.
                                    EventBus.getDefault().post("5,提现申请","account_change");
                                }
                            });
                }else{

                    // The response is passed through jiemi and parsed into Recharge. The SDK
                    // launched depends on the value of channel when the response arrives, not when
                    // the button was pressed.
                    ApiUtil.getApiService().addRecharge(jiami(userBean.getLogintoken()), jiami(channel),jiami("充值"), jiami(money))
                            .compose(compose())
                            .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                                @Override
                                public void onHandleSuccess(String s) {
                                    // jiemi(s) must yield a JSON object, whose fields fill a
                                    // Recharge bean.
                                    Recharge recharge = JSON.toJavaObject(JSONObject.parseObject(jiemi(s)), Recharge.class);
                                    // The two checks are independent, so a channel other than "wx"
                                    // or "alpay" starts neither SDK.
                                    if(channel.equals("wx")){
                                        weiXinPay(recharge);
                                    }

                                    if(channel.equals("alpay")){
                                        alipay(recharge.getSdk());
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * Checks for the WeChat app before the null check. It then copies the order fields from the
     * recharge response into a PayReq and sends it through MyApplication.api. Any exception while
     * building or sending is only printed, so the user sees no message.
     */
    public void weiXinPay(Recharge recharge) {
        Log.e("微信支付===", String.valueOf(recharge));
        if (!isWeiXinAvailable(context)) {
            Toast.makeText(context, "您的手机还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        if (recharge == null) {
            return;
        }
        try {
            PayReq req = new PayReq();
            req.appId = recharge.getAppid();
            req.partnerId = recharge.getMch_id();
            req.prepayId = recharge.getPrepay_id();
            req.nonceStr = recharge.getNonce_str();
            req.timeStamp = recharge.getTimestamp();
            req.packageValue = "Sign=WXPay";
            req.sign = recharge.getSign();
            MyApplication.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 是否安装了微信
     */
    public static boolean isWeiXinAvailable(Context context) {
        // Scans every installed package for the name "com.tencent.mm"; a null list counts as not
        // installed.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if(packages != null){
            for(int i = 0; i< packages.size(); i++){
                String packageName = packages.get(i).packageName;
                if(packageName.equals("com.tencent.mm")){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Hands the order string from the recharge response to Alipay's PayTask on a new thread, since
     * payV2 blocks until the payment flow ends.
     */
    private void alipay(String sdk){
        Log.e("支付宝支付===", sdk);
        final String orderInfo = sdk;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                // The true argument asks the SDK to show its own loading view; the returned map
                // carries the result status that mHandler reads.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付，结果通过 mHandler 返回
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Builds a full-width dialog anchored to the bottom for choosing a channel; a new dialog is
     * inflated on every call.
     */
    private void chooseWay(String type) {
        final Dialog bottomDialog = new Dialog(RechargeActivity.this, R.style.BottomDialog);
        View contentView = getLayoutInflater().inflate(R.layout.choose_recharge_way, null);
        TextView tv_title=contentView.findViewById(R.id.tv_title);

        // Withdrawal mode only retitles the dialog; the two options are the same in both modes.
        if(type!=null&&type.equals("提现")){
            tv_title.setText("选择提现方式");
        }


        // Marks the current choice: iv1 for "alpay", iv2 for any other value.
        if(channel.equals("alpay")){
            contentView.findViewById(R.id.iv1).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.iv2).setVisibility(View.INVISIBLE);

        }else{
            contentView.findViewById(R.id.iv1).setVisibility(View.INVISIBLE);
            contentView.findViewById(R.id.iv2).setVisibility(View.VISIBLE);
        }
        // Picking a channel updates it and the shown icon and name. It does not send anything.
        contentView.findViewById(R.id.rl_choose_alipay).setOnClickListener(view -> {
            bottomDialog.dismiss();
            channel="alpay";
            iv_pay_icon.setImageResource(R.mipmap.alipay);
            tv_name.setText("支付宝");

        });
        contentView.findViewById(R.id.rl_choose_wechat).setOnClickListener(view -> {
            bottomDialog.dismiss();
            channel="wx";
            iv_pay_icon.setImageResource(R.mipmap.wechat);
            tv_name.setText("微信支付");

        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> {
            bottomDialog.dismiss();
        });
        bottomDialog.setContentView(contentView);
        // Read after setContentView, which attaches contentView and gives it layout params; the
        // width is then set to the screen width in pixels.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

    }

    /**
     * 支付结果
     */
    @Subscriber(tag = "account_change")
    public void AccountChange(String event) {
        // Splits the event at commas: the first part must parse as an int, and the second becomes
        // the title. Example: "3,充值成功" gives payType 3 and the title 充值成功; a title containing its
        // own comma would be cut at it.
        String[] parts = event.split(",");
        Bundle bundle=new Bundle();
        bundle.putInt("payType", Integer.parseInt(parts[0]));
        bundle.putString("title",parts[1]);
        startAct(PayResultActivity.class,bundle);
        finish();
    }


}
