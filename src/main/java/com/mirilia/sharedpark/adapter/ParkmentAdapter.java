/*
 * Shows one RecyclerView row per day, where each element of jsonArray is a JSON array of time
 * slots. A row displays the date read from its first slot and nests a ParktimeAdapter over that
 * whole day array to list the slots. Counting, binding and clear all work on the same jsonArray.
 * It must therefore hold arrays, each with at least one slot.
 */
package com.mirilia.sharedpark.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.utils.data.CustomCalendarView;

import java.util.ArrayList;
import java.util.List;

public class ParkmentAdapter extends RecyclerView.Adapter<ParkmentAdapter.ViewHolder> {
    private CustomCalendarView customCalendarView;
    private int itemBackground;
    private int status;
    private List<String> list = new ArrayList<>();
    private Context context;
    private JSONArray jsonArray;

    public ParkmentAdapter(JSONArray jsonArray, Context context) {
        this.context = context;
        // The array is kept by reference, so clear() also empties the caller's array.
        this.jsonArray = jsonArray;
        Log.e("helpAdapter", "hewlp" + jsonArray.toString());

    }

    /**
     * Each string is one row's JSON text (a day's JSON array of slots); they are parsed into
     * jsonArray, which counting and binding read.
     */
    public ParkmentAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        // Joining with commas inside brackets turns the strings [{a}] and [{b}] into
        // [[{a}],[{b}]], two rows; an empty list gives [] and zero rows.
        this.jsonArray = JSONArray.parseArray("[" + TextUtils.join(",", list) + "]");
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }




    @Override
    //创建ViewHoder
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("点击", status + "点击确定后的ViewHolder" + viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parkment_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    //绑定数据，给孩子设置值
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.e("点击", position + "点击确定后的ViewHolder" + position);
        // The cast requires each row element to be a JSON array, and get(0) throws for a day with
        // no slots.
        JSONArray daySlots = (JSONArray) jsonArray.get(position);
        JSONObject firstSlot = JSONObject.parseObject(daySlots.get(0).toString());


        Log.e("点击了确定 ", "做不同的操作" + daySlots.toString());


        String date = firstSlot.getString("date");
        // A first slot without a date field makes date null, and this toString then throws.
        Log.e("点击了确定 ", "做不同的操作-------------" + date.toString());

        holder.t_data.setText(date);
        // A new layout manager and ParktimeAdapter are built on every bind, so a recycled row
        // never shows the previous day's slots.
        holder.r_time.setLayoutManager(new LinearLayoutManager(context));
        ParktimeAdapter parktimeAdapter = new ParktimeAdapter(daySlots, context);

        holder.r_time.setAdapter(parktimeAdapter);


    }


    public void clear() {
        jsonArray.clear();
        notifyDataSetChanged();
    }

    @Override
    //数量
    public int getItemCount() {
        Log.e("获取长度", "获取长度" + jsonArray.size());

        return jsonArray.size();
    }

    //ViewHoder，用于每个条目及其对应的Item
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView t_data;
        private TextView t_time;
        private RecyclerView r_time;


        public ViewHolder(View view) {
            super(view);
            t_data = view.findViewById(R.id.t_data);
            t_time = view.findViewById(R.id.t_time);
            r_time = view.findViewById(R.id.r_time);

        }


    }


}
