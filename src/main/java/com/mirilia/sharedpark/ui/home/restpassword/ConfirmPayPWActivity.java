/*
 * Second step of resetting the payment password: the first entry arrives in the bundle under "pw",
 * the user types the password again, and a matching entry is sent to the UpPayPwd call. The login
 * token and the password are each passed through jiami before the request. On success a toast is
 * shown and removeAct is called on the app. The activity adds itself to the app's activity list in
 * onCreate and removes itself in onDestroy.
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
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.baseutils.ComUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.maning.pswedittextlibrary.MNPasswordEditText;

public class ConfirmPayPWActivity extends BaseActivity {
    @BindView(R.id.et_password)
    MNPasswordEditText etPassword;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.tv_forget)
    TextView tvForget;


    /**
     * The first entry, read from the bundle in initData. If no "pw" was passed it stays "", so a
     * six-character entry can never equal it and the request is never sent.
     */
    private String pw = "";

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_password);
        ButterKnife.bind(this);
        getApp().getAct().add(this);
    }

    @Override
    public void initView() {
        setTitle("确认支付密码");
        setHeaderLeft(R.mipmap.ic_back);
        tvForget.setVisibility(View.GONE);
        etPassword.setOnPasswordChangeListener(new MNPasswordEditText.OnPasswordChangeListener() {
            @Override
            public void onPasswordChange(String passwordText) {
                // Only a complete six-character entry is checked; shorter or partly deleted input
                // is ignored.
                if (passwordText.length() == 6) {
                    if (passwordText.equals(pw)) {
                        setPassword(pw);
                    } else {
                        // A mismatch only shows a toast and leaves the typed digits in the field,
                        // so the user must edit them before the next check.
                        MyToast.show(context, "与第一次输入密码不符");
                    }
                }
            }
        });
        ComUtil.showSoftInputFromWindow(this, etPassword);
    }

    /**
     * 设置支付密码
     */
    private void setPassword(String pw) {
        // Both arguments go through jiami; the progress dialog and the subscription are handed to
        // BaseObserver with the activity's composite disposable.
        ApiUtil.getApiService().UpPayPwd(jiami(userBean.getLogintoken()), jiami(pw))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {

                    @Override
                    public void onHandleSuccess(String data) {
                        MyToast.show(context, "支付密码设置成功");
                        // Runs only after the server reports success.
                        getApp().removeAct();
                    }
                });
    }

    @Override
    public void initData() {
        pw = getBundle().getString("pw", "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApp().removeThisAct(this);
    }

    @Override
    public void onViewClick(View v) {

    }
}
