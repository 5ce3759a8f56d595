/*
 * Lists help topics. initData calls UserHelp(jiami("1")), passes the reply through jiemi and
 * parses the result as a JSONArray. It then gives the RecyclerView a vertical LinearLayoutManager
 * and a new UserhelpAdapter over that array. Until a successful reply arrives, the list has no
 * layout manager or adapter, so nothing is shown.
 */
package com.mirilia.sharedpark.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.adapter.UserhelpAdapter;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;

public class UserhelpActivity extends BaseActivity {

    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    UserhelpAdapter userhelpAdapter;
    /**
     * Starts empty and is replaced as a whole by the parsed reply. It is not appended to.
     */
    JSONArray jsonArray = new JSONArray();


    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_userhelp);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setHeaderLeft(R.mipmap.ic_back);
        setTitle("使用帮助");
    }

    @Override
    public void initData() {
        ApiUtil.getApiService().UserHelp(jiami("1")).compose(compose()).subscribe(new BaseObserver<String>(context, null, getCompositeDisposable()) {
            @Override
            public void onHandleSuccess(String response) {
                Log.e("请求成功", "请求成功" + jiemi(response));
                // jiemi is applied again here to the same response that was decoded for the log
                // line above.
                jsonArray = JSONArray.parseArray(jiemi(response));
                Log.e("Js", "JS" + jsonArray.toString());
                // get(0) would throw on an empty array, so the first entry is logged only when
                // there is one; an empty list still gets its (empty) adapter.
                if (!jsonArray.isEmpty()) {
                    Log.e("Js", "JS------" + jsonArray.get(0));
                }
                // The layout manager and adapter are created inside the callback, so each
                // successful reply replaces both.
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                userhelpAdapter = new UserhelpAdapter(jsonArray, context);
                recyclerView.setAdapter(userhelpAdapter);
            }
        });
    }

    @Override
    public void onViewClick(View v) {

    }
}
