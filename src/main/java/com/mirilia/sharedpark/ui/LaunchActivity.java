/*
 * Shows the launch screen with the app version, then opens the main screen no sooner than two
 * seconds after data setup began. initData records the start time, compares the installed version
 * code with the one saved in shared preferences under LAST_VERSION, stores the new code when they
 * differ, and then calls goToNext. goToNext either switches at once or posts a delayed switch for
 * the remaining time.
 */
package com.mirilia.sharedpark.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.VersionUtils;

/**
 * 启动界面
 */
public class LaunchActivity extends BaseActivity {
    
    private boolean enterGuide;
    private long curTime;
    private ImageView imageView;
    private static final String LAUNCH_VERSION = "LAUNCH_VERSION";
    private static final String LAUNCH_URL = "LAUNCH_URL";
private TextView versionText;
    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_launch);
        versionText= findViewById(R.id.bbh);

    }
    
    @Override
    public void initView() {
        hideHeader();
        setStatusBarMode(true);
    }
    
    @Override
    public void initData() {
        // Start of the two-second minimum; goToNext measures elapsed time from this value, so it
        // must be set before goToNext runs.
        curTime = System.currentTimeMillis();

        int lastVersionCode = getApp().myShare
            .getInt("LAST_VERSION");//上次保存的版本号
        PackageInfo pinfo = AppUtil.getAppVersion(context);//获取当前版本号
        enterGuide = false;
        // A null package info skips the comparison and leaves the saved version code unchanged.
        if (pinfo != null && pinfo.versionCode != lastVersionCode) {//先有版本号才能和现在的做对比
            enterGuide = true;
            getApp().myShare.putInt("LAST_VERSION", pinfo.versionCode);
            goToNext();
        } else {
            goToNext();
        }
        versionText.setText("版本号：" + VersionUtils.getVerName(context));
    }

    @Override
    public void onViewClick(View view) {
    }
    
    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    public void goToNext() {
         /*
         跳转进主页
          */
        long allTime = System.currentTimeMillis() - curTime;//总的时间

        // If 300 ms have passed, the switch is posted 1700 ms later; at 2000 ms or more it happens
        // immediately.
        if (allTime >= 2000)
            toMainActivity();
        else{//不足2秒则补足剩余时间再跳转
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toMainActivity();
                }
            }, 2000-allTime);
        }
    }
    
    public void toMainActivity() {
        startAct(MainActivity.class);
        // Finishing removes the launch screen, so Back from the main screen does not return to it.
        finish();
    }

}
