/*
 * Base for the app's dialogs: the constructor applies the dialog style, and onCreate sets the
 * subclass layout and then runs initWindow, initView and initData in that order. Views registered
 * through getViewAndClick or setOnClickListener send clicks to onViewClick, and callers can attach
 * an IConfirmListener and a tag for the subclass to use.
 */
package com.mirilia.sharedpark.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mirilia.sharedpark.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    private IConfirmListener listener;
    private Object tag;

    public BaseDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must come first so initWindow and initView can size the window and find
        // views.
        setContentView(initLayoutId());
        initWindow();
        initView();
        initData();
    }

    protected abstract int initLayoutId();

    protected abstract void initWindow();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /** 设置窗口宽高和位置 */
    protected void windowDeploy(int width, int height, int gravity) {
        Window window = getWindow();
        window.setLayout(width, height);
        window.setGravity(gravity);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T getViewAndClick(int id) {
        T v = getView(id);
        v.setOnClickListener(this);
        return v;
    }

    public void setOnClickListener(int id) {
        // Throws NullPointerException when the id is not in this dialog's layout.
        findViewById(id).setOnClickListener(this);
    }

    public IConfirmListener getListener() {
        return listener;
    }

    public void setListener(IConfirmListener listener) {
        this.listener = listener;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Subclasses decide when to call onDlgConfirm; the dialog passes itself, so one listener can
     * serve several dialogs and read getTag.
     */
    public interface IConfirmListener {
        void onDlgConfirm(BaseDialog dialog);
    }
}
