/*
 * Resets the login password using a phone number, a four-character SMS code and a new password
 * typed twice. Four text watchers copy each field into the matching string field and run the same
 * check, which enables the confirm button and gives it the gradient background only when every
 * field passes. Tapping tv_verify sends a code. The flag field blocks repeat taps until the
 * request fails or the 60-second countdown ends. Tapping confirm reads all fields again and checks
 * them one by one, showing a toast for the first failure. It then passes the phone, password and
 * code through jiami to updatePassword, and finishes the activity on success.
 */
package com.mirilia.sharedpark.ui.login;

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
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

/**
 * 忘记密码
 */

public class ForgetActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.ll_verify)
    LinearLayout llVerify;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;


    /**
     * These hold the latest text from the watchers. Each stays null until its field is first
     * edited, so the checks test isNoEmpty before reading a length.
     */
    String phone;
    String verify;
    String password;
    String password2;



    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_forget);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("忘记密码");
        setHeaderLeft(R.mipmap.ic_back);
        // The button starts disabled; only the watchers' check enables it.
        confirmBtn.setEnabled(false);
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
                // Example: with a valid phone, password and password2 both "abcdefgh" (8
                // characters) and verify "123", the length-4 test fails, so the button stays
                // disabled and grey. A fourth digit makes every test pass and enables it.
                if (AppUtil.isMobile(phone) && AppUtil.isNoEmpty(password) && password.length()<=16&& password.length()>=8 && AppUtil.isNoEmpty(password2) && password2.length()<=16&& password2.length()>=8 && AppUtil.isNoEmpty(verify) && verify.length()==4) {
                    confirmBtn.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                    confirmBtn.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
                // Same condition as the phone watcher, so editing any field re-evaluates the
                // button.
                if (AppUtil.isMobile(phone) && AppUtil.isNoEmpty(password)&& password.length()<=16&& password.length()>=8  && AppUtil.isNoEmpty(password2) && password2.length()<=16&& password2.length()>=8 && AppUtil.isNoEmpty(verify) && verify.length()==4) {
                    confirmBtn.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                    confirmBtn.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
                }
            }
        });
        etPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password2 = s.toString();
                // Same condition again. Equality of the two passwords is not part of it.
                if (AppUtil.isMobile(phone) && AppUtil.isNoEmpty(password) && password.length()<=16&& password.length()>=8  && AppUtil.isNoEmpty(password2) && password2.length()<=16&& password2.length()>=8 && AppUtil.isNoEmpty(verify) && verify.length()==4) {
                    confirmBtn.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                    confirmBtn.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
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
                // Same condition, evaluated after the code field changes.
                if (AppUtil.isMobile(phone) && AppUtil.isNoEmpty(password) && password.length()<=16&& password.length()>=8  && AppUtil.isNoEmpty(password2) && password2.length()<=16&& password2.length()>=8 && AppUtil.isNoEmpty(verify)&& verify.length()==4) {
                    confirmBtn.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                    confirmBtn.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
                }
            }
        });
    }


    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verify:
                // flag is false while a send is pending or the countdown runs, so taps in that
                // time do nothing.
                if (!flag) return;
                phone = etPhone.getText().toString();
                if (AppUtil.isEmpty(phone)) {
                    MyToast.show(context, "请输入手机号！");
                    return;
                }
                if (!AppUtil.isMobile(phone)) {
                    MyToast.show(context, "请输入正确的手机号！");
                    return;
                }
                // flag is cleared before the request goes out. It becomes true again only in
                // onHandleError or in the timer's onFinish.
                flag = false;
                sendMessage(phone);
                break;
            case R.id.confirm_btn:
                // The values are read from the views, not taken from the watcher fields, so every
                // check uses the current text.
                phone = etPhone.getText().toString();
                password = etPassword.getText().toString();
                password2=etPassword2.getText().toString();
                verify = etVerify.getText().toString();
                if (AppUtil.isEmpty(phone)) {
                    MyToast.show(context, "请输入手机号！");
                    return;
                }
                if (!AppUtil.isMobile(phone)) {
                    MyToast.show(context, "请输入正确的手机号！");
                    return;
                }
                if (AppUtil.isEmpty(verify)) {
                    MyToast.show(context, "请输入验证码！");
                    return;
                }else if(verify.length()!=4){
                    MyToast.show(context,"请输入4位验证码！");
                    return;
                }
                if (AppUtil.isEmpty(password)) {
                    MyToast.show(context, "请输入密码！");
                    return;
                }else if(password.length()>16||password.length()<8){
                    MyToast.show(context,"请输入8~16位密码！");
                    return;
                }
                if (AppUtil.isEmpty(password2)) {
                    MyToast.show(context, "请输入确认密码！");
                    return;
                }else if(password2.length()>16||password2.length()<8){
                    MyToast.show(context,"请输入8~16位确认密码！");
                    return;
                }
                // Only this click path compares the two passwords, so an enabled button can still
                // end here with a mismatch toast.
                if(!password.equals(password2)){
                    MyToast.show(context,"新密码与确认密码不一致！");
                    return;
                }
                forget(phone, password, verify);
                break;
        }
    }

    private void forget(String phone, String pwd, String code) {
        // Every argument goes through jiami. The progress dialog and the subscription are handed
        // to BaseObserver with the activity's composite disposable.
        ApiUtil.getApiService().updatePassword(jiami(phone), jiami(pwd), jiami(code))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {

                    @Override
                    public void onHandleSuccess(String data) {
                        MyToast.show(context, "密码修改成功！");
                        finish();
                    }
                });
    }

    /**
     * 发送短信
     */
    private void sendMessage(String mobile) {
        // The mobile number and the fixed argument "2" both go through jiami before sendCode.
        ApiUtil.getApiService().sendCode(jiami(mobile), jiami("2"))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {

                    @Override
                    public void onHandleSuccess(String data) {
                        MyToast.show(context, "短信发送成功");
                        // The countdown starts only once the server confirms the send.
                        timer.start();
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // The base error handling runs first, then flag is reset so the user can
                        // request a code again.
                        flag = true;
                    }
                });
    }

    /**
     * Gates the send-code tap; it starts true so the first tap works.
     */
    private boolean flag = true;

    /**
     * Runs for 60000 ms and ticks every 1000 ms. Integer division turns, for example, 59800 ms
     * left into the label "59s".
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Cancels the timer once the activity is finishing, but the label updates below still
            // run on this tick.
            if (isFinishing()) {
                timer.cancel();
            }
            tvVerify.setText(millisUntilFinished / 1000 + "s");
            tvVerify.setTextColor(Color.parseColor("#3E3E3E"));
            tvVerify.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
        }

        @Override
        public void onFinish() {
            if (isFinishing()) {
                timer.cancel();
            }
            // Re-enables sending and restores the button's label, colour and gradient.
            flag = true;
            tvVerify.setText("重新获取");
            tvVerify.setTextColor(Color.parseColor("#F5F5F5"));
            tvVerify.setBackgroundResource(R.drawable.sharp_btn_gradient);
        }
    };

    @Override
    public void initData() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from touching the views after destroy.
        if (timer != null) timer.cancel();
    }
}
