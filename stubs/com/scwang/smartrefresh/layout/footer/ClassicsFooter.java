// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (com.scwang.smartrefresh), which no registry serves for
// this API: a text line shown while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int p = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
        setText("正在加载...");
    }

    @Override
    public View getView() {
        return this;
    }
}
