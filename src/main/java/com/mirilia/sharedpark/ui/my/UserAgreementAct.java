/*
 * Shows an agreement page loaded from the server and lets the user accept it with a checkbox and a
 * button. initView records the start time in curTime and starts a one-second timer on the main
 * thread. initData fetches the text with protocol(jiami("3")), passes the reply through jiemi,
 * parses it into an Agreement and loads its context into the web view as HTML. onViewClick sends
 * agreement(jiami("1")) only when the box is checked, at least 30 seconds have passed since
 * curTime and no request has gone out yet. On status 1 it chains myInfos, then shows a toast and
 * finishes.
 */
package com.mirilia.sharedpark.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.Agreement;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseEntity;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.web.MyWebView;
import com.mirilia.sharedpark.utils.baseutils.MyToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * desc:
 * 用户协议
 */
public class UserAgreementAct extends BaseActivity {


    /**
     * These three fields are assigned by ButterKnife.bind in onCreate through
     * UserAgreementAct_ViewBinding, so they are null until that call.
     */
    @BindView(R.id.bridge_webview)
    MyWebView webView;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    /**
     * Holds the bundle's "type" value, or 0 when there is no bundle or no such key.
     */
    int type = 0;
    boolean timerTicked = false;
    /**
     * Start of the reading period, set in initView; onViewClick measures the 30-second minimum
     * from here.
     */
    private long curTime;
    private boolean agreeSent = false;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // The layout must be set before ButterKnife.bind, because the binder finds the required
        // views in the window's decor view and fails if any is missing.
        setContentView(R.layout.activity_user_agreement);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("用户协议");
        setHeaderLeft(R.mipmap.ic_back);
        if (getBundle() != null) {
            type = getBundle().getInt("type", 0);
        }
        // The reading time counts from initView, not from when the agreement text finishes
        // loading.
        curTime = System.currentTimeMillis();

        // Every tick sets timerTicked to true and, if the box is already checked, switches the
        // button to its enabled background. After the first second, timerTicked stays true.
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                timerTicked = true;
                if (cbAgreement.isChecked() && timerTicked) {
                    tvRecharge.setBackgroundResource(R.drawable.sharp_btn_gradient);
                }
            }
        });
    }

    @Override
    public void initData() {
        webView.initWebView();
        // With "agreement" set to 1 the page is view-only, so neither the checkbox nor the accept
        // button can be used.
        if (getBundle() != null && getBundle().getInt("agreement", 0) == 1) {
            cbAgreement.setVisibility(View.GONE);
            tvRecharge.setVisibility(View.GONE);
        }
        // The null progress-dialog argument means no dialog is shown while loading, and the
        // subscription is added to the activity's composite disposable.
        ApiUtil.getApiService().protocol(jiami("3")).compose(this.<BaseEntity<String>>compose()).subscribe(new BaseObserver<String>(context, null, getCompositeDisposable()) {
            @Override
            public void onHandleSuccess(String data) {
                Agreement agreement = JSON.toJavaObject(JSONObject.parseObject(jiemi(data)), Agreement.class);
                // When the context is empty, nothing is loaded and the web view stays blank.
                if (!TextUtils.isEmpty(agreement.getContext())) {
                    webView.getSettings().setDefaultTextEncodingName("UTF -8");
                    // A null encoding tells loadData that the data is not base64, and the charset
                    // comes from the MIME type.
                    webView.loadData(agreement.getContext(), "text/html; charset=UTF-8", null);
                }
            }
        });


    }

    @Override
    public void onViewClick(View v) {
        // Computed once per click, before the switch, and used only by the accept branch.
        long elapsed = System.currentTimeMillis() - curTime;
        switch (v.getId()) {
            case R.id.tv_recharge:
                Log.e("获取 协议 flag", "获取flag" + timerTicked);
                if (!cbAgreement.isChecked()) {
                    MyToast.show(context, "请阅读并同意此协议");
                    return;
                }
                // agreeSent is set once the request goes out, so later taps return without sending
                // it again.
                if (!agreeSent) {//重复点击
                    // Integer division truncates, so 29,999 ms counts as 29 seconds and is still
                    // refused. At 12,400 ms the toast reports 30 - 12 = 18 seconds left.
                    long elapsedSeconds = elapsed / 1000;
                    if (elapsedSeconds >= 30) {
                        // Set before subscribing, so a second tap while the request is still
                        // pending already returns.
                        agreeSent = true;
                        // The second request runs only when the first returns status 1, after the
                        // app-level "refresh_thirdly" flag is stored. Any other status becomes an
                        // error carrying the server message, so onHandleSuccess is skipped and the
                        // activity stays open.
                        ApiUtil.getApiService().agreement(jiami("1")).flatMap(new Function<BaseEntity<String>, ObservableSource<BaseEntity<String>>>() {
                            @Override
                            public ObservableSource<BaseEntity<String>> apply(BaseEntity<String> baseEntity) throws Exception {
                                Log.e("二次接口需要注意", baseEntity.toString() + "agreement二次接口需要之哟" + baseEntity.getStatus());
                                if (baseEntity.getStatus() == 1) {
                                    getApp().putValue("refresh_thirdly", true);
                                    return ApiUtil.getApiService().myInfos(jiami(userBean.getLogintoken()));
                                } else {
                                    return Observable.error(new Throwable(baseEntity.getMsg()));
                                }
                            }
                        }).compose(compose()).subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                            @Override
                            public void onHandleSuccess(String data) {
                                // Reached only after both the agreement and myInfos requests have
                                // succeeded.
                                MyToast.show(UserAgreementAct.this.context, "已同意");
                                finish();
                            }
                        });
                    } else {
                        MyToast.show(context, "请认真阅读此协议至少30秒，剩余" + ((30 - elapsedSeconds)) + "秒");
                    }
                } else {
                    // Returning here, instead of breaking, skips nothing else; both paths leave
                    // the method.
                    return;
                }

                break;
            case R.id.cb_agreement:
                // The background changes only once the timer's first tick has set timerTicked.
                if (cbAgreement.isChecked() && timerTicked) {
                    tvRecharge.setBackgroundResource(R.drawable.sharp_btn_gradient);
                }
                break;
        }
    }
}
