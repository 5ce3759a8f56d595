// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves for this API: a footer view.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
