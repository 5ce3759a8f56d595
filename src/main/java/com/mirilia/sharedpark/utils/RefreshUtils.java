/*
 * Gives a SmartRefreshLayout the app's common setup: a material-style header, a classic footer,
 * content input disabled while refreshing or loading, and loading more only on an explicit pull
 * instead of automatically at the list end.
 */
package com.mirilia.sharedpark.utils;

import android.content.Context;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class RefreshUtils {
    public static void initRefresh(RefreshLayout refreshLayout, Context context) {

        refreshLayout.setRefreshHeader(new MaterialHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableAutoLoadMore(false);

    }
}
