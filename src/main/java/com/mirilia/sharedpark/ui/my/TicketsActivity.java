/*
 * Static screen that sets its layout, binds views, and gives itself a title and back icon;
 * initData and click handling do nothing.
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;

public class TicketsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // The layout must be set before binding, since binding searches the content view.
        setContentView(R.layout.activity_tickets);
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        setTitle("代金券");
        setHeaderLeft(R.mipmap.ic_back);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View view) {

    }
}
