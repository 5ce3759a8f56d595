/*
 * Builds a two-button dialog on the dlg_confirm layout. The message and button captions come from
 * the constructor arguments or setters, and are copied onto the views when initView runs. Callers
 * choose the text and use setBtnGone to pick which buttons to hide. Both setters return the
 * dialog, so calls can be chained. Confirm reports to the listener from getListener and then
 * closes the dialog, while cancel only closes it.
 */
package com.mirilia.sharedpark.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseDialog;
import com.mirilia.sharedpark.utils.AppUtil;

public class ConfirmDialog extends BaseDialog {

    /**
     * These text fields stay null unless given. initView applies each one only when
     * AppUtil.isNoEmpty accepts it; otherwise the layout's own text is kept.
     */
    private String cancel;
    private String confirm;
    private String content;
    boolean hideConfirm;
    boolean hideCancel;
    Button btn_confirm;
    Button btn_cancel;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    public ConfirmDialog(Context context, String content, String cancel, String confirm) {
        super(context);
        this.content = content;
        this.cancel = cancel;
        this.confirm = confirm;
    }

    /**
     * The first flag hides confirm and the second hides cancel, where true means GONE. With both
     * true, the dialog can still be closed by back press or an outside touch, because initWindow
     * makes it cancelable. The flags only have an effect if set before initView runs.
     */
    public ConfirmDialog setBtnGone(boolean confirm, boolean cancel) {
        this.hideConfirm = confirm;
        this.hideCancel = cancel;
        return this;
    }

    public ConfirmDialog setBtnConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dlg_confirm;
    }

    @Override
    protected void initWindow() {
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

        // Both buttons are fetched with click handling so that onViewClick receives their clicks.
        // Visibility is then set explicitly in both directions, so the flags decide it rather than
        // the layout.
        btn_cancel = getViewAndClick(R.id.btn_cancel);
        btn_confirm = getViewAndClick(R.id.btn_confirm);

        TextView tv_content = getView(R.id.tv_content);
        if (AppUtil.isNoEmpty(content)) {
            tv_content.setText(content);
        }
        if (AppUtil.isNoEmpty(cancel)) {
            btn_cancel.setText(cancel);
        }
        if (AppUtil.isNoEmpty(confirm)) {
            btn_confirm.setText(confirm);
        }
        if (hideConfirm) {
            btn_confirm.setVisibility(View.GONE);
        } else {
            btn_confirm.setVisibility(View.VISIBLE);
        }
        if (hideCancel) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:

                dismiss();
                break;
            case R.id.btn_confirm:
                getListener().onDlgConfirm(ConfirmDialog.this);
                dismiss();
                break;
        }
    }
}
