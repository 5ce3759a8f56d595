/*
 * Settings screen that asks the server for the latest version as soon as it starts. It decrypts
 * and parses the reply and compares it with the installed version to show either a new-version
 * notice or an up-to-date label. Row taps open agreement pages, start an upgrade check, or open
 * the dialer on a fixed service number. Before dialing, it requests the call permission if it is
 * missing. The permission callback repeats the dial for request code 2004 when granted and shows a
 * toast otherwise.
 */
package com.mirilia.sharedpark.ui.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.DataBean;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtils;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.APKVersionsCodeUtils;
import com.mirilia.sharedpark.utils.VersionUtils;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.tencent.bugly.beta.Beta;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tvVersionTitle)
    TextView tvVersionTitle;
    @BindView(R.id.tvNew)
    TextView tvNew;
    @BindView(R.id.t_phone)
    TextView t_phone;
    @BindView(R.id.tvVersionCode)
    TextView tvVersionCode;
    /**
     * Holds the server's version string, which is later cut down to the part that is compared.
     */
    private String versionCode;
    private String apkUri;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        setTitle("设置");
        setHeaderLeft(R.mipmap.ic_back);

        // Runs with a progress dialog, and the subscription joins the activity's composite
        // disposable.
        ApiUtils.getApiService().updateVersion()
                .compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String s) {
                        // The reply is decrypted with jiemi before it is parsed as JSON into a
                        // DataBean.
                        DataBean bean = JSON.toJavaObject(JSONObject.parseObject(jiemi(s)), DataBean.class);
                        Log.e("获取", "获取信息" + bean.toString());
                        try {
                            versionCode = bean.getVersion_num();
                        } catch (Exception e) {
                            Log.e("获取", "获取版本信息失败" + e);
                        }
                              /* 判断当前版本和服务器返回的版本是否一致 */
                        String currentName = VersionUtils.getVerName(context).substring(2, 5);
                        versionCode = versionCode.substring(2, 5);
                        Double current = Double.parseDouble(currentName);
                        Double newVersion = Double.parseDouble(versionCode);
                        Log.e("获取当前版本", current + "版本名称" + newVersion);
                        if (current < newVersion) {
                            tvVersionTitle.setText("发现新版本");
                            tvNew.setVisibility(View.VISIBLE);
                            tvVersionCode.setText("最新版本是v" + bean.getVersion_num());
                        } else {
                            tvVersionTitle.setText("当前版本");
                            tvNew.setVisibility(View.GONE);
                            tvVersionCode.setText("已是最新版本v" + APKVersionsCodeUtils.getVerName(context));
                        }
                    }
                });
    }

    @Override
    public void initData() {

    }

    @Override
    @SuppressLint("MissingPermission")
    public void onViewClick(View view) {
        // A fresh bundle per tap, filled only by the agreement rows.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // Each agreement row sends its own title and type code to AgreementActivity.
            case R.id.rl_about_us:
                bundle.putString("title", "关于");
                bundle.putString("type", "5");
                startAct(AgreementActivity.class, bundle);
                break;
            case R.id.rl_use_agreement:
                bundle.putString("title", "使用协议");
                bundle.putString("type", "1");
                startAct(AgreementActivity.class, bundle);
                break;
            case R.id.rl_charge_agreement:
                bundle.putString("title", "充值协议");
                bundle.putString("type", "6");
                startAct(AgreementActivity.class, bundle);
                break;
            case R.id.rl_versioncode:
                // Hands the update check to Bugly's upgrade module; the server comparison in
                // initView is not used here.
                Beta.checkUpgrade();
                break;
            case R.id.rl_lx_us:

                // ACTION_DIAL only opens the dialer with the number filled in. The request code
                // 2004 must match the one checked in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    if ("4000123456".length() > 7) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000123456"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2004);
                }


                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Rechecks the permission itself rather than reading grantResults.
        if (requestCode == 2004) {
            Log.e("获取电话权限", "获取获取电话权限权限");
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                if ("4000123456".length() > 7) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000123456"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {
                MyToast.show(context, "您没有开启电话权限，请去权限管理中心开启");
            }
        }
    }

    private int REQUEST_CODE = 1111;

}
