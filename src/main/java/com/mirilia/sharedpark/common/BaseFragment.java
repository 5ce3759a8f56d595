/*
 * Base for the app's fragments. On attach it takes the activity and the application's MyShare,
 * then reloads the logged-in user from MyShare when the view is created and on every resume. After
 * that it calls the subclass hooks in a fixed order: onInitView, initView, initData. Subclass
 * requests run through compose() and BaseObserver, register with the shared CompositeDisposable
 * and may use the one cached progress dialog. onDestroy dismisses that dialog and disposes the
 * CompositeDisposable, which cancels any request still running.
 */
package com.mirilia.sharedpark.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mirilia.sharedpark.bean.UserBean;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyShare;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public Activity context;
    public MyShare myShare;
    public UserBean userBean;
    private CompositeDisposable compositeDisposable;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = getActivity();
        // getApp casts the hosting activity's application to MyApplication, so this fails with
        // ClassCastException in an app whose application class is anything else.
        myShare = getApp().myShare;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Loaded before onInitView so that every subclass hook already sees the current userBean,
        // or null when nobody is logged in.
        loadUser();
        View view = onInitView(inflater, container, savedInstanceState);
        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded here so that a login or logout done on another screen is picked up when the
        // user comes back.
        loadUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Once disposed, the CompositeDisposable disposes anything added later at once, so a
        // request started after this point is cancelled immediately.
        getCompositeDisposable().dispose();
    }

    private void loadUser() {
        String s = myShare.getString("USER_DATA");
        // An absent or empty USER_DATA string leaves userBean null.
        userBean = AppUtil.isEmpty(s) ? null : JSON.parseObject(s, UserBean.class);
    }

    public abstract View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();

    public abstract void onViewClick(View v);

    /** 再次切换到本页时调用 */
    public void onStartData() {
    }

    /** 状态栏透明时，给顶部栏加上状态栏的高度 */
    public void initTopView(View top) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int h = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
            // The status bar height is added to the existing top padding, so calling this twice on
            // the same view adds it twice; if the dimension is not found, h is 0 and the padding
            // is unchanged.
            top.setPadding(top.getPaddingLeft(), top.getPaddingTop() + h, top.getPaddingRight(), top.getPaddingBottom());
        }
    }

    @Override
    public void onClick(View v) {
        // Subclasses set this fragment as the click listener and handle every click in
        // onViewClick.
        onViewClick(v);
    }

    public MyApplication getApp() {
        return (MyApplication) getActivity().getApplication();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(View parent, int id) {
        // The cast is unchecked: a wrong type fails with ClassCastException where the result is
        // assigned, not here.
        return (T) parent.findViewById(id);
    }

    public void startAct(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startAct(Class<?> cls, Bundle bundle) {
        // The receiving screen reads the bundle back under the key TAG_BUNDLE.
        startActivity(new Intent(getActivity(), cls).putExtra("TAG_BUNDLE", bundle));
    }

    public Dialog buildProgressDialogs(boolean cancelable) {
        // Only one dialog is created per fragment and every request reuses it; only its cancelable
        // flag changes between calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    public CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    /** 请求在 io 线程，结果回到主线程；原始类型，调用处的 BaseEntity 各不相同 */
    @SuppressWarnings("rawtypes")
    public ObservableTransformer compose() {
        // Subscription runs on the io scheduler and results are delivered on the Android main
        // thread, so BaseObserver callbacks may touch views.
        return (ObservableTransformer<Object, Object>) upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static String jiami(String s) {
        // Delegates to BaseActivity, so fragments and activities transform strings with the same
        // code.
        return BaseActivity.jiami(s);
    }

    public static String jiemi(String s) {
        return BaseActivity.jiemi(s);
    }
}
