/*
 * Collects a 6-digit payment password and then submits one of three requests, chosen by the launch
 * bundle. With no bundle it pays a deposit; a bundle with s_id makes a short-term order, and any
 * other bundle makes a regular order. Every request field, password included, is passed through
 * jiami first. After a successful order the screen either opens PayResultActivity with payType 1
 * (when the bundle's page is 1) or posts a pay_for_parking event and finishes. A successful
 * deposit posts a deposit event and finishes, and the forget link opens PayPWForgetActivity.
 */
package com.mirilia.sharedpark.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.maning.pswedittextlibrary.MNPasswordEditText;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class PayPasswordActivity extends BaseActivity {
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.et_password)
    MNPasswordEditText etPassword;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_password);
        ButterKnife.bind(this);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget:
                startAct(PayPWForgetActivity.class);
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitle("输入支付密码");
        setHeaderLeft(R.mipmap.ic_back);
        etPassword.setOnPasswordChangeListener(passwordText -> {
            // Acts only when the sixth digit arrives; shorter input sends nothing.
            if (passwordText.length() == 6){
                // No bundle means the screen was opened for the deposit flow rather than for an
                // order.
                if(getBundle() != null) {
                    try {
                        Log.e("短期","短期"+getBundle().toString());
                        Log.e("短期预定","短期预定-------------"+getBundle().getString("s_id"));
                        // A non-null s_id selects the short-term endpoint: a bundle with p_id and
                        // s_id goes to goToPayShort, and one with only p_id goes to goToPay.
                        if (getBundle().getString("s_id") != null) {
                            goToPayShort(getBundle(),passwordText);
                        }else {
                            goToPay(getBundle(),passwordText);
                        }
                    }catch (Exception e){
                        Log.e("获取秘闻失败,","获取秘闻失败"+e);
                    }
                }else {//缴纳押金
                    gotoPayDeposit(passwordText);
                }
            }
        });
        // Opens the soft keyboard on the password field so the user can type right away.
        ComUtil.showSoftInputFromWindow(this, etPassword);
    }

    private void gotoPayDeposit(String payPassword) {
        // The token, the password and the fixed amount string each go through jiami before the
        // deposit call.
        ApiUtil.getApiService().deposit(jiami(userBean.getLogintoken()),jiami(payPassword),jiami("300"))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true),getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String result) {
                        Log.e("长期支付","长期支付deposit"+jiemi(result));
                        // Posts with the tag "deposit" for simple-eventbus subscribers registered
                        // on that tag, then closes this screen.
                        EventBus.getDefault().post("缴纳押金成功","deposit");//缴纳
                        finish();
                    }
                });
    }

    private void goToPay(Bundle bundle,String password) {

        Log.e("入","买入------------"+bundle.toString());
        Log.e("获取买入失败的原因","获取买入失败的原因"+bundle.getString("p_id")+bundle.getString("start_time")+bundle.getString("end_time")+"钱"+bundle.getString("money"));

        // A missing key gives null from getString, and that null is passed to jiami as it is.
        Map<String, String> map = new HashMap<>();
        map.put("p_id", jiami(bundle.getString("p_id")));
        map.put("start_time", jiami(bundle.getString("start_time")));
        map.put("end_time",jiami(bundle.getString("end_time")));
        map.put("money", jiami(bundle.getString("money")));
        map.put("pay_type", jiami(bundle.getString("pay_type")));
        map.put("body", jiami(bundle.getString("body")));
        map.put("pay_password", jiami(password));

        ApiUtil.getApiService().addorder_1(map)
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true),getCompositeDisposable()) {

                    @Override
                    public void onHandleSuccess(String result) {//接口返回时
                        Log.e("addorder_1 ","addorder_1 接口返回"+jiemi(result));

                        // page defaults to 0, so a caller that omits it gets the event-and-finish
                        // path; only page == 1 opens the result screen.
                        if (bundle.getInt("page", 0) == 1) {
                            Bundle bundleResult = new Bundle();
                            bundleResult.putInt("payType", 1);
                            bundleResult.putString("title", "支付成功");
                            startAct(PayResultActivity.class, bundleResult);
                        } else {
                            // The string "3,支付成功" is the event payload, and pay_for_parking is the
                            // tag that subscribers match on.
                            EventBus.getDefault().post("3,支付成功", "pay_for_parking");
                            finish();
                        }
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        Log.e("addorder_1 ",message+"addorder_1 失败接口返回"+jiemi(message));
                    }
                });

    }

    private void goToPayShort(Bundle bundle,String password) {

        Log.e("短期买入","短期买入------------"+bundle.toString());

        // Same fields as goToPay plus s_id, sent to addorder_Short.
        Map<String, String> map = new HashMap<>();
        map.put("p_id", jiami(bundle.getString("p_id")));//p_id
        map.put("s_id", jiami(bundle.getString("s_id")));
        map.put("start_time", jiami(bundle.getString("start_time")));
        map.put("end_time",jiami(bundle.getString("end_time")));
        map.put("money", jiami(bundle.getString("money")));//金额
        map.put("pay_type", jiami(bundle.getString("pay_type")));
        map.put("body", jiami(bundle.getString("body")));
        map.put("pay_password", jiami(password));//密码

        ApiUtil.getApiService().addorder_Short(map)
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true),getCompositeDisposable()) {

                    @Override
                    public void onHandleSuccess(String result) {//接口返回时
                        Log.e("短期预定成功","短期预定续租成功"+result);
                        if (bundle.getInt("page", 0) == 1) {
                            Bundle bundleResult = new Bundle();
                            bundleResult.putInt("payType", 1);
                            bundleResult.putString("title", "支付成功");
                            startAct(PayResultActivity.class, bundleResult);
                        } else {
                            EventBus.getDefault().post("3,支付成功", "pay_for_parking");
                            finish();
                        }
                    }
                });

    }



}
