/*
 * Collects a user's real name, ID card number, plate number, vehicle height, plate color and ID
 * and vehicle photos, then submits them as one multipart request. On load, initData fetches the
 * profile through myInfos. If the user is already authenticated, the fields are filled and
 * disabled, and userType becomes 1, which blocks both photo picking and submission. Picking a
 * photo runs from onViewClick, which sets type, to choosePic, which opens the camera or gallery,
 * to onActivityResult, which appends the picked media to the list for that type. onRightClick
 * validates the form, passes each value through jiami and uploads it; on status 1 it chains a
 * second myInfos call.
 */
package com.mirilia.sharedpark.ui.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.UserBean;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseEntity;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.DesUtils;
import com.mirilia.sharedpark.utils.HttpUtil;
import com.mirilia.sharedpark.utils.MediaUtil;
import com.mirilia.sharedpark.utils.baseutils.ComUtil;
import com.mirilia.sharedpark.utils.baseutils.CommonDialog;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 身份认证
 */
public class AuthenticationAct extends BaseActivity {

    /**
     * Front ID photo slot. Tapping it picks an image with type 1; iv_id_imgs uses type 2 and
     * iv_carId_img uses type 3.
     */
    ImageView iv_id_img;
    ImageView iv_id_imgs;
    ImageView iv_carId_img;
    EditText et_Car_num;

    /**
     * Holds the jiemi output of the chained profile reply on success, or the DesUtils.decode
     * output of the error message on failure.
     */
    private String replyJson;

    EditText et_idCard_num;

    /**
     * Profile JSON from the initData request after jiemi, parsed into a UserBean to decide between
     * edit mode and read-only mode.
     */
    private String userInfoJson;

    /**
     * Picked media for slots 1, 2 and 3. Each pick appends, and each list is also handed to
     * openGallery as the current selection. Submission needs lists 1 and 3 to be non-empty and
     * uploads the last entry of each.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();

    /**
     * 0 means not yet authenticated. initData sets it to 1 once the profile shows authentication,
     * and any non-zero value makes the submit and photo taps return early.
     */
    private int userType = 0;

    /**
     * Becomes true on the first vehicle-photo tap, before the dialog is answered, so later taps
     * open the picker directly even if the first dialog was cancelled.
     */
    private Boolean confirmShown = false;
    /**
     * Slot targeted by the current pick (1, 2 or 3). choosePic's album branch and onActivityResult
     * both read it, so it must be set before choosePic runs.
     */
    private int type;
    /**
     * These four fields hold the jiami outputs of the form values. onRightClick sets them and
     * sends them as request bodies.
     */
    private String car_nums;
    private String names;
    private String id_nums;
    private String car_heights;
    private String etp;
    private String ytp;
    /**
     * Plate color code sent to the server: 1 for blue, 3 for yellow and 6 for green. It stays 1 if
     * no color is ever picked.
     */
    private int cartype = 1;
    private TextView er_color;
    private LinearLayout l_color;

    EditText et_Car_height;
    EditText et_name;

