/*
 * Lists Parking bookings in a ListView, each row showing the place name and its start-to-end time
 * range. Rows are recycled through an Indicator tag holding the two TextViews.
 */
package com.mirilia.sharedpark.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.Parking;
import com.mirilia.sharedpark.utils.TimeUtil;

import java.util.List;

public class MyParkingAdapter extends BaseAdapter {
    Context context;
    List<Parking> lists;

    public MyParkingAdapter(Context context, List<Parking> lists) {
        super();
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Indicator indicator = null;
        if (view == null) {
            indicator = new Indicator();
            view = View.inflate(context, R.layout.item_for_my_parking, null);
            indicator.tv_time = view.findViewById(R.id.tv_time);
            indicator.tv_title = view.findViewById(R.id.tv_title);
            view.setTag(indicator);
        } else {
            indicator = (Indicator) view.getTag();
        }
        indicator.tv_title.setText(lists.get(position).getP_name());

        // start_time and end_time are numeric strings treated as seconds; Long.parseLong throws
        // NumberFormatException for null or non-numeric values.
        String date_start = TimeUtil.parseDateHM( Long.parseLong(lists.get(position).getStart_time())*1000);
        String date_end = TimeUtil.parseDateHM(Long.parseLong(lists.get(position).getEnd_time())*1000);
        // The two formatted times are joined with 至, e.g. A and B give A至B.
        indicator.tv_time.setText(date_start+"至"+date_end);

        return view;
    }

    public class Indicator {
        TextView tv_title, tv_time;

    }
}
