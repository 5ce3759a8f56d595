/*
 * Shows one help entry as plain text. initView reads the entry's id and title from the "IDHELP"
 * and "NAMEHELP" intent extras. initData requests protocol(jiami(id)), passes the reply through
 * jiemi, parses it into an Agreement and puts its context into t_content. It uses the same
 * protocol endpoint as UserAgreementAct, but with the caller's id instead of a fixed value.
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.Agreement;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;

public class UserHelpActivitys extends BaseActivity {


    @BindView(R.id.t_content)
    TextView t_content;
    private String id;


    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_helps);
        ButterKnife.bind(this);
    }


    @Override
    public void initView() {
        // initData uses this id. If the extra is absent, id is null.
        id = getIntent().getStringExtra("IDHELP");
        String name = getIntent().getStringExtra("NAMEHELP");
        setHeaderLeft(R.mipmap.ic_back);
        setTitle(name);
        Log.e("获取ID", "获取ID" + id);
    }

    @Override
    public void initData() {
        Log.e("获取ID", "获取ID请求" + id);
        // The null progress-dialog argument means no dialog is shown while the request runs.
        ApiUtil.getApiService().protocol(jiami(id)).compose(compose()).subscribe(new BaseObserver<String>(context, null, getCompositeDisposable()) {
            @Override
            public void onHandleSuccess(String data) {
                Log.e("请求成功", "请求成功" + data);
                Agreement agreement = JSON.toJavaObject(JSONObject.parseObject(jiemi(data)), Agreement.class);
                // Because of the string concatenation, a null context is shown as the text "null"
                // instead of throwing.
                t_content.setText("" + agreement.getContext());
            }
        });
    }

    @Override
    public void onViewClick(View v) {

    }
}
