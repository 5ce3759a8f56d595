package com.mirilia.sharedpark.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid that, when wrap_content, measures all its rows (auto-measure), so it shows in full inside a scroll view. */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
