/*
 * Lets the signed-in user request an SMS code for their own account phone and submit it before
 * moving on to reset the payment password. Two text watchers keep the shared phone and verify
 * fields current and enable the next button only for a mobile-format phone and a 4-digit code. The
 * click handler re-checks both and also requires the phone to match userBean's phone. Sending a
 * code clears flag so repeat taps are ignored; the request's error callback or the 60-second
 * timer's onFinish sets it back. A successful code check opens RestPayPasswordActivty.
 */
package com.mirilia.sharedpark.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.home.restpassword.RestPayPasswordActivty;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

public class PayPWForgetActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.ll_verify)
    LinearLayout llVerify;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Shared by the click handler and both text watchers; each watcher overwrites its own field,
     * so the enable check sees the latest value of the other input.
     */
    String phone;
    String verify;
    /**
     * True when a new code may be requested. It is false from the moment a send starts until the
     * send fails or the countdown finishes, so taps on tv_verify in between return immediately.
     */
    private boolean flag = true;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_paypwforget);
        ButterKnife.bind(this);
        // Adds this screen to the list from getApp().getAct(); onDestroy removes it again with
        // removeThisAct.
        getApp().getAct().add(this);
    }

    @Override
    public void onViewClick(View v) {

        switch (v.getId()) {
            case R.id.tv_next:
                phone = etPhone.getText().toString();
                verify = etVerify.getText().toString();
                // The watchers already gate the button, but the checks are repeated here because
                // only this path compares the phone with the signed-in account's phone.
                if (AppUtil.isEmpty(phone)) {
                    MyToast.show(context, "请输入手机号！");
                    return;
                }
                if (!AppUtil.isMobile(phone)) {
                    MyToast.show(context, "请输入正确的手机号！");
                    return;
                }
                if (!userBean.getPhone().equals(phone)){
                    MyToast.show(context, "请输入当前账户的手机号！");
                    return;
                }
                if (AppUtil.isEmpty(verify)) {
                    MyToast.show(context, "请输入验证码！");
                    return;
                }
                // Requires exactly 4 characters: "12345" or "123" stops here with a toast.
                if (verify.length() != 4) {
                    MyToast.show(context, "请输入4位验证码！");
                    return;
                }
                forget(phone, verify);
                break;
            case R.id.tv_verify:
                if (!flag) {
                    return;
                }
                phone = etPhone.getText().toString();
                if (AppUtil.isEmpty(phone)) {
                    MyToast.show(context, "请输入手机号！");
                    return;
                }
                if (!AppUtil.isMobile(phone)) {
                    MyToast.show(context, "请输入正确的手机号！");
                    return;
                }
                if (!userBean.getPhone().equals(phone)){
                    MyToast.show(context, "请输入当前账户的手机号！");
                    return;
                }
                // Cleared before the request goes out so a double tap cannot send two SMS; it is
                // reset by onHandleError or by the timer's onFinish.
                flag = false;
                sendMessage(phone);
                break;
        }

    }

    private void forget(String phone, String verify) {
        // Sends the code through jiami to codey. On success it opens RestPayPasswordActivty;
        // failures get BaseObserver's handling, with no override here.
        ApiUtil.getApiService().codey(jiami(verify))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true),getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String result) {
                        startAct(RestPayPasswordActivty.class);
                    }
                });
    }

    private void sendMessage(String phone) {
        // Requests an SMS for the phone; both arguments pass through jiami, the second being the
        // fixed value "2".
        ApiUtil.getApiService().sendCode(jiami(phone), jiami("2"))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true),getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String result) {
                        MyToast.show(context, "短信发送成功");
                        // The countdown starts only after the server accepts the send, so a failed
                        // send does not lock the button for 60 seconds.
                        timer.start();
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // Re-enables tv_verify at once after a failed send, since no countdown was
                        // started to do it.
                        flag = true;
                    }
                });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitle("找回支付密码");
        setHeaderLeft(R.mipmap.ic_back);
        // Starts disabled; only the watchers below turn it on.
        tvNext.setEnabled(false);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
                // Enabled only when phone passes isMobile and verify is non-empty with exactly 4
                // characters; the length check runs only after isNoEmpty passes. The background
                // switches between sharp_btn_gradient and sharp_btn_d1d1d1 to match the state.
                if (AppUtil.isMobile(phone) && AppUtil.isNoEmpty(verify) && verify.length() == 4) {
                    tvNext.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    tvNext.setEnabled(true);
                } else {
                    tvNext.setEnabled(false);
                    tvNext.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
                }
            }
        });

        etVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verify = s.toString();
                // Same rule as the phone watcher, so editing either field re-evaluates the button.
                if (AppUtil.isMobile(phone) && AppUtil.isNoEmpty(verify) && verify.length() == 4) {
                    tvNext.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    tvNext.setEnabled(true);
                } else {
                    tvNext.setEnabled(false);
                    tvNext.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
                }
            }
        });
    }
    /**
     * Counts down 60000 ms in 1000 ms steps after a successful send, showing the remaining seconds
     * on tv_verify and restoring the button in onFinish.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if(isFinishing()){
                timer.cancel();
            }
            // Integer division truncates: 45300 ms left shows "45s".
            tvVerify.setText(millisUntilFinished / 1000 + "s");
            tvVerify.setTextColor(Color.parseColor("#3E3E3E"));
            tvVerify.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
        }

        @Override
        public void onFinish() {
            if(isFinishing()){
                timer.cancel();
            }
            // Clearing the lock here is what allows a new code request after the 60 seconds, and
            // the text switches to a retry label.
            flag=true;
            tvVerify.setText("重新获取");
            tvVerify.setTextColor(Color.parseColor("#F5F5F5"));
            tvVerify.setBackgroundResource(R.drawable.sharp_btn_gradient);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        getApp().removeThisAct(this);
    }
}
