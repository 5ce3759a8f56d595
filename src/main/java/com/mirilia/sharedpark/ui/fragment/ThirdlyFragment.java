/*
 * Shows the signed-in user's profile page: avatar, nickname, parking, car, verification and
 * agreement status, plus a dot for news. initData chains two service calls. First, userNews, whose
 * payload is passed through jiemi and drives the dot via uiHandler. Then, only when that entity's
 * status is 1, myInfos, whose string result is passed through jiemi, parsed into a UserBean and
 * written into the bound views. The bean field keeps the last parsed user so clicks and the
 * Handler can read it later. Loads run from onStartData, and again from onResume when the app-wide
 * "refresh_thirdly" flag is true.
 */
package com.mirilia.sharedpark.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.UserBean;
import com.mirilia.sharedpark.common.BaseFragment;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseEntity;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.my.AuthenticationAct;
import com.mirilia.sharedpark.ui.my.FeedbackActivity;
import com.mirilia.sharedpark.ui.my.GroundLockAdminActivity;
import com.mirilia.sharedpark.ui.my.MessageActivity;
import com.mirilia.sharedpark.ui.my.MyParkingActivity;
import com.mirilia.sharedpark.ui.my.MyWalletActivity;
import com.mirilia.sharedpark.ui.my.ParkingLotAdminActivity;
import com.mirilia.sharedpark.ui.my.PersonInfoActivity;
import com.mirilia.sharedpark.ui.my.SettingActivity;
import com.mirilia.sharedpark.ui.my.UserAgreementAct;
import com.mirilia.sharedpark.ui.search.UserhelpActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.ComUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ThirdlyFragment extends BaseFragment {

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;

    /**
     * Set in onInitView and released in onDestroyView; the fields bound through it are null
     * outside that window.
     */
    Unbinder unbinder;

    @BindView(R.id.my_wallet)
    RelativeLayout myWallet;

    @BindView(R.id.rl_my_message)
    RelativeLayout rlMyMessage;
    @BindView(R.id.rl_my_parking)
    RelativeLayout rlMyParking;
    @BindView(R.id.tv_parking)
    TextView tvParking;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    @BindView(R.id.tv_my_parking_lot)
    TextView tvMyParkingLot;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tv_dot)
    TextView tvDot;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.rl_my_car)
    RelativeLayout rlMyCar;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.tv_my_car_number)
    TextView tvMyCarNumber;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.tv_authentication)
    TextView tvAuthentication;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.tv_radius)
    TextView tv_radius;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    /**
     * Payload of the last userNews response after jiemi, parsed as JSON; only its "status" entry
     * is read, to choose the dot message.
     */
    private JSONObject newsJson;
    JSONObject jsonObject;
    /**
     * Set from jiemi(response) in onHandleSuccess. If that call throws, the load ends as a failed one
     * and the page keeps what it showed.
     */
    private  String userInfoJson;
    private String versionCode;

    public static ThirdlyFragment newInstance() {
        return new ThirdlyFragment();
    }



    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flg_thirdly, container, false);
        // Binding must follow inflation so every bound field and click target points into this
        // view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears bound fields and click listeners; a second unbind without a new bind fails with
        // an exception.
        unbinder.unbind();
    }

    @Override
    public void initView() {
        // Gives bean a non-null empty value before any load finishes, so an early agreement click
        // or Handler message has an object to read.
        bean = new UserBean();

    }

    @Override
    public void onStartData() {
        Log.e("OnStart ","OnStrart刷新");
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("刷新", "刷新APP，OnResume");
        // The flag lives in the app-wide store, and an absent key means no reload was requested,
        // hence the null check first; a stored value that is not a Boolean fails the cast.
        if (getApp().getValue("refresh_thirdly") != null) {
            boolean refresh = (boolean) getApp().getValue("refresh_thirdly");
            if (refresh == true) {
                Log.e("刷新", "刷新APP，OnResume" + refresh);
                // Removed before reloading so one set flag causes one reload, not one on every
                // resume.
                getApp().removeValue("refresh_thirdly");
                initData();
            }
        }
    }

    /**
     * Last user read from myInfos, replaced on each successful load and read by uiHandler case 2
     * and by the agreement click.
     */
    UserBean bean;

    /**
     * Same two-call chain as initData but without the news dot handling, and it parses the result
     * with fastjson rather than Gson.
     */
    private void initDatas() {

        ApiUtil.getApiService()
                .userNews(jiami(userBean.getLogintoken()))
                .flatMap(
                        new Function<BaseEntity, Observable<BaseEntity>>() {
                            @Override
                            public Observable<BaseEntity> apply(BaseEntity baseEntity) throws Exception {
                                // Only status 1 lets the chain go on to myInfos; any other status
                                // becomes an error carrying the server message, so the views keep
                                // their old values.
                                if (baseEntity.getStatus() == 1) {
                                    return (Observable) ApiUtil.getApiService().myInfos(jiami(userBean.getLogintoken()));
                                }
                                return Observable.error(new Throwable(baseEntity.getMsg()));
                            }
                        }
                )
                .compose(this.compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String response) {
                        // The local userBean shadows the one whose login token started the
                        // request; only the bean field is replaced.
                        UserBean userBean = JSON.toJavaObject(JSONObject.parseObject(jiemi(response)), UserBean.class);
                        Log.e("刷新成功", "涮洗成功" + userBean.getParking_name());
                        ThirdlyFragment.this.bean = userBean;
                        // The avatar address is a fixed host prefix joined with the face value; by
                        // Java string concatenation a null face yields a path ending in "null".
                        ComUtil.displayHead(ivHeader, "http://api.example/" + userBean.getFace());
                        tvNickname.setText(userBean.getNickname());

                        Log.e("打印名称", "打印名称" + userBean.getParking_name());
                        // A blank parking name hides the whole parking row instead of showing an
                        // empty label.
                        if (AppUtil.isNoEmpty(userBean.getParking_name())) {
                            tvParking.setText(userBean.getParking_name());
                            tvParking.setVisibility(View.VISIBLE);
                            rlMyParking.setVisibility(View.VISIBLE);
                        } else {
                            rlMyParking.setVisibility(View.GONE);
                        }
                        if (AppUtil.isNoEmpty(userBean.getBrand())) {
                            tvCarNumber.setText(userBean.getBrand());
                            rlMyCar.setVisibility(View.VISIBLE);
                        } else {
                            rlMyCar.setVisibility(View.GONE);
                        }
                        // Authentication 1 sets the first label and stores PASSED as true; 2 and
                        // every other value store false, each with its own label.
                        if (userBean.getAuthentication() == 1) {
                            tvAuthentication.setText("已认证");
                            myShare.putBoolean("PASSED", true);
                        } else if (userBean.getAuthentication() == 2) {
                            tvAuthentication.setText("审核中");
                            myShare.putBoolean("PASSED", false);

                        } else {
                            tvAuthentication.setText("未认证");
                            myShare.putBoolean("PASSED", false);

                        }
                        // Only agreement 1 shows text; any other value clears the label.
                        if (userBean.getAgreement() == 1) {
                            tvAgreement.setText("已同意");
                        } else {
                            tvAgreement.setText("");
                        }

                    }
                });
    }
    /**
     * A Handler built with no Looper argument uses the Looper of the thread that creates the
     * fragment, so apply in the chain can post view changes here instead of touching views from
     * whatever thread it runs on. Message 1 shows the news dot, 3 hides it, and 2 redraws the
     * parking row from bean.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tvDot.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Reads bean, so it shows whatever the last successful load stored, or the
                    // empty bean from initView.
                    if (AppUtil.isNoEmpty(bean.getParking_name())) {
                        tvParking.setText(bean.getParking_name());
                        tvParking.setVisibility(View.VISIBLE);
                        rlMyParking.setVisibility(View.VISIBLE);
                    } else {
                        rlMyParking.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    tvDot.setVisibility(View.GONE);
                    break;
            }
        }
    };
    @Override
    public void initData() {
        ApiUtil.getApiService()
                .userNews(jiami(userBean.getLogintoken()))
                .flatMap(new Function<BaseEntity, Observable<BaseEntity>>() {
                    @Override
                    public Observable<BaseEntity> apply(BaseEntity baseEntity) throws Exception {
                        // A null data value throws here, outside the try, and ends the chain in
                        // error before myInfos is called.
                        String data = ((String) baseEntity.getData()).toString();
                        Log.e("获取userNews", data + "获取userNews" + baseEntity.getStatus());
                        // Errors while reading the news payload are only logged, so a bad payload
                        // leaves the dot as it was and the chain still reaches the status check
                        // below.
                        try {
                            newsJson = JSONObject.parseObject(jiemi(data));
                            Log.e("获取userNews", "获取---确-----" + newsJson.getString("status"));
                            // Example: a payload whose status is "1" sends message 1 and shows the
                            // dot; "0" or any other value sends 3 and hides it. A missing status
                            // throws inside the try and is caught.
                            if (newsJson.getString("status").equals("1")) {
                                uiHandler.sendEmptyMessage(1);
                                Log.e("获取userNews", "获取---正确-----" + newsJson.getString("status"));
                            } else {
                                uiHandler.sendEmptyMessage(3);
                                Log.e("获取userNews", "获取--------" + newsJson.getInteger("status"));
                            }
                        } catch (Exception e) {
                            Log.e("获取userNews", "获取错误--------" + e);
                        }
                        Log.e("二次接口需要注意", baseEntity.toString() + "获取userNews二次接口需要之哟" + baseEntity.getStatus());
                        // The outer entity's status, not the news payload's, decides whether
                        // myInfos runs.
                        if (baseEntity.getStatus() == 1) {
                            return (Observable) ApiUtil.getApiService().myInfos(jiami(userBean.getLogintoken()));
                        }
                        return Observable.error(new Throwable(baseEntity.getMsg()));
                    }
                })
                .compose(this.compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), this.getCompositeDisposable()) {
                    @Override
                    public void onNext(BaseEntity<String> value) {
                        // Calling super first keeps BaseObserver's handling of the entity; the log
                        // only follows it.
                        super.onNext(value);
                        Log.e("打印登录前", "打印登录前" +value);
                    }
                    @Override
                    public void onHandleSuccess(String response) {
                        try {
                             userInfoJson = jiemi(response);
                           Log.e("解密数据", "解密数据" + jiemi(response));
                        } catch (Exception e) {
                            Log.e("解密数据","解密数据失败"+ e);
                            e.printStackTrace();
                            throw e;
                        }

                        Gson gson = new Gson();
                        // Gson reads the decoded text into a UserBean through a TypeToken; the
                        // view updates below match those in initDatas.
                        UserBean userBean = gson.fromJson(userInfoJson, new TypeToken<UserBean>() {
                        }.getType());
                        Log.e("刷新成功", userBean.getParking_name()+"涮洗成功" + response.toString());
                        ThirdlyFragment.this.bean = userBean;
                        ComUtil.displayHead(ivHeader, "http://api.example/" + userBean.getFace());
                        tvNickname.setText(userBean.getNickname());
                        if (AppUtil.isNoEmpty(userBean.getParking_name())) {
                            rlMyParking.setVisibility(View.VISIBLE);
                            tvParking.setText(userBean.getParking_name());
                            tvParking.setVisibility(View.VISIBLE);
                        } else {
                            rlMyParking.setVisibility(View.GONE);
                        }
                        if (AppUtil.isNoEmpty(userBean.getBrand())) {
                            tvCarNumber.setText(userBean.getBrand());
                            rlMyCar.setVisibility(View.VISIBLE);
                        } else {
                            rlMyCar.setVisibility(View.GONE);
                        }
                        if (userBean.getAuthentication() == 1) {
                            tvAuthentication.setText("已认证");
                            myShare.putBoolean("PASSED", true);
                        } else if (userBean.getAuthentication() == 2) {
                            tvAuthentication.setText("审核中");
                            myShare.putBoolean("PASSED", false);

                        } else {
                            tvAuthentication.setText("未认证");
                            myShare.putBoolean("PASSED", false);
                        }
                        if (userBean.getAgreement() == 1) {
                            tvAgreement.setText("已同意");
                        } else {
                            tvAgreement.setText("");
                        }
                    }
                });
    }

    @Override
    @OnClick({R.id.rl_setting, R.id.iv_header, R.id.tv_nickname, R.id.my_wallet, R.id.rl_my_parking, R.id.rl_my_message, R.id.rl_feedback, R.id.rl_use_help, R.id.rl_user_agreement,R.id.rl_authentication,R.id.ground_lock_admin,R.id.parking_lot_admin})
    public void onViewClick(View v) {
        // Each id maps to one screen; the header image and the nickname both open the personal
        // info screen, and unlisted ids fall through the empty default.
        switch (v.getId()) {
            case R.id.rl_setting:
                startAct(SettingActivity.class);
                break;
            case R.id.iv_header:
            case R.id.tv_nickname:
                startAct(PersonInfoActivity.class);
                break;
            case R.id.my_wallet:
                startAct(MyWalletActivity.class);
                break;
            case R.id.rl_my_parking:
                startAct(MyParkingActivity.class);
                break;
            case R.id.rl_my_message:
                startAct(MessageActivity.class);
                break;
            case R.id.rl_feedback:
                startAct(FeedbackActivity.class);
                break;
            case R.id.rl_use_help:
                startAct(UserhelpActivity.class);
                break;
            case R.id.rl_user_agreement:
                // The bundle carries "agreement" = 1 only when the current bean says so; otherwise
                // it goes out empty.
                Bundle bundle = new Bundle();
                if (bean.getAgreement() == 1)
                    bundle.putInt("agreement", 1);
                startAct(UserAgreementAct.class, bundle);
                break;
            case R.id.rl_authentication:
                startAct(AuthenticationAct.class);
                break;
            case R.id.ground_lock_admin://地锁管理
                startAct(GroundLockAdminActivity.class);
                break;
            case R.id.parking_lot_admin:
                startAct(ParkingLotAdminActivity.class);
                break;
                default:
        }

    }
}
