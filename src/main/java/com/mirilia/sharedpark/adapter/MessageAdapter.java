/*
 * Binds News items into message-center rows showing title, introduction and send time, plus an
 * unread dot driven by each item's d_type. Rows are rebound from item data, so changing d_type and
 * notifying is how dots change.
 */
package com.mirilia.sharedpark.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.News;
import com.mirilia.sharedpark.utils.TimeUtil;

import java.util.List;

/**
 * 消息中心
 */

public class MessageAdapter extends BaseQuickAdapter<News, BaseViewHolder> {
    private OnItemClickListeners mOnItemClickListener;
    private TextView tv_dot;
    public MessageAdapter(int layoutResId, @Nullable List<News> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, News item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_time = helper.getView(R.id.tv_time);
        RelativeLayout r_dj = helper.getView(R.id.r_dj);
        tv_dot = helper.getView(R.id.tv_dot);

        tv_title.setText(item.getTitle());
        tv_content.setText(item.getIntroduction());
        // add_time is multiplied by 1000, treating it as seconds for TimeUtil.
        tv_time.setText(TimeUtil.parseDate(item.getAdd_time()*1000));

        // Only d_type 0 shows the dot; both branches set visibility because recycled rows may
        // carry the previous item's state.
        if (item.getD_type()==0){
            tv_dot.setVisibility(View.VISIBLE);
        }else {
            tv_dot.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every dot: marks each item read, and notifyDataSetChanged then rebinds every row from
     * its item's d_type.
     */
    public void hideDots(){
        for (News item : getData()) {
            item.setD_type(1);
        }
        notifyDataSetChanged();
    }

}
