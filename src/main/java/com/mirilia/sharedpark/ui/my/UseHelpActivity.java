/*
 * Shows a help article whose id and title come from the launching intent's IDHELP and NAMEHELP
 * extras. initView reads both extras. initData prepares the web view, sends the encrypted id to
 * the protocol endpoint without a progress dialog, and decrypts the reply into an Agreement. Its
 * HTML content is then loaded into the web view, and empty content leaves the page blank.
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.adapter.UserhelpAdapter;
import com.mirilia.sharedpark.bean.Agreement;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.web.MyWebView;

public class UseHelpActivity extends BaseActivity {
    @BindView(R.id.bridge_webview)
    MyWebView webView;
    UserhelpAdapter userhelpAdapter;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_use_help);
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("IDHELP");
        // Appending "" turns a missing title extra into the text "null" rather than passing null.
        setTitle(getIntent().getStringExtra("NAMEHELP") + "");
        setHeaderLeft(R.mipmap.ic_back);

    }

    @Override
    public void initData() {
        webView.initWebView();
        // Relies on id already having been read in initView.
        ApiUtil.getApiService().protocol(jiami(id))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, null, getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        // The reply is decrypted with jiemi before it is parsed into an Agreement.
                        Agreement agreement = JSON.toJavaObject(JSONObject.parseObject(jiemi(s)), Agreement.class);
                        if (!TextUtils.isEmpty(agreement.getContext())) {
                            webView.getSettings().setDefaultTextEncodingName("UTF -8");
                            // loadData renders the HTML string directly, with no base URL.
                            webView.loadData(agreement.getContext(), "text/html; charset=UTF-8", null);

                        }
                    }

                });
    }

    @Override
    public void onViewClick(View view) {

    }
}
