/*
 * Binds Parking entries into lot-management ListView rows, reusing each row's three TextViews
 * through an Indicator stored as the view tag. Only the name is taken from the data.
 */
package com.mirilia.sharedpark.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.Parking;

import java.util.List;

public class ParkingLotAdminAdapter extends BaseAdapter {
    Context context;
    List<Parking> lists;

    public ParkingLotAdminAdapter(Context context, List<Parking> lists) {
        super();
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
            view = View.inflate(context, R.layout.item_for_my_lotadmin, null);
            indicator.tv_park = view.findViewById(R.id.tv_park);
            indicator.tv_zt = view.findViewById(R.id.tv_zt);
            indicator.tv_title = view.findViewById(R.id.tv_title);
            view.setTag(indicator);
        } else {
            indicator = (Indicator) view.getTag();
        }
        indicator.tv_title.setText(lists.get(position).getP_name());
        // Every row gets the same fixed parking-space text regardless of position; tv_zt is looked
        // up but not set here, so it keeps the layout's text.
        indicator.tv_park.setText("第8888车位");

        return view;
    }

    public class Indicator {
        TextView tv_title, tv_park, tv_zt;

    }


}
