/*
 * Loads the user's ground lock state from the lock service, shows it as a status text and image,
 * and lets a tap on the image send an unlock request when the lock state allows it. initData fills
 * the shared fields code, type, status and position_lock from the reply. kaisuo later sends code
 * and type, so an unlock carries real values only after a successful load. A separate scan path
 * asks for the camera permission, opens the capture screen once it is granted, and reports the
 * scan outcome in onActivityResult. Helpers build a bottom popup that dims the window and lifts
 * itself above a navigation bar.
 */
package com.mirilia.sharedpark.ui.my;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.DesUtils;
import com.mirilia.sharedpark.utils.baseutils.MyLog;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.lang.reflect.Method;

public class GroundLockAdminActivity extends BaseActivity {
    private Dialog bottomDialog;
    /**
     * Links startActivityForResult in onRequestPermissionsResult to the check in onActivityResult;
     * both read this same field, so changing it keeps them matched.
     */
    private int REQUEST_CODE = 1111;
    private boolean locationFlag;
    /**
     * Holds "position_id" from the lockInfo reply and is sent to Unlocks by kaisuo; it stays null
     * until initData parses a reply.
     */
    private String code;
    private String type;
    /**
     * Holds "state" from the lockInfo reply: "0" or "2" gives the image a logging-only listener,
     * and "1" gives it a listener that calls kaisuo.
     */
    private String status;

    /**
     * l_zong is shown after a reply is parsed and r_zong after a parse or request failure; every
     * place that sets one sets the other to the opposite visibility.
     */
    @BindView(R.id.l_zong)
    LinearLayout l_zong;

    @BindView(R.id.r_zong)
    RelativeLayout r_zong;

    @BindView(R.id.t_img)
    ImageView t_img;
    @BindView(R.id.t_zt)
    TextView t_zt;

    /**
     * "0" or "1" picks the status text and image in initData; any other value, including null,
     * leaves t_zt and t_img as they were.
     */
    private String position_lock;