    /**
     * Binds the views and makes the color row open a three-option picker. For authenticated users,
     * initData later replaces this listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_ces);
        iv_id_img = findViewById(R.id.iv_id_img);
        iv_id_imgs = findViewById(R.id.iv_id_imgs);
        iv_carId_img = findViewById(R.id.iv_carId_img);
        et_Car_num = findViewById(R.id.et_Car_num);
        et_idCard_num = findViewById(R.id.et_idCard_num);
        et_Car_height = findViewById(R.id.et_Car_height);
        et_name = findViewById(R.id.et_name);
        l_color = findViewById(R.id.l_color);
        er_color = findViewById(R.id.er_color);
        l_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                list.add("蓝色");
                list.add("黄色");
                list.add("绿色");
                conditionSelector(er_color, list, "颜色选择");
            }
        });
    }

    @Override
    public void initView() {
        setTitle("身份认证");
        setHeaderLeft(R.mipmap.ic_back);

    }


    /**
     * Header right button, which initData shows only for unauthenticated users. The checks run in
     * order, and the first one that fails shows a toast and stops the submission.
     */
    @Override
    public void onRightClick(View view) {


        if (userType != 0) {
            return;
        }


        String realName = et_name.getText().toString().trim();
        String idCardNum = et_idCard_num.getText().toString().trim();
        String carNum = et_Car_num.getText().toString().trim();
        String carHeight = et_Car_height.getText().toString().trim();
        if (realName.isEmpty()) {
            MyToast.show(context, "请输入真实姓名");
            return;
        }
        if (idCardNum.isEmpty()) {
            MyToast.show(context, "请输入身份证号");
            return;
        }
        // The ID format check runs only after the empty check, so an empty field gets the more
        // specific prompt.
        if (!AppUtil.isIdentity(idCardNum)) {
            MyToast.show(context, "请输入正确的身份证号");
            return;
        }
        if (carNum.isEmpty()) {
            MyToast.show(context, "请输入车牌号");
            return;
        }
        if (carHeight.isEmpty()) {
            MyToast.show(context, "请输入车高");
            return;
        }
        Log.e("车牌长度", "长度" + carNum.length());
        // isPlateNo receives the EditText itself, not the trimmed carNum string checked above.
        if (!AppUtil.isPlateNo(et_Car_num)) {
            MyToast.show(context, "请输入正确的车牌号");
            return;
        }
        // The front ID photo (list 1) and the vehicle photo (list 3) are required. The back ID
        // photo (list 2) is not checked here.
        if (selectList1.size() == 0 || selectList3.size() == 0) {
            MyToast.show(context, "证件照不能为空");
        } else {
            // If jiami throws, the error is only logged, and the request below is built from
            // whatever the four fields currently hold.
            try {
                // Spaces are removed from the plate before jiami, so "A 12345" and "A12345"
                // produce the same input.
                car_nums = jiami(carNum.replace(" ", ""));
                names = jiami(realName);
                id_nums = jiami(idCardNum);
                car_heights = jiami(carHeight);
                Log.e("解密数据", "解密数据");
            } catch (Exception e) {
                Log.e("解密数据", "解密数据失败" + e);
                e.printStackTrace();
            }

            Log.e("获取加密", "获取加密文件" + selectList1.get(0).getPath());
            Log.e("获取加密", "获取加密文件--------------------" + new File(selectList1.get(0).getPath()).toString());
            Log.e("获取身份认证车牌", "获取认证车牌" + car_nums);
            car_nums.replaceAll(" ", "");
            Log.e("获取身份认证车牌", "获取认证车牌--------" + car_nums);


            Log.e("获取上传的车牌", "cartype" + cartype);
            // cartype is re-derived from the displayed color text. If the text matches none of the
            // three, for example when nothing was picked, cartype keeps its current value. Picking
            // 黄色 gives 3.
            if (er_color.getText().toString().equals("蓝色")) {
                cartype = 1;//蓝牌
            } else if (er_color.getText().toString().equals("绿色")) {
                cartype = 6;//绿牌
            } else if (er_color.getText().toString().equals("黄色")) {
                cartype = 3;//黄牌
            }

            Log.e("获取信息获取选中的type", selectList3.get(0).getCutPath().toString() + "获取上传信息------------------" + selectList1.get(0).getCutPath().toString());

            // The form parts go in this order: plate, name, ID, height, then jiami of the color
            // code. The two file parts use each list's last entry by cut path: num_positive_img
            // from list 1 and num_side_img from list 3.
            ApiUtil.getApiService().authentication(
                    RequestBody.create(null, car_nums),
                    RequestBody.create(null, names),
                    RequestBody.create(null, id_nums),
                    RequestBody.create(null, car_heights),
                    RequestBody.create(null, jiami(cartype + "")),
                    HttpUtil.parsePart("num_positive_img", new File(selectList1.get(selectList1.size() - 1).getCutPath().toString())),
                    HttpUtil.parsePart("num_side_img", new File(selectList3.get(selectList3.size() - 1).getCutPath().toString())))
                    .flatMap(new Function<BaseEntity<String>, ObservableSource<BaseEntity<String>>>() {
                        @Override
                        public ObservableSource<BaseEntity<String>> apply(BaseEntity<String> baseEntity) throws Exception {
                            Log.w("获取上传", "获取上传信息" + baseEntity.toString());
                            Log.e("二次接口需要注意", baseEntity.toString() + "authentication二次接口需要之哟" + baseEntity.getStatus());
                            // Status 1 sets the app flag refresh_thirdly and chains a profile
                            // fetch. Any other status becomes an error carrying the server
                            // message, which reaches onHandleError.
                            if (baseEntity.getStatus() == 1) {
                                getApp().putValue("refresh_thirdly", true);
                                return ApiUtil.getApiService().myInfos(jiami(userBean.getLogintoken())); // 返回获取字段进行二次查询
                            }
                            return Observable.error(new Throwable(baseEntity.getMsg()));
                        }
                    })
                    .compose(compose())
                    .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {

                        @Override
                        public void onHandleSuccess(String s) {
                            // The chained profile reply goes through jiemi before Gson parses it
                            // into a UserBean.
                            try {
                                replyJson = jiemi(s);
                                Log.e("解密数据", "解密数据");
                            } catch (Exception e) {
                                Log.e("解密数据", "解密数据失败" + e);
                                e.printStackTrace();
                            }

                            UserBean user = new Gson().fromJson(replyJson, new TypeToken<UserBean>() {
                            }.getType());

                            //未注册协议显示协议
                            if (user.getAgreement() != 1) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                startAct(UserAgreementAct.class, bundle);
                            }

                            MyToast.show(context, "提交成功");
                            finish();
                        }

                        @Override
                        public void onHandleError(int status, String message) {
                            // The base handler runs first. The decoded message is then only stored
                            // and logged, and the screen stays open for another attempt.
                            super.onHandleError(status, message);
                            Log.e("获取  认证 失败 信息", status + "获取 认证 失败信息" + message);
                            try {
                                replyJson = DesUtils.decode(message);
                                Log.e("解密数据", "解密数据message----------------" + DesUtils.decode(message));
                            } catch (Exception e) {
                                Log.e("解密数据", "解密数据失败" + e);
                                e.printStackTrace();
                            }

                        }
                    });

        }
    }


    /**
     * Builds a single-column options picker. On confirm, the chosen text is written to textView
     * and mapped to cartype. Any choice other than blue or yellow is treated as green.
     */
    private void conditionSelector(TextView textView, List<String> options, String title) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (option1, option2, option3, v) -> {
            String tx = options.get(option1);//获取对应的汉字
            HashMap hashMap = new HashMap<String, String>();

            hashMap.put("logintoken", jiami(userBean.getLogintoken()));

            if (tx.equals("蓝色")) {
                textView.setText("蓝色");
                cartype = 1;
            } else if (tx.equals("黄色")) {
                cartype = 3;
                textView.setText("黄色");
            } else {
                cartype = 6;
                textView.setText("绿色");
            }
        }).setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)) //设置字体
                .setLineSpacingMultiplier(2.5f)   //设置滚轮中内容的间隔高度
                .setSubmitText("确定") //确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText(title)//标题
                .setSubCalSize(15) //确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(getResources().getColor(R.color.theme_blue))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.theme_blue))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_999999))//取消按钮文字颜色
                .setContentTextSize(15)//滚轮文字大小
                .setLinkage(false)//设置是否联动
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项

                .build();
        // Options are set after build. setSelectOptions(0) preselects the first entry, which for
        // the color list is blue.
        pvOptions.setPicker(options);//添加数据
        pvOptions.show();
    }


    /**
     * Each touch listener gives its field focus and forces the soft keyboard. Returning false lets
     * the EditText still handle the touch itself, such as cursor placement.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        et_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_name.setFocusable(true);
                et_name.setFocusableInTouchMode(true);
                et_name.requestFocus();
                et_name.findFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_name, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
        et_idCard_num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_idCard_num.setFocusable(true);
                et_idCard_num.setFocusableInTouchMode(true);
                et_idCard_num.requestFocus();
                et_idCard_num.findFocus();

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_idCard_num, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
        et_Car_num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_Car_num.setFocusable(true);
                et_Car_num.setFocusableInTouchMode(true);
                et_Car_num.requestFocus();
                et_Car_num.findFocus();

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_Car_num, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
        et_Car_height.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_Car_height.setFocusable(true);
                et_Car_height.setFocusableInTouchMode(true);
                et_Car_height.requestFocus();
                et_Car_height.findFocus();

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_Car_height, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });


        // Profile fetch. An authentication value of 0 shows the upload button, which makes
        // onRightClick reachable. Any other value switches to read-only mode.
        ApiUtil.getApiService().myInfos(jiami(userBean.getLogintoken()))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        try {
                            userInfoJson = jiemi(s);
                            Log.e("解密数据", "解密数据");
                        } catch (Exception e) {
                            Log.e("解密数据", "解密数据失败" + e);
                            e.printStackTrace();
                        }
                        UserBean user = new Gson().fromJson(userInfoJson, new TypeToken<UserBean>() {
                        }.getType());
                        if (user.getAuthentication() == 0) {
                            setHeaderRightTxt(R.string.upload);

                        } else {
                            userType = 1;
                            et_name.setText(user.getReally_name());
                            et_name.setEnabled(false);
                            et_idCard_num.setText(user.getNum_id());
                            et_idCard_num.setEnabled(false);
                            et_Car_num.setText(user.getBrand());
                            et_Car_num.setEnabled(false);
                            et_Car_height.setText(user.getCar_height());
                            et_Car_height.setEnabled(false);
                            // Uses the same codes as cartype (1 blue, 6 green, 3 yellow). Any
                            // other value leaves the color text as it is in the layout.
                            if (user.getCar_type() == 1) {
                                er_color.setText("蓝色");
                            } else if (user.getCar_type() == 6) {
                                er_color.setText("绿色");
                            } else if (user.getCar_type() == 3) {
                                er_color.setText("黄色");
                            }
                            // Replaces the picker listener from onCreate with a no-op, so an
                            // authenticated user cannot change the color.
                            l_color.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            // Each image falls back to a placeholder resource. Only the back-side
                            // load is wrapped in a try, so a failure there is logged and the
                            // vehicle photo still loads.
                            ComUtil.display(iv_id_img, user.getNum_positive_img(), R.mipmap.id_one_img);
                            try {
                                ComUtil.display(iv_id_imgs, user.getNum_negative_img(), R.mipmap.id_one_imgs);
                            } catch (Exception e) {
                                Log.e("未上传身份证反面", "未上传身份证反面");
                            }
                            ComUtil.display(iv_carId_img, user.getNum_side_img(), R.mipmap.id_two_img);

                        }
                    }
                });
    }

    /**
     * Back finishes the activity explicitly, and the event is then still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Each photo tap returns early once userType marks the user as authenticated. The vehicle
     * photo tap also goes through the one-time confirmation in confirmShown.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onViewClick(View v) {

        switch (v.getId()) {
            case R.id.iv_id_img: //身份证正面
                if (userType != 0) {

                    return;

                }
                type = 1;
                choosePic();
                break;
            case R.id.iv_id_imgs://身份证反面
                if (userType != 0) {

                    return;

                }
                type = 2;
                choosePic();
                break;
            case R.id.iv_carId_img: // 车牌图片侧面
                if (userType != 0) {
                    return;
                }

                if (confirmShown) {
                    type = 3;
                    choosePic();
                } else {
                    confirmShown = true;

                    final CommonDialog commonDialog = new CommonDialog(this, R.style.dialog,
                            "您确定删除此信息？", new CommonDialog.OnCloseListener() {

                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            // Only a confirm dismisses the dialog and opens the picker for slot 3.
                            // Nothing else is done otherwise.
                            if (confirm) {
                                dialog.dismiss();
                                type = 3;
                                choosePic();
                            }
                        }
                    }).setTitle("提示");

                    commonDialog.show();

                }
                break;
        }
    }


    /**
     * Only RESULT_OK replies to CHOOSE_REQUEST are handled. The first returned item is appended to
     * the list matching type and its cut path is shown with Glide. If type is any other value,
     * such as its initial 0, nothing is stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: // 选择图片返回
                    String url = PictureSelector.obtainMultipleResult(data).get(0).getCutPath();
                    Log.e("获取选中的tppe", "获取选中的type" + type);
                    if (type == 1) {
                        selectList1.add(PictureSelector.obtainMultipleResult(data).get(0));

                        Glide.with(this).load(url).into(iv_id_img);

                    } else if (type == 2) {

                        selectList2.add(PictureSelector.obtainMultipleResult(data).get(0));

                        Glide.with(this).load(url).into(iv_id_imgs);

                    } else if (type == 3) {
                        selectList3.add(PictureSelector.obtainMultipleResult(data).get(0));

                        Glide.with(this).load(url).into(iv_carId_img);
                    }
                    break;
            }
        }


    }


    /**
     * Shows a full-width bottom sheet with camera, album and cancel. The album branch passes the
     * list for the current type, so type must already be set. Layout params are read after
     * setContentView, which attaches the view, and their width is set to the screen width.
     */
    private void choosePic() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = getLayoutInflater().inflate(R.layout.choose_pic, null);
        contentView.findViewById(R.id.camera).setOnClickListener(v -> {
            bottomDialog.dismiss();
            MediaUtil.openCamera(this);
        });
        contentView.findViewById(R.id.album).setOnClickListener(v -> {
            bottomDialog.dismiss();
            if (type == 1) {
                MediaUtil.openGallery(this, 1, 2, selectList1, true);

            } else if (type == 2) {
                MediaUtil.openGallery(this, 1, 2, selectList2, true);

            } else if (type == 3) {
                MediaUtil.openGallery(this, 1, 2, selectList3, true);
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> {
            bottomDialog.dismiss();
        });
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * Focuses the given field and sets the window's soft input mode to always visible, so the
     * keyboard shows for that activity window.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * When a field's text gains a CR or LF, the watcher strips them and moves focus along name,
     * then ID, then plate, then height. It also adds a watcher for the next step to the next
     * field, and step 4 re-arms the name field with step 1. The setText inside the watcher fires
     * the watchers again, but the stripped text no longer matches, which ends the recursion.
     */
    private class JumpTextWatcher implements TextWatcher {
        int step;

        public JumpTextWatcher(int step) {
            this.step = step;
        }

        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (str.indexOf("\r") >= 0 || str.indexOf("\n") >= 0) {
                if (step == 1) {
                    et_name.setText(str.replace("\r", "").replace("\n", ""));
                    et_idCard_num.requestFocus();
                    // Places the cursor after any text already in the ID field.
                    et_idCard_num.setSelection(et_idCard_num.getText().length());
                    et_idCard_num.addTextChangedListener(new JumpTextWatcher(2));
                } else if (step == 2) {
                    et_Car_num.addTextChangedListener(new JumpTextWatcher(3));

                    et_idCard_num.setText(str.replace("\r", "").replace("\n", ""));
                    et_Car_num.requestFocus();
                    et_Car_num.setSelection(et_Car_num.getText().length());
                } else if (step == 3){
                    et_Car_height.addTextChangedListener(new JumpTextWatcher(4));

                    et_Car_num.setText(str.replace("\r", "").replace("\n", ""));
                    et_Car_height.requestFocus();
                    et_Car_height.setSelection(et_Car_height.getText().length());
                }else if(step == 4){
                    et_Car_height.setText(str.replace("\r", "").replace("\n", ""));
                    et_name.addTextChangedListener(new JumpTextWatcher(1));
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }
    }

}
