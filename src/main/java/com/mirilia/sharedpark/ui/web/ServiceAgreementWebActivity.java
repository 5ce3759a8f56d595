package com.mirilia.sharedpark.ui.web;

import android.app.Activity;

import com.mirilia.sharedpark.ui.login.RegisterActivity;
import com.mirilia.sharedpark.ui.my.AgreementActivity;

import java.util.List;

/**
 * 使用协议 (SERVICE_AGREEMENT "1") or 隐私政策 ("2"), the protocol of that id. Once it is shown, the
 * app values refresh and SERVICE_AGREEMENT tell the register screen below that it was read; opened
 * from another screen (the login screen), nothing is left behind for the map screens to take.
 */
public class ServiceAgreementWebActivity extends AgreementActivity {
    @Override
    protected String typeKey() {
        return "SERVICE_AGREEMENT";
    }

    @Override
    protected void onShown() {
        List<Activity> acts = getApp().acts;
        if (acts.size() > 1 && acts.get(acts.size() - 2) instanceof RegisterActivity) {
            getApp().putValue("refresh", true);
            getApp().putValue("SERVICE_AGREEMENT", type);
        }
    }
}
