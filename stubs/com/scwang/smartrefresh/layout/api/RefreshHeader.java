// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves for this API: a header view.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
