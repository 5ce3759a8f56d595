package com.mirilia.sharedpark.ui.web;

import com.mirilia.sharedpark.ui.my.AgreementActivity;

/**
 * 使用协议 (SERVICE_AGREEMENT "1") or 隐私政策 ("2"), the protocol of that id. Once it is shown, the
 * app values refresh and SERVICE_AGREEMENT tell the register screen that it was read.
 */
public class ServiceAgreementWebActivity extends AgreementActivity {
    @Override
    protected String typeKey() {
        return "SERVICE_AGREEMENT";
    }

    @Override
    protected void onShown() {
        getApp().putValue("refresh", true);
        getApp().putValue("SERVICE_AGREEMENT", type);
    }
}
