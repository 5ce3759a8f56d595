/*
 * Receives the WeChat SDK's result intent and lets MyApplication.api dispatch it to onReq or
 * onResp. A pay response is broadcast as success only when errCode is ERR_OK, and any response
 * finishes the activity. An intent the SDK cannot handle closes the activity at once.
 */
package com.mirilia.sharedpark.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirilia.sharedpark.common.MyApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调页：微信 SDK 支付完成后打开本页，结果以广播 action_wx_pay_result(success) 交给 PayUtils
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApplication.api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for a reused instance before the new result is
        // handled.
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK sends true; a cancel or any error code sends false.
            sendBroadcast(new Intent("action_wx_pay_result").putExtra("success", resp.errCode == BaseResp.ErrCode.ERR_OK));
        }
        finish();
    }
}
