package com.mirilia.sharedpark.ui.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.Agreement;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;

/**
 * 使用协议 (SERVICE_AGREEMENT "1") or 隐私政策 ("2"), the protocol of that id. Once it is shown, the
 * app values refresh and SERVICE_AGREEMENT tell the register screen that it was read.
 */
public class ServiceAgreementWebActivity extends BaseActivity {
    private MyWebView webView;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_service_agreement);
    }

    @Override
    public void initView() {
        Bundle b = getBundle() != null ? getBundle() : new Bundle();
        id = b.getString("SERVICE_AGREEMENT", "1");
        setTitle(b.getString("title", "使用协议"));
        setHeaderLeft(R.mipmap.ic_back);
        webView = (MyWebView) findViewById(R.id.bridge_webview);
        webView.initWebView();
    }

    @Override
    public void initData() {
        ApiUtil.getApiService().protocol(jiami(id)).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        Agreement agreement = JSON.toJavaObject(JSONObject.parseObject(jiemi(s)), Agreement.class);
                        if (!TextUtils.isEmpty(agreement.getContext())) {
                            webView.loadData(agreement.getContext(), "text/html; charset=UTF-8", null);
                            getApp().putValue("refresh", true);
                            getApp().putValue("SERVICE_AGREEMENT", id);
                        }
                    }
                });
    }

    @Override
    public void onViewClick(View v) {

    }
}
