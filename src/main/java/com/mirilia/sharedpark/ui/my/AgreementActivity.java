/*
 * Fetches the protocol text for an id from the server and shows it as HTML in the web view.
 * initView reads the id and the title from the screen's bundle. initData sends the id through
 * jiami, decodes the reply with jiemi and parses it into Agreement. Subclasses can change the
 * bundle key through typeKey and react to the shown text through onShown.
 */
package com.mirilia.sharedpark.ui.my;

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
import com.mirilia.sharedpark.ui.web.MyWebView;

/**
 * Shows the protocol text of Bundle "type" (1 使用协议, 4 押金协议, 5 关于, 6 充值协议) under the
 * Bundle "title".
 */
public class AgreementActivity extends BaseActivity {
    private MyWebView webView;
    protected String type;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_agreement);
    }

    @Override
    public void initView() {
        // Without a bundle the screen falls back to id 1 and an empty title.
        Bundle b = getBundle() != null ? getBundle() : new Bundle();
        type = b.getString(typeKey(), "1");
        setTitle(b.getString("title", ""));
        setHeaderLeft(R.mipmap.ic_back);
        webView = findViewById(R.id.bridge_webview);
        // Must run before any content is loaded, since it turns on JavaScript and the in-view
        // WebViewClient.
        webView.initWebView();
    }

    @Override
    public void initData() {
        ApiUtil.getApiService().protocol(jiami(type)).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        // If parsing fails or yields null, the exception is caught by BaseObserver
                        // and shown as a processing error.
                        Agreement agreement = JSON.toJavaObject(JSONObject.parseObject(jiemi(s)), Agreement.class);
                        if (!TextUtils.isEmpty(agreement.getContext())) {
                            webView.loadData(agreement.getContext(), "text/html; charset=UTF-8", null);
                            // Called only when there is text to show; empty text leaves the page
                            // blank and skips onShown.
                            onShown();
                        }
                    }
                });
    }

    /** Bundle key of the protocol id */
    protected String typeKey() {
        return "type";
    }

    /** Called once the text is shown */
    protected void onShown() {
    }

    @Override
    public void onViewClick(View v) {

    }
}
