/*
 * Displays a centered wait dialog from the dlg_wait layout, adding no views, data or click
 * handling of its own.
 */
package com.mirilia.sharedpark.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseDialog;
import com.mirilia.sharedpark.utils.AppUtil;

public class WaitDialog extends BaseDialog {
    public WaitDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_wait;
    }

    @Override
    protected void initWindow() {
        // The window is sized to its content and centered. Its y offset is then increased by 45 dp
        // converted with AppUtil.dip2px, and it stays dismissible by back press or an outside
        // touch.
        windowDeploy(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // 设置坐标,在原来的坐标之的基础上加
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int y = AppUtil.dip2px(getContext(), 45f);
        layoutParams.y = layoutParams.y + y;
        getWindow().setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {

    }
}
