/*
 * Drives the SMS-code login screen. Two text watchers keep the shared phone and verify fields
 * current, and they enable the login button only for a valid mobile number with a 4-character
 * code. Tapping the code button calls sendMessage and then starts a 60-second countdown, and flag
 * blocks repeat requests while one is pending or counting. Login encrypts each value with AES256
 * CBC using ja and jb, Base64-encodes it and posts the map. On success the reply is decoded and
 * decrypted, stored under USER_DATA and parsed into a UserBean, push aliases are set, and the
 * screen finishes.
 */
package com.mirilia.sharedpark.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.UserBean;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.MainActivity;
import com.mirilia.sharedpark.ui.login.jm.AES256;
import com.mirilia.sharedpark.ui.web.ServiceAgreementWebActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SMSLoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.ll_verify)
    LinearLayout llVerify;
    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_agreement2)
    TextView tv_agreement2;
    /**
     * Gate for sending codes. It is cleared before sendMessage and set back to true on a request
     * error or when the countdown finishes, so taps on tv_verify in between are ignored.
     */
    private boolean flag = true;
    /**
     * Default value sent as address_lbs until initData replaces it with the app's stored address.
     */
    private String address_lbs = "用户未同意权限";
    /**
     * Stays at its previous value (empty on the first attempt) if encrypting address_lbs throws,
     * so the login map still carries an address_lbs entry.
     */
    private String encryptedAddress = "";
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_sms);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("登录");
        setHeaderLeft(R.mipmap.ic_back);
        // Starts disabled, and the watchers below decide when it becomes usable.
        loginBtn.setEnabled(false);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers update the shared phone/verify fields and test the same condition,
                // so the button reflects both inputs whichever was edited last. For example, with
                // a valid phone, verify "123" keeps it disabled and typing "4" enables it.
                // verify.length() runs only after isNoEmpty passes, through && short-circuiting.
                phone = s.toString();
                if (AppUtil.isMobile(phone) && AppUtil.isNoEmpty(verify) && verify.length() == 4) {
                    loginBtn.setBackgroundResource(R.drawable.sharp_360_gradient);
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setBackgroundResource(R.drawable.sharp_btn_d2d2d2);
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
                if (AppUtil.isMobile(phone) && AppUtil.isNoEmpty(verify) && verify.length() == 4) {
                    loginBtn.setBackgroundResource(R.drawable.sharp_btn_gradient);
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setBackgroundResource(R.drawable.sharp_btn_d1d1d1);
                }
            }
        });
    }

    @Override
    public void initData() {
        // This address is what login later encrypts into the address_lbs entry.
        address_lbs = getApp().getAdres();
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                startAct(RegisterActivity.class);
                break;
            case R.id.tv_verify:
                // Ignore taps while a code request is pending or the countdown runs.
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
                // Cleared before the request so a quick second tap cannot send another code.
                flag = false;
                sendMessage(phone);
                break;
            case R.id.tv_agreement:
                // Both agreement links open the same web activity, told apart only by title and
                // SERVICE_AGREEMENT "1" or "2".
                bundle = new Bundle();
                bundle.putString("title", "使用协议");
                bundle.putString("SERVICE_AGREEMENT", "1");
                startAct(ServiceAgreementWebActivity.class, bundle);
                break;
            case R.id.tv_agreement2:
                bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("SERVICE_AGREEMENT", "2");
                startAct(ServiceAgreementWebActivity.class, bundle);
                break;
            case R.id.login_btn:
                // Reads the fields again instead of trusting the watcher state, and repeats the
                // checks with a toast for each failure.
                phone = etPhone.getText().toString();
                String code = etVerify.getText().toString();
                if (AppUtil.isEmpty(phone)) {
                    MyToast.show(context, "请输入手机号！");
                    return;
                }
                if (!AppUtil.isMobile(phone)) {
                    MyToast.show(context, "请输入正确的手机号！");
                    return;
                }
                if (AppUtil.isEmpty(code)) {
                    MyToast.show(context, "请输入验证码！");
                    return;
                }
                if (code.length() != 4) {
                    MyToast.show(context, "请输入4位验证码！");
                    return;
                }
                // Encryption exceptions from login are only logged, so the user sees no message.
                try {
                    login(phone, code);
                } catch (Exception e) {
                    Log.e("登陆信息错误i", "登陆信息错误+e" + e);
                    e.printStackTrace();
                }
                break;
        }
    }

    private void login(String phone, String verify) throws Exception {
        Map<String, String> map = new HashMap<>();

        // Each value is turned to bytes with the platform default charset, encrypted by
        // AES_cbc_encrypt with ja and jb, and Base64-encoded with flag 32. The reply is decoded
        // the same way in reverse.
        String encryptedPhone = Base64.encodeToString(AES256.AES_cbc_encrypt(phone.getBytes(), ja.getBytes(), jb.getBytes()), 32);

        String encryptedCode = Base64.encodeToString(AES256.AES_cbc_encrypt(verify.getBytes(), ja.getBytes(), jb.getBytes()), 32);
        // login_type is always "message" on this screen.
        String encryptedLoginType = Base64.encodeToString(AES256.AES_cbc_encrypt("message".getBytes(), ja.getBytes(), jb.getBytes()), 32);
        // Only the address is guarded on its own, so a failure here still lets the request go out.
        try {
            encryptedAddress = Base64.encodeToString(AES256.AES_cbc_encrypt(address_lbs.getBytes(), ja.getBytes(), jb.getBytes()), 32);
        } catch (Exception e) {
            Log.e("获取信息失败", "获取信息失败" + e);
        }

        map.put("phone", encryptedPhone);
        map.put("code", encryptedCode);
        map.put("login_type", encryptedLoginType);
        map.put("address_lbs", encryptedAddress);

        // Only onHandleSuccess is overridden, so request errors fall to BaseObserver's own
        // handling. The observer is handed the progress dialog and the activity's composite
        // disposable.
        ApiUtil.getApiService()
                .login(map)
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String mapJosn) throws Exception{

                        byte[] base_Bytes;
                        // Reverses the request encoding: Base64 decode with flag 32, then AES CBC
                        // decrypt with the same ja/jb bytes, giving JSON text.
                        base_Bytes = Base64.decode(mapJosn.getBytes(), 32);
                        String jiemi = AES256.AES_cbc_decrypt(base_Bytes, ja.getBytes(), jb.getBytes());
                        Log.e("打印解密数据","打印登陆解密数据");
                        // The raw decrypted JSON is stored before parsing, so later readers of
                        // USER_DATA get exactly what was parsed here.
                        myShare.putString("USER_DATA", jiemi);
                        UserBean userBean = JSON.parseObject(jiemi, UserBean.class);                        //通过别名推送给指定用户
                        // First alias is the uid with sequence 1. A second alias, "qt" plus the
                        // phone, is set below with a callback that only logs.
                        JPushInterface.setAlias(context, 1, userBean.getUid() + "");
                        getApp().putValue("parking_pay_succ", true);
                        // MainActivity is started only when getApp().acts holds exactly one entry.
                        if (getApp().acts.size() == 1)
                            startAct(MainActivity.class);

                        JPushInterface.setAlias(context, "qt" + userBean.getPhone(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int code, String alias, Set<String> tags) {
                                Log.e("样例", "样例极光推送别名" + alias);
                            }
                        });

                        MyToast.show(context, "登录成功！");
                        finish();
                    }
                });

    }


    private void sendMessage(String phone) {

        // The phone goes through jiami before sending, and the second argument is an empty string.
        ApiUtil.getApiService()
                .sendCode(jiami(phone), "")
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String o) {
                        Log.e("获取验证码揭秘", "获取验证码揭秘");
                        MyToast.show(context, "短信发送成功");
                        // The countdown starts only after a successful send. onHandleError resets
                        // flag so the user can retry at once.
                        timer.start();
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        flag = true;
                    }
                });
    }

    /**
     * 60000 ms total with 1000 ms ticks. millisUntilFinished 59000 shows "59s", and integer
     * division drops the remainder.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (isFinishing())
                timer.cancel();
            tvVerify.setText(millisUntilFinished / 1000 + "s");
            tvVerify.setTextColor(Color.parseColor("#3E3E3E"));
            tvVerify.setBackgroundResource(R.drawable.sharp_btn_d2d2d2);
        }

        @Override
        public void onFinish() {
            if (isFinishing())
                timer.cancel();
            // Re-enables code requests once the 60 seconds have passed.
            flag = true;
            tvVerify.setText("重新获取");
            tvVerify.setTextColor(Color.parseColor("#F5F5F5"));
            tvVerify.setBackgroundResource(R.drawable.sharp_360_gradient);
        }
    };

    /**
     * Package-private fields shared by the watchers, the click handler and the requests.
     */
    String phone, verify;
    private JSONObject jsonData;
    private String cachedText;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no tick or finish callback touches views after destruction.
        if (timer != null)
            timer.cancel();
    }
}