    @Override
    public void onCreate(Bundle bundle, Intent intent) {
        setContentView(R.layout.activity_ground_lock_admin);
        ButterKnife.bind(this);

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_scan:
                // The scan does not start here: the result for request code 2001 arrives in
                // onRequestPermissionsResult, which opens the capture screen.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2001);
                try {
                    DesUtils.decode("qO5G3tKeUT5zM3IKw79eDwtEaG7zkgGI");
                    Log.e("获取", "获取成功");
                } catch (Exception e) {
                    Log.e("获取", "获取失败" + e);
                    e.printStackTrace();
                }
                break;
            case R.id.tv_equipment:
                try {
                    DesUtils.encode("千途成功");
                } catch (Exception e) {
                    Log.e("获取", "获取失败" + e);
                    e.printStackTrace();
                }
                break;
            case R.id.t_img:
               break;
        }
    }

    @Override
    public void initView() {
        setTitle("地锁管理");
        setHeaderLeft(R.mipmap.ic_back);
    }

    @Override
    public void initData() {

        // The login token goes through jiami before sending; the observer shows a progress dialog
        // and registers with the composite disposable, so the request is tied to this activity.
        ApiUtil.getApiService().lockInfo(jiami(userBean.getLogintoken()))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {

                        try {
                            Log.e("地锁", "地锁---" + jiemi(s));

                            // jiemi runs on the raw reply here and again in the log line above; if
                            // it or the parse throws, the catch shows r_zong and the fields keep
                            // their earlier values.
                            JSONObject lockInfo = JSONObject.parseObject(jiemi(s));
                            code = lockInfo.getString("position_id");
                            position_lock = lockInfo.getString("position_lock");
                            type = lockInfo.getString("type");
                            status = lockInfo.getString("state");
                            Log.e("获取地磁编码", code + "获取地磁编码" + type);

                            r_zong.setVisibility(View.GONE);
                            l_zong.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            Log.e("获取 地锁编号失败", "获取地锁编号失败" + e);
                            r_zong.setVisibility(View.VISIBLE);
                            l_zong.setVisibility(View.GONE);
                        }

                        // This check runs even after the catch above, using whatever position_lock
                        // holds then; on a first load that failed it is null, so neither branch
                        // runs.
                        if ("0".equals(position_lock)) {
                            t_zt.setText("车锁状态 可预约");
                            t_img.setImageResource(R.mipmap.home_open_lock);
                            Log.e("车锁状态", "车锁状态" + status);
                            // A status other than "0", "1" or "2" installs no listener, so any
                            // listener from an earlier load stays on t_img.
                            if ("0".equals(status) || "2".equals(status)) {
                                Log.e("车锁状态-----------0", "车锁状态" + status);
                                t_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.e("车锁状态", "车锁----------1状态" + status);
                                    }
                                });
                            } else if ("1".equals(status)) {
                                t_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        kaisuo();
                                        Log.e("车锁状态-----------1", "车锁状态" + status);
                                    }
                                });
                            }

                        } else if ("1".equals(position_lock)){
                            t_zt.setText("车锁状态  被预约 不可操作");
                            t_img.setImageResource(R.mipmap.ksss);


                        }
                    }

                    @Override
                    public void onHandleError(int code, final String msg) {
                        super.onHandleError(code, msg);
                        Log.e("获取 地锁编号失败", "获取地锁编号失败" + msg);

                        r_zong.setVisibility(View.VISIBLE);
                        l_zong.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Sends code and type from the last successful load, each through jiami. Example: reply state
     * "2" shows the success toast, sets the ksss image and then replaces the image listener with
     * one that only logs, so further taps no longer unlock. Reply state "1" shows the failure
     * toast, sets home_open_lock and keeps the current listener, so another tap retries kaisuo.
     */
    private void kaisuo() {

        ApiUtil.getApiService().Unlocks(jiami(code), jiami(type))
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialogs(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        Log.e("开锁", "开锁" + jiemi(s));
                        JSONObject reply = JSONObject.parseObject(jiemi(s));
                        if (reply.getString("state").equals("2")){
                            MyToast.show(context,"开锁成功");
                            t_img.setImageResource(R.mipmap.ksss);
                        }else {
                            MyToast.show(context,"开锁失败");
                            t_img.setImageResource(R.mipmap.home_open_lock);
                        }
                        Log.e("车锁状态", "车锁状态" + reply.getString("state"));

                        if(reply.getString("state").equals("0") || reply.getString("state").equals("2")) {
                            Log.e("车锁状态-----------0", "车锁状态" + reply.getString("state"));
                            t_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("车锁状态", "车锁----------1状态" + reply.getString("state"));
                                }
                            });
                        }

                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    bundle.getString(CodeUtils.RESULT_STRING);
                    Toast.makeText(this, "请扫描匹配的二维码", Toast.LENGTH_LONG).show();
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 2001) {
            Log.e("获取照相权限", "获取照相权限");
            // The permission is checked again with checkSelfPermission instead of reading
            // grantResults, so the outcome reflects the current grant state.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                MyLog.d("获取文件写权限成功");

                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);


            } else {
                MyToast.show(context, "您没有开启相机权限，请去权限管理中心开启");
            }
        }
    }

    /**
     * The popup is the full screen width and half its height, for example 1080 by 960 on a 1080 by
     * 1920 screen. Both buttons only dismiss it. It sits 170 px above the bottom, plus the
     * navigation bar height when one exists.
     */
    private void showNoSpacePopup(View view) {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_gl, null);

        final PopupWindow pop = new PopupWindow(popView, screenWidth * 5 / 5, screenHeight * 4 / 8);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.apop_back));
        pop.setOutsideTouchable(true);

        TextView test = popView.findViewById(R.id.test);
        test.setText("您暂时无车位可以配对，请查看“车位管理”增加车位");
        test.setVisibility(View.VISIBLE);

        LinearLayout confirmButton = popView.findViewById(R.id.l_fin);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();

            }
        });

        TextView cancelButton = popView.findViewById(R.id.quxiao);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });


        if (checkDeviceHasNavigationBar(this)) {
            pop.showAtLocation(view, Gravity.BOTTOM, 0, getNavigationBarHeight() + 170);
        } else {
            pop.showAtLocation(view, Gravity.BOTTOM, 0, 170);
        }
        // The window is dimmed to 0.5 while the popup is up; the dismiss listener below brings it
        // back to 1, and that listener also runs when an outside touch closes the popup.
        setBackgroundAlpha(this, 0.5f);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(GroundLockAdminActivity.this, 1f);

            }
        });

    }

    /**
     * An alpha of exactly 1 clears FLAG_DIM_BEHIND and any other value adds it; setAttributes is
     * needed because changing the params object alone does not affect the window.
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        }
        activity.getWindow().setAttributes(params);
    }

    /**
     * Starts from the framework bool config_showNavigationBar when that resource exists (id above
     * 0). The system property qemu.hw.mainkeys then overrides it: "1" means no bar, "0" means a
     * bar, and any other value keeps the resource answer. A reflection failure is swallowed and
     * leaves the resource answer.
     */
    private static boolean checkDeviceHasNavigationBar(Context activity) {

        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception ignored) {
        }
        return hasNavigationBar;

    }

    /**
     * Reads the framework dimen navigation_bar_height in pixels; if the resource is missing the id
     * is 0, and getDimensionPixelSize throws Resources.NotFoundException.
     */
    private int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

}
