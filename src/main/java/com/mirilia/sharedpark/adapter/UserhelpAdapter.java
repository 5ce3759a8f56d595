/*
 * Lists help topics, one per row, showing each topic's title and opening UseHelpActivity for it on
 * tap. Topics live in jsonArray as JSON objects, either passed in or parsed from per-topic
 * strings. Counting and binding both read that array. The tapped topic's id and title travel to
 * the activity as the IDHELP and NAMEHELP extras.
 */
package com.mirilia.sharedpark.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.ui.my.UseHelpActivity;
import com.mirilia.sharedpark.utils.data.CustomCalendarView;

import java.util.ArrayList;
import java.util.List;

public class UserhelpAdapter extends RecyclerView.Adapter<UserhelpAdapter.ViewHolder> {
    private CustomCalendarView customCalendarView;
    private int itemBackground;
    private int status;
    private List<String> list = new ArrayList<>();
    private Context context;
    private JSONArray jsonArray;

    public UserhelpAdapter(JSONArray jsonArray, Context context) {
        this.context = context;
        // The caller's array is kept by reference, not copied.
        this.jsonArray = jsonArray;
        Log.e("helpAdapter", "hewlp" + jsonArray.toString());

    }

    /**
     * Each string is one row's JSON text (a topic's JSON object); they are parsed into
     * jsonArray, which counting and binding read.
     */
    public UserhelpAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        // Two object strings {a} and {b} join into [{a},{b}], giving two rows; each string must be
        // a complete JSON object, and an empty list gives [] with no rows.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.userhelp_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    //绑定数据，给孩子设置值
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.e("点击", position + "点击确定后的ViewHolder" + position);
        // The cast requires each element to be a JSONObject; a topic without a title makes name
        // null, and the log's toString then throws.
        JSONObject topic = (JSONObject) jsonArray.get(position);


        Log.e("点击了确定 ", "做不同的操作" + topic.toString());


        String name = topic.getString("title");
        // id and name are captured by the click listener, so each listener keeps the topic it was
        // bound with; rebinding a recycled row replaces the listener.
        final String id = topic.getString("id");
        Log.e("点击了确定 ", "做不同的操作-------------" + name.toString());
        holder.textView.setText("" + name);

        //点击的条目
        holder.l_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, UseHelpActivity.class);

                intent.putExtra("IDHELP", id);
                intent.putExtra("NAMEHELP", name);

                context.startActivity(intent);
            }
        });
    }

    @Override
    //数量
    public int getItemCount() {
        Log.e("获取长度", "获取长度" + jsonArray.size());

        return jsonArray.size();
    }

    //ViewHoder，用于每个条目及其对应的Item
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private LinearLayout l_help;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.t_content);

            l_help = view.findViewById(R.id.l_help);
        }


    }


}
