/*
 * Base for the app's screens: each activity joins the application's activity list and the event
 * bus, reads the stored user, and gets a shared header bar, while initView and initData wait for
 * the first onStart. onCreate does that setup and then calls the subclass's two-argument onCreate,
 * which is expected to call setContentView so the header views exist. Clicks go through onClick to
 * onViewClick, compose and getCompositeDisposable handle Rx threading and cleanup, and jiami and
 * jiemi wrap AES256 with Base64.
 */
package com.mirilia.sharedpark.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.UserBean;
import com.mirilia.sharedpark.ui.login.jm.AES256;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyShare;

import org.simple.eventbus.EventBus;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /** AES-256 密钥与向量 */
    protected static final String ja = "7f3b2c9e1a4d6f80b5c3e2d1a9f08c47";
    protected static final String jb = "5e1c9a7b3d2f4a60";

    public Context context;
    public MyShare myShare;
    /**
     * Reloaded in onCreate and onResume; null when no user data is stored.
     */
    public UserBean userBean;
    private CompositeDisposable compositeDisposable;
    private ProgressDialog progressDialog;
    private Toolbar header;
    private TextView tvTitle, tvRight;
    private ImageView ivLeft, ivRight;
    /**
     * Keeps initView and initData to a single run, since onStart fires again each time the screen
     * returns to the foreground.
     */
    private boolean inited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        myShare = getApp().myShare;
        // Added here and removed in onDestroy, so acts lists the activities between those two
        // calls.
        getApp().acts.add(this);
        // The translucent flag needs KITKAT or later; subclasses opt in by overriding
        // isTranslucentStatus to return true.
        if (isTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        EventBus.getDefault().register(this);
        // Loaded before the subclass onCreate so that code can read userBean at once.
        loadUser();
        onCreate(savedInstanceState, getIntent());
    }

    /** initView、initData 在子类的 onCreate 全部完成后、第一次 onStart 时执行 */
    @Override
    protected void onStart() {
        super.onStart();
        if (!inited) {
            inited = true;
            initView();
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading storage on resume picks up changes saved to USER_DATA while this screen was
        // in the background.
        loadUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a showing progress dialog before the window goes away; dispose cancels every
        // subscription added to the composite.
        cancelProgressDialog();
        getCompositeDisposable().dispose();
        EventBus.getDefault().unregister(this);
        getApp().acts.remove(this);
    }

    private void loadUser() {
        String s = myShare.getString("USER_DATA");
        // A null or empty stored string gives a null userBean.
        userBean = AppUtil.isEmpty(s) ? null : JSON.parseObject(s, UserBean.class);
    }

    public abstract void onCreate(Bundle savedInstanceState, Intent intent);

    public abstract void initView();

    public abstract void initData();

    public abstract void onViewClick(View v);

    protected boolean isTranslucentStatus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public MyApplication getApp() {
        return (MyApplication) getApplication();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Wraps the page in a vertical LinearLayout with the shared header first; the page gets
        // height 0 and weight 1 so it fills whatever space the header leaves.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.base_header, root);
        // root is passed only to build layout params and not attached, so addView below can apply
        // the weighted params.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // The header fields are assigned only here, so hideHeader and the setHeader methods throw
        // NullPointerException unless the subclass used this int overload.
        header = root.findViewById(R.id.base_header);
        tvTitle = root.findViewById(R.id.header_title);
        ivLeft = root.findViewById(R.id.header_left);
        ivRight = root.findViewById(R.id.header_right);
        tvRight = root.findViewById(R.id.header_right_txt);
        // The left icon finishes the screen through onLeftClick; the right icon and right text
        // share onRightClick, which does nothing unless overridden.
        ivLeft.setOnClickListener(v -> onLeftClick());
        ivRight.setOnClickListener(this::onRightClick);
        tvRight.setOnClickListener(this::onRightClick);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // tvTitle is null before setContentView, so an early setTitle sets only the activity
        // title.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public Toolbar getHeader() {
        return header;
    }

    public void hideHeader() {
        header.setVisibility(View.GONE);
    }

    public void setHeaderLeft(int res) {
        ivLeft.setImageResource(res);
        ivLeft.setVisibility(View.VISIBLE);
    }

    public void setHeaderRight(int res) {
        ivRight.setImageResource(res);
        ivRight.setVisibility(View.VISIBLE);
    }

    public void setHeaderRightTxt(int res) {
        tvRight.setText(res);
        tvRight.setVisibility(View.VISIBLE);
    }

    public void onLeftClick() {
        finish();
    }

    public void onRightClick(View v) {
    }

    /** dark 为 true 时状态栏文字用深色 */
    public void setStatusBarMode(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit changes and the other current flags are kept; below M
            // the method does nothing.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * The id must exist in the current layout, otherwise setOnClickListener throws
     * NullPointerException.
     */
    public <T extends View> T getViewAndClick(int id) {
        T v = getView(id);
        v.setOnClickListener(this);
        return v;
    }

    public <T extends View> T getViewAndClick(View parent, int id) {
        T v = getView(parent, id);
        v.setOnClickListener(this);
        return v;
    }

    public void startAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startAct(Class<?> cls, Bundle bundle) {
        // The bundle goes under TAG_BUNDLE, the key getBundle reads on the started screen.
        startActivity(new Intent(this, cls).putExtra("TAG_BUNDLE", bundle));
    }

    /** startAct 传来的 Bundle，没有时为 null */
    public Bundle getBundle() {
        return getIntent().getBundleExtra("TAG_BUNDLE");
    }

    public Dialog buildProgressDialogs(boolean cancelable) {
        return buildProgressDialog(cancelable);
    }

    public Dialog buildProgressDialog(boolean cancelable) {
        return buildProgressDialog(cancelable, "加载中...");
    }

    /** 整个页面共用一个进度框 */
    public Dialog buildProgressDialog(boolean cancelable, String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // Each call resets message and cancelable on the single instance and returns it without
        // showing it; the caller calls show.
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public void cancelProgressDialog() {
        // Does nothing when no dialog was built or it is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public CompositeDisposable getCompositeDisposable() {
        // Created lazily, so the call in onDestroy also works for screens that never subscribed.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    /** 请求在 io 线程，结果回到主线程；原始类型，调用处的 BaseEntity 各不相同 */
    @SuppressWarnings("rawtypes")
    public ObservableTransformer compose() {
        // Use as observable.compose(compose()); because the transformer is raw, callers get
        // unchecked warnings rather than type checks.
        return (ObservableTransformer<Object, Object>) upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static String jiami(String s) {
        try {
            // Encrypts the default-charset bytes of s with the ja key and jb vector, then
            // Base64-encodes with flag 32; jiemi decodes with the same flag, so the two must
            // change together. Any failure, including a null s, comes back as a RuntimeException.
            return Base64.encodeToString(AES256.AES_cbc_encrypt(s.getBytes(), ja.getBytes(), jb.getBytes()), 32);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String jiemi(String s) {
        try {
            // Reverses jiami: Base64 decode with the same flag, then AES256.AES_cbc_decrypt with
            // the same key and vector bytes gives back the text.
            return AES256.AES_cbc_decrypt(Base64.decode(s, 32), ja.getBytes(), jb.getBytes());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
