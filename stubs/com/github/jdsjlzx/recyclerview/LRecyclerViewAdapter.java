// Stand-in for LRecyclerView's LRecyclerViewAdapter (com.github.jdsjlzx), which no registry serves for this API:
// wraps the inner adapter (its changes pass through), adds the load-more footer row and reports row clicks.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

/**
 * Adds only one text footer row after the inner items, shown while footerText is non-null.
 * LRecyclerView's adapter also offers header rows through addHeaderView, which shift positions;
 * here there are no headers, so a row click reports the same position the inner adapter uses.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER = -10001;
    private final RecyclerView.Adapter inner;
    private OnItemClickListener clickListener;
    String footerText;
    int footerColor, footerBackground;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        inner = innerAdapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (footerText != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < inner.getItemCount() ? inner.getItemViewType(position) : FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != FOOTER) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        int p = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(p, p, p, p);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == FOOTER) {
            TextView footer = (TextView) holder.itemView;
            footer.setText(footerText);
            if (footerColor != 0) footer.setTextColor(footerColor);
            if (footerBackground != 0) footer.setBackgroundColor(footerBackground);
            return;
        }
        inner.onBindViewHolder(holder, position);
        if (clickListener != null) {
            holder.itemView.setOnClickListener(v -> clickListener.onItemClick(v, holder.getAdapterPosition()));
        }
    }
}
