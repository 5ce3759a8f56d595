/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday and phone.
 * initData fetches the profile with the login token passed through jiami, runs the reply through
 * jiemi and fills the views. The gender and birthday pickers hand one changed field to userUpdate,
 * which posts it and, if the server returns status 1, chains a second profile fetch that refreshes
 * the same views. A picked avatar is uploaded and shown from its local path. Nickname editing
 * opens EditInfoActivity, and a "refresh" flag in the app store makes onResume reload. Logging out
 * clears stored state and opens SMS login.
 */
package com.mirilia.sharedpark.ui.my;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.UserBean;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseEntity;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.login.SMSLoginActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.HttpUtil;
import com.mirilia.sharedpark.utils.MediaUtil;
import com.mirilia.sharedpark.utils.baseutils.ComUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;
    /**
     * Passed to openGallery as the current selection. onActivityResult declares a local list with
     * the same name, so the picked result is never stored here.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Holds the last jiemi output. If jiemi throws, userInfoJson keeps its earlier value, which is
     * null on the first load.
     */
    private String userInfoJson;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle("编辑资料");
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {
        // The progress dialog and the composite disposable go to BaseObserver, so this request is
        // tracked with the activity's other subscriptions.
        ApiUtil.getApiService().myInfos(jiami(userBean.getLogintoken()))
                .compose(this.compose())
                .subscribe(new BaseObserver<String>(context, this.buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        Log.e("加密数据", "加密数据" + s);
                        try {
                            userInfoJson = jiemi(s);
                            Log.e("解密数据", "解密数据" + jiemi(s));
                        } catch (Exception e) {
                            Log.e("解密数据", "解密数据失败" + e);
                            e.printStackTrace();
                            MyToast.show(PersonInfoActivity.this.context, "数据处理出错");
                            return;
                        }
                        // Parsed with fastjson and read by key. userUpdate reads the same fields
                        // through Gson and UserBean instead.
                        JSONObject json = JSONObject.parseObject(userInfoJson);
                        ComUtil.displayHead(header, ("http://images.example/" + json.getString("face")));
                        if (AppUtil.isNoEmpty(json.getString("nickname"))) {
                            tvNickname.setText(json.getString("nickname"));
                        }
                        // sex 1 shows 男 and 2 shows 女. Any other value leaves the gender text
                        // unchanged.
                        if (json.getInteger("sex") == 1) {
                            tv_gender.setText("男");
                        } else if (json.getInteger("sex") == 2) {
                            tv_gender.setText("女");
                        }
                        if (AppUtil.isNoEmpty(json.getString("hipy"))) {
                            // hipy holds seconds and is multiplied by 1000 to get milliseconds.
                            // For example, 946684800 becomes 946684800000 before it is formatted
                            // as yyyy-MM-dd.
                            tv_birthday.setText(AppUtil.getDateTime(Long.parseLong(json.getString("hipy")) * 1000L, "yyyy-MM-dd"));
                        }
                        if (AppUtil.isNoEmpty(json.getString("phone"))) {
                            tvPhone.setText(json.getString("phone"));
                        }
                    }
                });
    }

    @Override
    public void onViewClick(View v) {
        Bundle b;
        List<String> datas;
        // Only these five ids are handled. A click on any other view does nothing.
        switch (v.getId()) {
            case R.id.header:
                choosePic();
                break;
            case R.id.rl_nickname:
                b = new Bundle();
                // The current nickname goes in the "content" extra, so the editor opens with it
                // filled in.
                b.putString("content", tvNickname.getText().toString());
                startAct(EditInfoActivity.class, b);
                break;
            case R.id.rl_gender:
                datas = new ArrayList<>();
                datas.add("男");
                datas.add("女");
                // The list order fixes the indexes: 0 is 男 and 1 is 女. The empty title leaves the
                // picker header blank.
                conditionSelector(tv_gender, datas, "");
                break;
            case R.id.rl_birthday:
                birthdaySelector(tv_birthday);
                break;
            case R.id.tv_login_out:
                loginOutDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers the case where the key is absent. The flag is removed before
        // reloading, so one set flag causes exactly one reload.
        if (getApp().getValue("refresh") != null && (boolean) getApp().getValue("refresh")) {
            getApp().removeValue("refresh");
            initData();
        }
    }

    /**
     * Calendar months start at zero, so (1900,0,1) is 1 January 1900 and (2100,11,31) is 31
     * December 2100. Together they bound the scrollable range.
     */
    private void birthdaySelector(final TextView view){
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900,0,1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100,11,31);

        // The picked date is not written to the TextView here. tv_birthday only changes once
        // userUpdate re-reads the profile from the server.
        TimePickerView pv = new TimePickerView.Builder(this, (date, v) -> {
            // Runs on confirm. Sends only the token and the new birthday, both passed through
            // jiami.
            Map<String, String> obj = new HashMap<>();
            obj.put("logintoken", jiami(userBean.getLogintoken()));
            // Milliseconds divided by 1000 gives seconds, the same unit initData reads back from
            // hipy.
            obj.put("hipy", jiami(String.valueOf(date.getTime() / 1000L)));
            userUpdate(obj);
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLineSpacingMultiplier(2.5f)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(16)
                .setTitleSize(18)
                .setTitleText("")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(getResources().getColor(R.color.theme_blue))
                .setSubmitColor(getResources().getColor(R.color.theme_blue))
                .setCancelColor(getResources().getColor(R.color.color_999999))
                .setRangDate(startDate,endDate)
                .setDate(Calendar.getInstance())
                .setLabel("年   ", "月   ", "日   ", "时", "分", "秒")
                .isCenterLabel(true)
                .build();
        // The setType flags show only year, month and day. The picker starts at today and is not
        // closed by tapping outside it.
        pv.show();

    }

    /**
     * Formats a date as yyyy-MM-dd, creating a new SimpleDateFormat on each call.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Builds a bottom sheet with camera, album and cancel buttons. Each button dismisses the sheet
     * before it acts.
     */
    private void choosePic() {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View view = getLayoutInflater().inflate(R.layout.choose_pic, null);
        view.findViewById(R.id.camera).setOnClickListener(v -> {
            dialog.dismiss();
            MediaUtil.openCamera(PersonInfoActivity.this);
        });
        view.findViewById(R.id.album).setOnClickListener(v -> {
            dialog.dismiss();
            MediaUtil.openGallery(PersonInfoActivity.this, 1, 2, selectList, false);
        });
        view.findViewById(R.id.cancel).setOnClickListener(view1 -> dialog.dismiss());
        dialog.setContentView(view);
        // Read after setContentView, which attaches the view. Setting the width to the screen's
        // pixel width makes the sheet span the display.
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the picture-selector request is handled here. Any other request code only
            // reaches super.
            case PictureConfig.CHOOSE_REQUEST:
                // A cancelled pick skips the upload.
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, and its file is sent as the multipart
                    // part named "face".
                    String cover = selectList.get(0).getPath();
                    MultipartBody.Part image = HttpUtil.parsePart("face", new File(cover));
                    ApiUtil.getApiService().upUserDetai_face(image)
                            .compose(this.compose())
                            .subscribe(new BaseObserver<String>(context, this.buildProgressDialog(true), getCompositeDisposable()) {
                                @Override
                                public void onHandleSuccess(String pass) {
                                    MyToast.show(PersonInfoActivity.this.context, "保存成功");
                                    // Sets "refresh_thirdly" in the app store, as userUpdate does
                                    // after a successful change.
                                    getApp().putValue("refresh_thirdly", true);
                                    // Shows the local file right away instead of fetching the
                                    // profile again.
                                    ComUtil.displayHead(header, cover);
                                }
                            });
                }
        }
    }

    /**
     * obj holds the jiami'd token plus one changed field. The update and the follow-up profile
     * fetch run as one chain, so the success callback receives the encrypted profile, not the
     * update reply.
     */
    private void userUpdate(Map<String, String> obj) {
        ApiUtil.getApiService().upUserDetai(obj)
                .flatMap((Function<BaseEntity<String>, ObservableSource<BaseEntity<String>>>)  reply-> {
                    Log.e("二次接口需要注意",reply.toString()+"upUserDetai二次接口需要之哟"+reply.getStatus());
                    // Any status other than 1 ends the chain with an error carrying the server's
                    // message. In that case the profile is not fetched and onHandleSuccess does
                    // not run.
                    if (reply.getStatus()==1) {
                        getApp().putValue("refresh_thirdly",true);
                        return ApiUtil.getApiService().myInfos(jiami(userBean.getLogintoken()));
                    }
                    return Observable.error(new Throwable(reply.getMsg()));
                })
                .compose(this.compose())
                .subscribe(new BaseObserver<String>(context, this.buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String result) {
                        MyToast.show(PersonInfoActivity.this.context, "保存成功");
                        try {
                            userInfoJson = jiemi(result);
                            Log.e("解密数据", "解密数据" + jiemi(result));
                        } catch (Exception e) {
                            Log.e("解密数据", "解密数据失败" + e);
                            e.printStackTrace();
                            MyToast.show(PersonInfoActivity.this.context, "数据处理出错");
                            return;
                        }
                        // Parsed into UserBean, then the same display rules as initData apply: 1
                        // or 2 for sex, and hipy in seconds.
                        Gson gson = new Gson();
                        UserBean user = gson.fromJson(userInfoJson, new TypeToken<UserBean>() {
                        }.getType());
                        ComUtil.displayHead(header, ("http://images.example/" + user.getFace()));
                        if (AppUtil.isNoEmpty(user.getNickname())) {
                            tvNickname.setText(user.getNickname());
                        }
                        if (user.getSex() == 1) {
                            tv_gender.setText("男");
                        } else if (user.getSex() == 2) {
                            tv_gender.setText("女");
                        }
                        if (AppUtil.isNoEmpty(user.getHipy())) {
                            tv_birthday.setText(AppUtil.getDateTime(Long.parseLong(user.getHipy()) * 1000L, "yyyy-MM-dd"));
                        }
                        if (AppUtil.isNoEmpty(user.getPhone())) {
                            tvPhone.setText(user.getPhone());
                        }
                    }
                });
    }
    /**
     * A centred confirm dialog. The left button only closes it; the right button logs out.
     */
    private void loginOutDialog() {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View view = getLayoutInflater().inflate(R.layout.layout_alert_login_out, null);
        TextView  msgAlertView = view.findViewById(R.id.tv_msgAlertView);
        view.findViewById(R.id.tv_titleAlertView).setVisibility(View.GONE);
        msgAlertView.setText("您是否要退出？");
        view.findViewById(R.id.tv_leftAlertView).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_rightAlertView).setOnClickListener(v -> {
            dialog.dismiss();
            // Logout order: remove the push alias, clear myShare, open SMS login, then clear the
            // app store.
            JPushInterface.deleteAlias(context,1);
            myShare.clear();
            startAct(SMSLoginActivity.class);
            getApp().clear();
        });
        dialog.setContentView(view);
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Used for gender. The index of the confirmed option selects the value from data; 男 sends "1"
     * and any other value sends "2", both through jiami.
     */
    @SuppressWarnings("unchecked")
    private void  conditionSelector(final TextView view, final List<String> data, String title) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            String value = data.get(options1);
            Map<String, String> obj = new HashMap<>();
            obj.put("logintoken", jiami(userBean.getLogintoken()));
            if (value.equals("男")) {
                obj.put("sex", jiami("1"));
            } else {
                obj.put("sex", jiami("2"));
            }
            userUpdate(obj);
        })
                .setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD))
                .setLineSpacingMultiplier(2.5f)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText(title)
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(getResources().getColor(R.color.theme_blue))
                .setSubmitColor(getResources().getColor(R.color.theme_blue))
                .setCancelColor(getResources().getColor(R.color.color_999999))
                .setContentTextSize(15)
                .setLinkage(false)//设置是否联动
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .build();
        // The single list fills the only column. Linkage and cycling are off, and index 0 starts
        // selected.
        pvOptions.setPicker(data);
        pvOptions.show();
    }
}
