/*
 * Drives the shared recharge layout as a top-up or withdrawal form, picked by the bundle string
 * "type", where "提现" means withdrawal. The channel field, set from the chooseWay bottom dialog,
 * decides both the withdrawal code and which payment SDK handles a recharge order. Alipay runs on
 * a worker thread and reports back through mHandler. Alipay results and withdrawal success are
 * posted as "code,title" strings on the "account_change" EventBus tag, which AccountChange parses
 * to open PayResultActivity before finishing. In withdrawal mode the amount is checked only for
 * being a positive number.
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

public class ReczActivity extends BaseActivity {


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
     * Holds "alpay" or "wx", starting at "alpay"; only the dialog options change it.
     */
    private String channel="alpay";
    /**
     * Tags Alipay result messages so mHandler can tell them apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so results
     * posted by the pay thread are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The Map from payV2 arrives as msg.obj and is wrapped in PayResult to read its
                // status.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Posts code 3 on success and 4 otherwise; AccountChange turns the code
                        // into payType.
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
        // setContentView comes first so ButterKnife.bind can find the bound views.
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // Reads the mode from the launch bundle, which must be present because getString is called
        // on it directly.
        type=getBundle().getString("type");
        balance=getBundle().getString("money");
        // Only recharge mode sets a title here; withdrawal mode gets no title, account field or
        // button text from this method.
        if(type==null||!type.equals("提现")){
            setTitle("充值");
        }
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {

    }

    /**
     * Handles the channel row, which opens the picker, and tv_recharge, which validates and
     * submits; any other id falls through.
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

               // An account is required only in withdrawal mode; recharge ignores et_account.
               if(type!=null&&type.equals("提现")){
                   if(AppUtil.isEmpty(account)){
                       MyToast.show(context,"请输入账户");
                       return;
                   }
               }
                // Checks stop at the first failure, in this order: account, empty amount,
                // unparsable amount, amount not above zero.
                if(AppUtil.isEmpty(money)){
                    MyToast.show(context,"请输入金额");
                    return;
                }

                double amount;
                try {
                    // Example: "12.5" passes, while "1,000" throws and is rejected here; the
                    // request still carries the original text, not amount.
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    MyToast.show(context,"请输入正确的金额");
                    return;
                }
                // Zero and negative amounts stop here, and no upper limit is applied after this.
                if(amount<=0){
                    MyToast.show(context,"金额需大于0");
                    return;
                }

                // Channel "alpay" maps to code "1" and "支付宝"; any other value maps to "2" and
                // "微信".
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
                    // All four arguments pass through jiami, in the order code, amount text,
                    // account, channel name.
                    ApiUtil.getApiService().withdrawals(jiami(channelCode),jiami(money),jiami(account),jiami(channelName))
                            .compose(compose())
                            .subscribe(new BaseObserver<String>(context,buildProgressDialog(true),getCompositeDisposable()) {
                                @Override
                                public void onHandleSuccess(String s) {
                                    // Code 5 makes AccountChange open the result screen titled
                                    // "提现申请".
                                    EventBus.getDefault().post("5,提现申请","account_change");
                                }
                            });
                }else{

                    // The response is run through jiemi and parsed into Recharge. The SDK chosen
                    // depends on channel when the response arrives.
                    ApiUtil.getApiService().addRecharge(jiami(userBean.getLogintoken()), jiami(channel),jiami("充值"), jiami(money))
                            .compose(compose())
                            .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                                @Override
                                public void onHandleSuccess(String s) {
                                    // Logs the jiemi output before it is parsed, so jiemi runs
                                    // twice on the same response.
                                    Log.e("充值提现","充值接口揭秘"+jiemi(s));
                                    // The jiemi text must be a JSON object, whose fields fill a
                                    // Recharge bean.
                                    Recharge recharge = JSON.toJavaObject(JSONObject.parseObject(jiemi(s)), Recharge.class);
                                    // These are separate checks, so a channel that is neither "wx"
                                    // nor "alpay" starts no payment.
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
     * Returns early if WeChat is not installed, then if recharge is null, in that order. Otherwise
     * it copies the order fields into a PayReq and sends it through MyApplication.api, printing
     * any exception without telling the user.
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
        // True only when a package named "com.tencent.mm" is in the installed list; a null list
        // gives false.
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
     * payV2 blocks until Alipay's flow ends, so it runs on a new thread with the order string from
     * the recharge response.
     */
    private void alipay(String sdk){
        Log.e("支付宝支付===", sdk);
        final String orderInfo = sdk;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ReczActivity.this);
                // true asks the SDK to show its own loading view while it works.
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
    private void chooseWay(String type) {
        // A fresh bottom dialog is inflated on each call and stretched to the screen width.
        final Dialog bottomDialog = new Dialog(ReczActivity.this, R.style.BottomDialog);
        View contentView = getLayoutInflater().inflate(R.layout.choose_recharge_way, null);
        TextView tv_title=contentView.findViewById(R.id.tv_title);

        if(type!=null&&type.equals("提现")){
            tv_title.setText("选择提现方式");
        }


        // iv1 marks "alpay" as chosen; iv2 marks any other channel.
        if(channel.equals("alpay")){
            contentView.findViewById(R.id.iv1).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.iv2).setVisibility(View.INVISIBLE);

        }else{
            contentView.findViewById(R.id.iv1).setVisibility(View.INVISIBLE);
            contentView.findViewById(R.id.iv2).setVisibility(View.VISIBLE);
        }
        // Each option updates channel, the icon and the name shown on the form; nothing is sent
        // until tv_recharge is pressed.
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
        // Layout params exist only once setContentView has attached contentView, so the width is
        // set after it.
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
        // The event must have the form "int,title": "4,充值失败" gives payType 4 and the title 充值失败,
        // and anything after a second comma is dropped.
        String[] parts = event.split(",");
        Bundle bundle=new Bundle();
        bundle.putInt("payType", Integer.parseInt(parts[0]));
        bundle.putString("title",parts[1]);
        startAct(PayResultActivity.class,bundle);
        finish();
    }


}
