/*
 * First step of resetting the payment password: the user types six digits, which are passed in a
 * bundle under "pw" to ConfirmPayPWActivity. That screen reads the same key back in its initData
 * and compares the second entry against it. This screen uses the same act_password layout, hides
 * the forget link and opens the keyboard on the field. Like the confirm screen, it adds itself to
 * the app's activity list on create and removes itself on destroy.
 */
package com.mirilia.sharedpark.ui.home.restpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.utils.baseutils.ComUtil;
import com.maning.pswedittextlibrary.MNPasswordEditText;

/**
 * 支付密码
 *
 */

public class RestPayPasswordActivty extends BaseActivity {
    @BindView(R.id.et_password)
    MNPasswordEditText etPassword;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.tv_forget)
    TextView tvForget;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_password);
        ButterKnife.bind(this);
        getApp().getAct().add(this);
    }

    @Override
    public void initView() {
        setTitle("重置支付密码");
        setHeaderLeft(R.mipmap.ic_back);
        tvForget.setVisibility(View.GONE);
        etPassword.setOnPasswordChangeListener(new MNPasswordEditText.OnPasswordChangeListener() {
            @Override
            public void onPasswordChange(String passwordText) {
                // A confirm screen is started each time the field reaches six characters. Nothing
                // here clears the field or finishes this screen.
                if (passwordText.length() == 6) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pw",passwordText);
                    startAct(ConfirmPayPWActivity.class,bundle);
                }
            }
        });
        ComUtil.showSoftInputFromWindow(this, etPassword);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApp().removeThisAct(this);
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void initData() {

    }
}
