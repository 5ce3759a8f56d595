/*
 * Loads the account records for the logged-in user in one request and shows them in a list, with
 * an empty view when there are none. The login token goes through jiami before it is sent. The
 * reply string goes through jiemi before it is parsed as a JSON array.
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.adapter.AccountDetailAdapter;
import com.mirilia.sharedpark.bean.DetailInfo;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;

import java.util.ArrayList;
import java.util.List;

/** The wallet's account records (明细), all at once: the detailed call takes no page. */
public class AccountDetailActivity extends BaseActivity {
    private final List<DetailInfo> list = new ArrayList<>();
    private AccountDetailAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_account_detail);
    }

    @Override
    public void initView() {
        setTitle("账户明细");
        setHeaderLeft(R.mipmap.ic_back);
        ListView lv = findViewById(R.id.lv_detail);
        lv.setEmptyView(findViewById(R.id.tv_empty));
        // The adapter keeps this same list, so later updates change its contents in place and then
        // notify the adapter.
        adapter = new AccountDetailAdapter(context, list);
        lv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        ApiUtil.getApiService().detailed(jiami(userBean.getLogintoken())).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        // A parse error here is caught by BaseObserver and shown as a
                        // processing-error toast.
                        List<DetailInfo> infos = JSON.parseArray(jiemi(s), DetailInfo.class);
                        list.clear();
                        // A null result leaves the list empty, which makes the ListView show
                        // tv_empty.
                        if (infos != null) list.addAll(infos);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onViewClick(View v) {

    }
}
