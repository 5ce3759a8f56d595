/*
 * Lists one day's time slots as start-end rows formatted with the HH:mm pattern. The source is
 * chosen by construction: a TimeDataBean list, or a JSON array of slot objects used when list is
 * null. getItemCount and onBindViewHolder both branch on list != null, so they always read the
 * same source.
 */
package com.mirilia.sharedpark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.bean.TimeDataBean;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.data.CustomCalendarView;

import java.util.ArrayList;
import java.util.List;

public class ParktimeAdapter extends RecyclerView.Adapter<ParktimeAdapter.ViewHolder> {
    private CustomCalendarView customCalendarView;
    private int itemBackground;
    private int status;
    private List<TimeDataBean> list = new ArrayList<>();
    private Context context;
    private JSONArray jsonArray;

    /**
     * ParkmentAdapter uses this constructor with one day's slot array.
     */
    public ParktimeAdapter(JSONArray jsonArray, Context context) {
        this.context = context;
        this.jsonArray = jsonArray;
        // no bean list: items come from the JSON array
        this.list = null;
        Log.e("helpAdapter", "hewlp" + jsonArray.toString());

    }

    /**
     * jsonArray stays null here, so list must be non-null for counting and binding.
     */
    public ParktimeAdapter(List<TimeDataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }


    @Override
    //创建ViewHoder
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("点击", status + "点击确定后的ViewHolder" + viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parktime_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    //绑定数据，给孩子设置值
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.e("点击", position + "点击确定后的ViewHolder" + position);
        if (list!=null){
            TimeDataBean timeDataBean = list.get(position);
            String start_time = timeDataBean.getStart_time();
            String end_time = timeDataBean.getEnd_time();
            // Both times are numeric strings; Long.parseLong throws NumberFormatException on null
            // or non-numeric values, and AppUtil formats the number with the HH:mm pattern.
            String startText = AppUtil.getDateTime(Long.parseLong(start_time),"HH:mm");
            String endText = AppUtil.getDateTime(Long.parseLong(end_time),"HH:mm");
            holder.t_time.setText(startText+"-"+endText);

        }else {
            // Each element must be a JSONObject holding start_time and end_time; a missing key
            // returns null, which then fails in parseLong.
            JSONObject slot = (JSONObject) jsonArray.get(position);
            String start_time = slot.getString("start_time");
            String end_time = slot.getString("end_time");
            String startText = AppUtil.getDateTime(Long.parseLong(start_time),"HH:mm");
            String endText = AppUtil.getDateTime(Long.parseLong(end_time),"HH:mm");

            // The row text joins the two times with a hyphen, e.g. 08:00-10:00.
            holder.t_time.setText(startText+"-"+endText);

        }


    }




    @Override
    //数量
    public int getItemCount() {


       if (list!=null){
           return list.size();
       }
       else {
           return jsonArray.size();
       }

    }

    //ViewHoder，用于每个条目及其对应的Item
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView t_time;

        public ViewHolder(View view) {
            super(view);
            t_time = view.findViewById(R.id.t_time);

        }


    }


}
