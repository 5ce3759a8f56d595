// Stand-in for LRecyclerView (com.github.jdsjlzx), which no registry serves for this API: load-more callback.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
