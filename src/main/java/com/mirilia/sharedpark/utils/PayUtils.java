/*
 * Starts Alipay and WeChat payments for an activity and reports each outcome through a separate
 * callback. For Alipay, payV2 runs on a new thread and its result map is posted to mHandler, which
 * parses it into a PayResult, shows a toast and calls alipayBack. For WeChat, a PayReq is filled
 * from a WxPayBean and sent through MyApplication.api. A broadcast receiver is then registered for
 * "action_wx_pay_result"; it reads the "success" extra, calls wxBack and unregisters itself. Both
 * callbacks are read when the result arrives, so they must be set before then.
 */
package com.mirilia.sharedpark.utils;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mirilia.sharedpark.alipay.PayResult;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.common.MyApplication;
import com.mirilia.sharedpark.ui.my.RechargeActivity;
import com.mirilia.sharedpark.utils.baseutils.MyLog;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

public class PayUtils {

    private BaseActivity act;
    /**
     * Created with a message here, but this class only dismisses it in the receiver and never
     * shows it.
     */
    private ProgressDialog dialog;

    public PayUtils(BaseActivity act) {
        this.act = act;
        dialog = new ProgressDialog(act);
        dialog.setMessage("正在请求微信支付，请稍候...");
    }

    /**
     * 回调接口
     */
    public interface AlipayBack {
        void payBack(boolean isSuccess);
    }


    /**
     * handleMessage never reads msg.what, so every message sent to mHandler is treated as an
     * Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the toast and
     * alipayBack run on the thread that created this PayUtils.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            // Any status other than that exact string takes the failure branch, including a null
            // status.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                MyToast.show(act, "支付成功");
                if (alipayBack != null) {
                    alipayBack.payBack(true);
                }
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                MyToast.show(act, "支付失败");
                if (alipayBack != null) {
                    alipayBack.payBack(false);
                }
            }
            MyLog.d("-------------  " + resultInfo);
        }
    };
    /**
     * Public, so it can be assigned directly or through setAlipayBack.
     */
    public AlipayBack alipayBack;

    /**
     * 调起支付宝
     *
     * @param orderInfo 订单信息
     */
    public void toAlipay(final String orderInfo) {


        // payV2 blocks until the payment flow ends, which is why it runs off the calling thread
        // and hands its map back through mHandler.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(PayUtils.this.act);
            Map<String, String> result = alipay.payV2(orderInfo, true);


            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public interface WXBack {
        void payBack(boolean isSuccess);
    }

    public WXBack wxBack;

    public void setAlipayBack(AlipayBack alipayBack) {
        this.alipayBack = alipayBack;
    }

    public void setWxBack(WXBack wxBack) {
        this.wxBack = wxBack;
    }

    /**
     * 调起微信
     *
     * @param bean 微信支付参数
     */
    public void toWx(WxPayBean bean) {
        // Returns before anything is sent or registered, so wxBack is not called in this case.
        if (!RechargeActivity.isWeiXinAvailable(act)) {
            Toast.makeText(act, "您的手机还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // All fields except packageValue are copied from the bean; packageValue is a fixed
        // literal.
        PayReq request = new PayReq();
        request.appId = bean.getAppid();
        request.partnerId = bean.getMch_id();
        request.prepayId = bean.getPrepay_id();
        request.nonceStr = bean.getNonce_str();
        request.timeStamp = bean.getTimestamp();
        request.packageValue = "Sign=WXPay";
        request.sign = bean.getSign();
        MyApplication.api.sendReq(request);

        // Registered after the request is sent. A new registration is made on every toWx call.
        act.registerReceiver(receiver, new IntentFilter("action_wx_pay_result"));
    }

    /**
     * 接收回调广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A broadcast without the extra counts as a failure.
                boolean isSuccess = intent.getBooleanExtra("success", false);
                if (wxBack != null) {
                    wxBack.payBack(isSuccess);
                }
            } catch (Exception e) {
            }
            // Sits outside the try, so the receiver still unregisters when the dismiss or the
            // callback throws, since that exception is swallowed.
            context.unregisterReceiver(receiver);
        }
    };

}
