/*
 * Hosts three tab fragments under a bottom navigation group and switches between them by hiding
 * and showing. initView checks connectivity and either sends the user to wireless settings or
 * requests updateVersion and logs the response; initData builds the fragment list and puts the
 * first one in the container. Tab changes go through onCheckedChanged, which sends users without
 * saved USER_DATA to SMS login for any tab but the first, then through changePager and
 * switchFragment. The index pager is shared by tab switching and Back handling, and a flag reset
 * by a handler makes Back on the first tab need two presses within two seconds.
 */
package com.mirilia.sharedpark.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.common.BaseFragment;
import com.mirilia.sharedpark.retrofit.ApiUtils;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.ui.fragment.HomeFragment;
import com.mirilia.sharedpark.ui.fragment.SOrderFragment;
import com.mirilia.sharedpark.ui.fragment.ThirdlyFragment;
import com.mirilia.sharedpark.ui.login.SMSLoginActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyLog;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.mirilia.sharedpark.view.NavGroup;
import com.mirilia.sharedpark.view.NavView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends BaseActivity implements NavGroup.OnCheckedChangeListener {
    
    private List<BaseFragment> fragments;
    private NavGroup groupFooter;
    /**
     * Index into fragments of the visible tab; it starts at 0, matching the fragment that initData
     * places first.
     */
    private int pager;//当前位置
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideHeader();
        groupFooter = getView(R.id.main_groupFooter);
        // Attaching the listener routes every tab change to onCheckedChanged.
        groupFooter.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_main);
        ButterKnife.bind(this);

    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {

        checkNetwork();
        boolean hasNetwork = checkNetwork();

        // Without a connection the update request is skipped entirely and the settings screen
        // opens on top.
        if (!hasNetwork) {//没有网络时跳到网络设置
            Toast.makeText(this, "没有网络,请去打开网络", Toast.LENGTH_LONG).show();//网络的弹框有点丑
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            return;
        }

        try {
            // The observer gets a progress dialog and the activity's composite disposable; only
            // the success path is handled here, and an exception thrown while building the request
            // is caught and logged below.
            ApiUtils.getApiService().updateVersion().compose(compose()).subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                @Override
                public void onHandleSuccess(String response) {

                    Log.d("hhhhhhh",jiemi(response).toString());
                    Log.e("获取","获取信息"+jiemi(response).toString());

                }
            });


        } catch (Exception e) {
            Log.e("错误","错误处在首页"+e);
        }

    }

    //网络判断
    private boolean checkNetwork() {
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which leaves flag false.
        NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
        if (netWorkInfo != null) {
            flag = netWorkInfo.isConnected();
        }
        return flag;
    }
    @Override
    public void initData() {
        // The list is built only once, so repeated calls reuse the same fragment instances.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new HomeFragment());
            fragments.add(new SOrderFragment());
            fragments.add(new ThirdlyFragment());

        }
        setStatusBarMode(true);
        // replace puts the first fragment in the container; the other two are added later by
        // switchFragment on their first selection.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.main_flyContainer, fragments.get(0))
            .commit();
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onCheckedChanged(NavGroup group, NavView checkedView, @IdRes int checkedId) {
        // Nav views without a tag are ignored; the tag holds the fragment index as text, so tag
        // "2" selects fragments.get(2).
        if (checkedView.getTag() == null)
            return;
        int pager = Integer.parseInt(checkedView.getTag().toString());
        if (pager != 0) {
            if (AppUtil.isEmpty(myShare.getString("USER_DATA"))) {
                startAct(SMSLoginActivity.class);
                // Moves the selection back to the first tab after opening login, so the footer
                // does not show a tab that was never displayed.
                groupFooter.check(R.id.main_nav0);
                return;
            }

        }
        changePager(pager);

    }
    
    private void changePager(int newPager) {
        // Reselecting the current tab does nothing.
        if (newPager == pager)
            return;
        Fragment fragment = fragments.get(pager);//隐藏
        Fragment newFragment = fragments.get(newPager);//显示
        // pager is updated before the transaction is built, so Back handling sees the new tab even
        // though commit is applied asynchronously.
        pager = newPager;
        switchFragment(fragment, newFragment);

    }
    
    public void switchFragment(Fragment fragment, Fragment newFragment) {
        if (fragment == null || newFragment == null)
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 先判断是否被add过
            /*
            隐藏当前的fragment，add下一个到Activity中
            原理：add进去一个隐藏一个
             */
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);//切换动画
        // On first display the fragment is added to the container while the old one is hidden;
        // afterwards it is only shown and onStartData is called, so onStartData runs on
        // re-selections but not on the first add.
        if (!newFragment.isAdded()) {

            transaction.hide(fragment).add(R.id.main_flyContainer, newFragment).commit();//没有add进去就先添加到FrameLayout

        } else {
            transaction.hide(fragment).show(newFragment).commit();//始终显示用户自己选择的
            try {
                ((BaseFragment) newFragment).onStartData();
            } catch (Exception e) {
                MyLog.e("Fragment not extends BaseFragment!");
            }
        }

    }
    
    @Override
    public void onBackPressed() {
        // On any other tab, Back selects the first tab in the nav group instead of leaving.
        if (pager == 0)
            exit();
        else
            groupFooter.setCheckedChildByPosition(0);
    }
    
    private boolean isExit;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    
    public void exit() {
        // The first press arms isExit and shows a hint; a second press before the delayed message
        // arrives calls getApp().clear().
        if (!isExit) {
            isExit = true;
            MyToast.show(context, "再按一次退出程序");// 退出提示
            mHandler.sendEmptyMessageDelayed(0, 2000);// 两秒后无反应重新计数
        } else{getApp().clear();}
    }
    
    @Override
    protected void onDestroy() {
        MyLog.e(getClass(), "主页挂掉");
        super.onDestroy();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

}
