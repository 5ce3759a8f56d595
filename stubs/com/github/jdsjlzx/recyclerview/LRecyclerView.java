// Stand-in for LRecyclerView (com.github.jdsjlzx), which no registry serves for this API: a RecyclerView that
// refreshes on a downward drag at the top (or refresh()) and loads more when scrolled to its end, with a footer
// row showing the loading / no-more hints.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LRecyclerViewAdapter wrapper;
    private boolean pullRefresh = true, loadMore = true, refreshing, loading, noMore;
    private String hintLoading = "", hintNoMore = "";
    private int footerColor, footerBackground;
    private float downY;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        super.setAdapter(adapter);
        applyFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefresh = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMore = enabled;
        applyFooter();
    }

    // Looks only: this stand-in draws no refresh header or progress animations.
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footerColor = ContextCompat.getColor(getContext(), hintColor);
        footerBackground = ContextCompat.getColor(getContext(), backgroundColor);
        applyFooter();
    }

    /**
     * The noNetWork text is dropped because this stub has no network-error footer state. The
     * library shows that text on a network error.
     */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        hintLoading = loading;
        hintNoMore = noMore;
        applyFooter();
    }

    /** Starts a pull-refresh as if the list had been pulled down. */
    public void refresh() {
        if (!pullRefresh || refreshing || refreshListener == null) return;
        refreshing = true;
        noMore = false;
        loading = false;
        applyFooter();
        refreshListener.onRefresh();
    }

    public void refreshComplete(int pageSize) {
        refreshing = false;
        loading = false;
        applyFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loading = false;
        applyFooter();
    }

    private void applyFooter() {
        if (wrapper == null) return;
        String text = !loadMore ? null : noMore ? hintNoMore : loading ? hintLoading : null;
        wrapper.footerColor = footerColor;
        wrapper.footerBackground = footerBackground;
        if (text == null ? wrapper.footerText != null : !text.equals(wrapper.footerText)) {
            wrapper.footerText = text;
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP
                && e.getY() - downY > 60 * getResources().getDisplayMetrics().density && !canScrollVertically(-1)) {
            refresh();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkLoadMore();
    }

    private void checkLoadMore() {
        LayoutManager lm = getLayoutManager();
        // Staggered grids are not LinearLayoutManagers, so load more never fires under a
        // StaggeredGridLayoutManager here. The library also checks staggered grids for their last
        // visible item.
        if (!loadMore || loading || refreshing || noMore || loadMoreListener == null || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        int count = lm.getItemCount();
        if (count > lm.getChildCount() && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= count - 1) {
            loading = true;
            post(() -> {
                applyFooter();
                loadMoreListener.onLoadMore();
            });
        }
    }
}
