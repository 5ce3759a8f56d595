/*
 * Collects a phone number, a password typed twice and a 4-digit SMS code, then sends them with an
 * address read from the app object to the register endpoint. Four TextWatchers store the field
 * text in shared fields and restyle the register button after each edit. The click handler
 * re-reads all four views and runs its checks in a fixed order, stopping with a toast at the first
 * failure. The send-code button is gated by flag, which is cleared before the SMS request and
 * restored on a send error or when the 60-second countdown ends. onResume ticks the agreement
 * checkbox once whenever the app-wide store holds refresh set to true.
 */
package com.mirilia.sharedpark.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.web.ServiceAgreementWebActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

public class RegisterActivity extends BaseActivity{

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.ll_verify)
    LinearLayout llVerify;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_agreement2)
    TextView tvAgreement2;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    @BindView(R.id.register_btn)
    TextView registerBtn;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    /**
     * phone, password2 and verify start null and are filled by the watchers or by the register
     * click.
     */
    String phone;
    String password2;
    String verify;
    /**
     * Starts as an empty string because every watcher's else branch calls password.length()
     * directly, which would throw if password had not been typed into yet.
     */
    String password="";
    /**
     * Filled from getApp().getAdres() in initData and read again just before registering.
     */
    private String  address_lbs;//定位的地址

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // The layout must be set before ButterKnife.bind, or the bound views would not exist yet.
        setContentView(R.layout.act_register);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("注册");
        setHeaderLeft(R.mipmap.ic_back);
        // Starts disabled; only the watchers below turn it back on.
        registerBtn.setEnabled(false);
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
                // Passes only if phone passes isMobile, both passwords are 8 to 16 characters and
                // the code is exactly 4 characters. For example, "abc12345" (8 chars) passes and
                // "abc1234" (7) fails. Equality of the two passwords is not tested here; the
                // register click tests it. Otherwise the button turns grey and stays enabled only
                // while password is non-empty.
                if (AppUtil.isMobile(phone) && AppUtil.isNoEmpty(password) && password.length() <= 16 && password.length() >= 8 && AppUtil.isNoEmpty(password2)&& password2.length() <= 16 && password2.length() >= 8 && AppUtil.isNoEmpty(verify)&& verify.length() == 4) {
                    registerBtn.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    registerBtn.setEnabled(true);
                } else {
                    if(password.length()>0){
                        registerBtn.setEnabled(true);
                    }else {
                        registerBtn.setEnabled(false);
                    }
                    registerBtn.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
                }
            }
        });
        // Same test as the phone watcher, with the edited value stored in password; a change to
        // the rule must be copied into all four watchers.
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
                if (AppUtil.isMobile(phone) && AppUtil.isNoEmpty(password) && password.length() <= 16 && password.length() >= 8 && AppUtil.isNoEmpty(password2)&& password2.length() <= 16 && password2.length() >= 8 && AppUtil.isNoEmpty(verify)&& verify.length() == 4) {
                    registerBtn.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    registerBtn.setEnabled(true);
                } else {
                    if(password.length()>0){
                        registerBtn.setEnabled(true);
                    }else {
                        registerBtn.setEnabled(false);
                    }
                    registerBtn.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
                }
            }
        });
        // Same test, storing the confirmation in password2.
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
                if (AppUtil.isMobile(phone) && AppUtil.isNoEmpty(password) && password.length() <= 16 && password.length() >= 8 && AppUtil.isNoEmpty(password2)&& password2.length() <= 16 && password2.length() >= 8 && AppUtil.isNoEmpty(verify) && verify.length() == 4) {
                    registerBtn.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    registerBtn.setEnabled(true);
                } else {
                    if(password.length()>0){
                        registerBtn.setEnabled(true);
                    }else {
                        registerBtn.setEnabled(false);
                    }
                    registerBtn.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
                }
            }
        });
        // Same test, storing the SMS code in verify.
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
                if (AppUtil.isMobile(phone) && AppUtil.isNoEmpty(password) && password.length() <= 16 && password.length() >= 8 && AppUtil.isNoEmpty(password2)&& password2.length() <= 16 && password2.length() >= 8 && AppUtil.isNoEmpty(verify)&& verify.length() == 4) {
                    registerBtn.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    registerBtn.setEnabled(true);
                } else {
                    if(password.length()>0){
                        registerBtn.setEnabled(true);
                    }else {
                        registerBtn.setEnabled(false);
                    }
                    registerBtn.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Initial read of the address; the register click reads it again.
        address_lbs = getApp().getAdres();
    }
    /**
     *
     *此方法可以获取到之前所调用的隐私协议界面的返回值   并能够执行其它操作
     *
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The null check comes before the Boolean cast, since unboxing a missing value would
        // throw. Removing the key afterwards means the checkbox is ticked only once per time the
        // value is set.
        if (getApp().getValue("refresh") != null && (boolean) getApp().getValue("refresh")) {
            getApp().removeValue("refresh");
            String text = (String) getApp().getValue("SERVICE_AGREEMENT");
            cbAgreement.setChecked(true);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()){
            // Tapping anywhere on the agreement row toggles the checkbox.
            case R.id.ll_agreement:
                //是否同意协议和隐私政策
                if(cbAgreement.isChecked()){
                    cbAgreement.setChecked(false);
                }else {
                    cbAgreement.setChecked(true);
                }
                break;
            case R.id.register_btn:
                // Re-reads every view instead of trusting the watcher fields, so the checks see
                // the current text.
                phone = etPhone.getText().toString();
                password = etPassword.getText().toString();
                password2 = etPassword2.getText().toString();
                verify = etVerify.getText().toString();
                // Each check shows its own toast and returns, so only the first problem is
                // reported. Example: "12345678" and "12345679" pass both length checks, then stop
                // at the equality check.
                if(AppUtil.isEmpty(phone)){
                    MyToast.show(context, "请输入手机号！");
                    return;
                }
                if(!AppUtil.isMobile(phone)){
                    MyToast.show(context, "请输入正确的手机号！");
                    return;
                }
                if(AppUtil.isEmpty(password)){
                    MyToast.show(context, "请输入密码！");
                    return;
                }
                if(password.length()>16 ||password.length()<8){
                    MyToast.show(context, "请输入8~16位密码！");
                    return;
                }
                if(AppUtil.isEmpty(password2)){
                    MyToast.show(context, "请输入确认密码！");
                    return;
                }
                if(password2.length()>16 ||password2.length()<8){
                    MyToast.show(context, "请输入8~16位确认密码！");
                    return;
                }
                if(!password.equals(password2)){
                    MyToast.show(context, "新密码与确认密码不一致！");
                    return;
                }
                if(AppUtil.isEmpty(verify)){
                    MyToast.show(context, "请输入验证码！");
                    return;
                }
                if(verify.length()!=4){
                    MyToast.show(context, "请输入4位验证码！");
                    return;
                }
                if(!cbAgreement.isChecked()){
                    MyToast.show(context, "请阅读并同意《使用协议》和《隐私政策》");
                    return;
                }
                // If getAdres throws, the exception is swallowed and address_lbs keeps the value
                // from initData.
                try {
                    address_lbs = getApp().getAdres();
                }catch (Exception e){

                }
                register(phone,password,verify,address_lbs);
                break;
            case R.id.tv_agreement:
                // The title and a SERVICE_AGREEMENT value of "1" go to the web page; the
                // privacy-policy case sends "2".
                Bundle bundle = new Bundle();
                bundle.putString("title", "使用协议");
                bundle.putString("SERVICE_AGREEMENT", "1");
                startAct(ServiceAgreementWebActivity.class, bundle);
                Log.e("获取注册地址", "获取注册地址" + address_lbs);
                break;
            case R.id.tv_agreement2:
                Bundle bundl = new Bundle();
                bundl.putString("title", "隐私政策");
                bundl.putString("SERVICE_AGREEMENT", "2");
                startAct(ServiceAgreementWebActivity.class, bundl);
                break;
            case R.id.tv_verify:
                //发送短信
                if(!flag){
                    return;
                }
                phone = etPhone.getText().toString();
                if(AppUtil.isEmpty(phone)){
                    MyToast.show(context, "请输入手机号！");
                    return;
                }
                if(!AppUtil.isMobile(phone)){
                    MyToast.show(context, "请输入正确的手机号！");
                    return;
                }
                // Cleared before the request so a quick second tap cannot send a second SMS.
                flag = false;
                sendMessage(phone);
                break;
        }
    }

    private void register(String phone, String password, String verify, String address_lbs) {
        Log.e("获取注册地址", "获取注册地址" + address_lbs);
        // Each of the four values passes through jiami before the call. The observer shows a
        // progress dialog and registers with the composite disposable. On success it shows a toast
        // and calls finish, closing the screen.
        ApiUtil.getApiService()
                .Register(jiami(phone),jiami(password),jiami(verify),jiami(address_lbs))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        MyToast.show(context, "注册成功！");
                        Log.e("获取注册地址", "获取注册成功地址" + address_lbs);
                        finish();
                    }
                });
    }
    private void sendMessage(String phone) {
        ApiUtil.getApiService()
                .sendCode(jiami(phone),jiami("1"))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String data) {
                        MyToast.show(context, "短信发送成功");
                        // The countdown starts only after a successful send.
                        timer.start();
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // On error flag is restored at once, so the user can retry without waiting
                        // for the countdown.
                        flag = true;
                    }
                });
    }
    private boolean flag = true;
    int index = 0;

    /**
     * Runs for 60000 ms and ticks every 1000 ms. The label shows whole seconds by integer
     * division, so 45300 ms left shows "45s".
     */
    private CountDownTimer timer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Cancels the countdown once the activity is finishing, though this tick still updates
            // the label.
            if(isFinishing()){
                timer.cancel();
            }
            tvVerify.setText((millisUntilFinished / 1000) +"s");
            tvVerify.setTextColor(Color.parseColor("#3E3E3E"));
            tvVerify.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
        }
        @Override
        public void onFinish() {
            //重新设置你的按钮属性
            if(isFinishing()){
                timer.cancel();
            }
            // Re-enables sending and restores the button's active look.
            flag = true;
            tvVerify.setText("重新获取");
            tvVerify.setTextColor(Color.parseColor("#F5F5F5"));
            tvVerify.setBackgroundResource(R.drawable.sharp_btn_gradient);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from touching views after the activity is destroyed.
        if(timer!=null)timer.cancel();
    }
}
