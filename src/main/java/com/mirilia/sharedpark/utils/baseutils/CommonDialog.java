/*
 * A modal dialog with a title, content text and two buttons, which reports the tapped button to an
 * optional listener. The title and content are read into the views once, in onCreate, so setTitle
 * must be called before the dialog is first shown.
 */
package com.mirilia.sharedpark.utils.baseutils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.mirilia.sharedpark.R;

/**
 * 带标题、内容、取消和确定的提示框；确定后由监听关闭
 */
public class CommonDialog extends Dialog {
    private final String content;
    private final OnCloseListener listener;
    private String title;

    public CommonDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Overloads Dialog.setTitle for String arguments: it only stores the text and returns this for
     * chaining, and a title set after onCreate is not shown.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Outside taps are ignored, but the back key still cancels through Dialog's default
        // behaviour, which never reaches the listener.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.commom_title)).setText(title);
        ((TextView) findViewById(R.id.commom_content)).setText(content);
        findViewById(R.id.commom_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, false);
            }
            dismiss();
        });
        findViewById(R.id.commom_submit).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, true);
            }
        });
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
