/*
 * Collects a new payment password in two rounds on one password input. The first full entry is
 * held, the box is cleared and the title switches to the confirm prompt. A matching second entry
 * is sent to the server with the login token, both encrypted. On success the password is also
 * stored in shared preferences, and depending on the launch bundle the payment password screen is
 * opened before this one closes. A mismatch shows a hint and returns to the first round.
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.home.PayPasswordActivity;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.mirilia.sharedpark.view.PasswordInputEdt;

public class SetPayPswActivity extends BaseActivity {
    @BindView(R.id.edt)
    PasswordInputEdt edt;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    /**
     * The title doubles as the step state. The set-password title means the next entry is the
     * first one, and any other title means it is the confirmation.
     */
    private String title;
    private String firstPassword;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_set_pay_psw);
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        title = "设置支付密码";
        setTitle(title);
        setHeaderLeft(R.mipmap.ic_back);

        // Called each time the input reports a finished entry, with s as the entered text.
        edt.setOnInputOverListener(s -> {
            {
                if (title.equals("设置支付密码")) {
                    firstPassword = s;
                    edt.clear();
                    title = "确认支付密码";
                    setTitle(title);
                } else {
                    // For example, 123456 then 123465 fails and restarts, while 123456 twice is
                    // sent to the server.
                    if (firstPassword.equals(s)) {
                        ApiUtil.getApiService()
                                .UpPayPwd(jiami(userBean.getLogintoken()), jiami(s))
                                .compose(compose())
                                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                                    @Override
                                    public void onHandleSuccess(String result) {
                                        MyToast.show(context, "设置成功！");
                                        myShare.putString("PAY_PSW",s);
                                        // A bundle with a "type" string forwards to the payment
                                        // password screen, passing the bundle only when it also
                                        // has "p_id". Otherwise a "page" of 1 forwards with the
                                        // whole bundle. With no bundle the screen just closes.
                                        if (getBundle() != null && getBundle().getString("type") != null) {
                                            startAct(PayPasswordActivity.class, getBundle().getString("p_id") != null ? getBundle() : null);
                                        } else if (getBundle() != null && getBundle().getInt("page", 0) == 1) {
                                            startAct(PayPasswordActivity.class,getBundle());
                                        }
                                        finish();
                                    }

                                });
                    } else {
                        tv_hint.setText("与第一次输入密码不符");
                        // Restoring the first title makes the next entry overwrite the held first
                        // password.
                        title = "设置支付密码";
                        setTitle(title);
                        edt.clear();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View view) {

    }
}
