/*
 * Binds a list of DateItem days to a grid of TextView cells and lets the user pick days by tapping
 * them. onBindViewHolder writes each day number and grays days before a minimum day in the current
 * month, as well as selected days listed in selectedDates. Depending on status, it also draws a
 * selected or plain circle background. Tapping an allowed cell flips the item's isselect flag,
 * redraws that cell's background directly, and reports the date to the CustomCalendarView through
 * addSelectDate or removeSelect. Click listeners are attached only in modes 1 and 2 and only when
 * the minimum day string is set.
 */
package com.mirilia.sharedpark.utils.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirilia.sharedpark.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * Dates written as year-month-day with a 1-based, unpadded month and day. A selected item
     * whose string appears here is drawn with byuan and gray text, and that gray text also keeps
     * it from getting a click listener.
     */
    private List<String> selectedDates = new ArrayList<>();
    /**
     * Backing days, one cell each; binding and tapping write isselect and mark back into these
     * same items, so a choice survives the cell being rebound.
     */
    private List<DateItem> list = new ArrayList<>();
    private Context context;
    /**
     * Told about each date a tap selects or deselects, through addSelectDate and removeSelect.
     */
    private CustomCalendarView customCalendarView;
    /**
     * Only compared with -1; in mode 2 any other value draws selected days with byuan instead of
     * lyuan.
     */
    private int itemBackground;
    /**
     * Chooses the binding mode read in onBindViewHolder; the list-only constructor leaves it 0.
     */
    private int status;
    /**
     * Compared with 1, and with 2 in a mode 1 tap; in mode 2 any value other than 1 lets binding
     * and tapping set mark to 1 when itemBackground is -1.
     */
    int ff;
    //可选日限

    private String days;

    /**
     * The handler parameter is not stored. days stays null, so onBindViewHolder attaches no click
     * listeners, and selectedDates keeps its empty initial list.
     */
    public MyAdapter(Handler handler, Context context, List<DateItem> list, int itemBackground, int status) {
        this.context = context;
        this.list = list;
        this.itemBackground = itemBackground;
        this.customCalendarView = customCalendarView;
        this.status = status;

    }

    /**
     * minDays becomes days, which every bind passes to Integer.parseInt when it is non-null, so it
     * must hold a plain integer or binding throws NumberFormatException. selectedDates must not be
     * null because every bind calls toString on it.
     */
    public MyAdapter(CustomCalendarView customCalendarView, Context context, List<DateItem> list, int itemBackground, String minDays, int status, int ff, List<String> selectedDates) {
        this.selectedDates=selectedDates;
        this.context = context;
        this.list = list;
        this.itemBackground = itemBackground;
        this.customCalendarView = customCalendarView;
        this.status = status;
        this.ff = ff;
        this.days = minDays;
        Log.e("获取状态值", "获取状态在"+status);

    }

    /**
     * Same as the constructor above but without ff, which stays 0. In mode 2 this means selected
     * days get mark set to 1.
     */
    public MyAdapter(CustomCalendarView customCalendarView, Context context, List<DateItem> list, int itemBackground, String minDays, int status, List<String> selectedDates) {
        this.selectedDates = selectedDates;
        this.context = context;
        this.list = list;
        this.itemBackground = itemBackground;
        this.customCalendarView = customCalendarView;
        this.status = status;
        this.days = minDays;
        Log.e("获取状态值", minDays+"获取状态在-----------"+status);
    }


    /**
     * status stays 0 and days null, so binding only writes the day number in the default dark text
     * and never reads context, which stays null.
     */
    public MyAdapter(List<DateItem> list) {
        this.list = list;

    }
    @Override
    public int getItemViewType(int viewtype) {


        // Delegates to the default, so every position shares one view type and the single layout
        // from onCreateViewHolder.
        return super.getItemViewType(viewtype);
    }
    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.e("点击",status+"点击确定后的ViewHolder"+viewType);
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout params of gridview_item apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item, viewGroup, false);
        return new MyAdapter.ViewHolder(v);
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final MyAdapter.ViewHolder holder, final int position) {

        Log.e("点击了确定 ",  selectedDates.toString()+"做不同的操作"+status);
        // date and data are the same item; date feeds the limit checks, data the text and the mode
        // 1 selection test.
        DateItem date = list.get(position);

        final DateItem data = list.get(position);
        Log.e("打印note", data.getMonth() + "NOTE" +data.getDateOfMonth() );
        holder.textView.setText(data.getDateOfMonth() + "");
        // A reused holder starts plain: no listener or gray text is kept from the day it showed.
        holder.textView.setOnClickListener(null);
        holder.textView.setTextColor(Color.parseColor("#333333"));

        // Only the month is read from nowCalendar and compared with getMonth, which is 0-based
        // like Calendar.MONTH, as the +1 used when building date strings shows.
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        if (days!=null) {
            // Example: with days "15" and an item in the current month, day 10 turns gray while
            // days 15 and 20 keep the dark color; a day in any other month is never grayed here.
            if (date.getDateOfMonth()<Integer.parseInt(days)&&date.getMonth()==nowCalendar.get(Calendar.MONTH)) {
                //如果小于当前日期的话 需要灰色显示
                holder.textView.setTextColor(context.getResources().getColor(R.color.divider_gray));
            }
        }

        // status picks the behaviour: 1 toggles freely, 2 toggles only days with mark 1. Any other
        // value leaves only the text and the gray limit applied.
        if (status==1){
            // Whatever itemBackground and ff hold, a selected day in mode 1 gets lyuan; only a
            // selectedDates match below overrides it.
            if ( data.isselect() ) {
                //如果当前日期显示选中状态的话，就判断
                String dates=list.get(position).getYear()+"-"+(list.get(position).getMonth()+1)+"-"+list.get(position).getDateOfMonth();
                Log.e("获取日期","获取日期"+dates);
                if (itemBackground==-1){
                    if (ff==1){
                        holder.textView.setBackgroundResource(R.drawable.lyuan);
                    }else{
                        holder.textView.setBackgroundResource(R.drawable.lyuan);
                    }
                }else{

                    holder.textView.setBackgroundResource(R.drawable.lyuan);

                }

                // A match sets byuan and gray text, and that gray color is exactly what the check
                // before attaching a listener looks for, so a matched day cannot be tapped.
                for (int i = 0; i < selectedDates.size(); i++) {
                    Log.e("打印对比",selectedDates.get(i)+"打印对比"+dates);
                    if(dates.equals(selectedDates.get(i))){
                        Log.e("打印对比",selectedDates.get(i)+"打印对比==="+dates);
                        holder.textView.setBackgroundResource(R.drawable.byuan);
                        holder.textView.setTextColor(context.getResources().getColor(R.color.divider_gray));
                    }
                }
            } else {
                holder.textView.setBackgroundResource(R.drawable.byuan);
            }
            // A bare number passed to setTextSize is read as scaled pixels.
            holder.textView.setTextSize(22);
            // A day of month of zero or less marks a filler cell, which gets byuan, empty text and
            // no listener.
            if (data.getDateOfMonth()>0){
                final TextView finalTextView = holder.textView;
                holder.textView.setText(list.get(position).getDateOfMonth()+"");

                if (days!=null) {

                    // This is the opposite of the gray test above, so days grayed by the limit
                    // never reach the listener code.
                    if (date.getDateOfMonth()>=Integer.parseInt(days)||date.getMonth()!=nowCalendar.get(Calendar.MONTH)) {
                        // Inside this branch the text can only be gray from a selectedDates match,
                        // so such a day only logs and gets no listener.
                        if(context.getResources().getColor(R.color.divider_gray)== holder.textView.getCurrentTextColor()   ){
                            Log.e("获取颜色色值",context.getResources().getColor(R.color.divider_gray)+"#EBEBEB获取颜色设置"+ holder.textView.getCurrentTextColor());
                        }else {
                            // The listener captures the position of this bind; since every bind
                            // clears the listener first, a recycled holder never keeps one for
                            // another day. The tap redraws only this TextView and does not notify
                            // the adapter.
                            holder.textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    list.get(position).setIsselect(!list.get(position).isselect());
                                    if (list.get(position).isselect()) {
                                        //如果选中了就加入数据源，没有选中的话就移除数据源
                                        if (itemBackground == -1) {
                                            if (ff == 1) {
                                                finalTextView.setBackgroundResource(R.drawable.lyuan);
                                            } else if (ff == 2) {
                                                finalTextView.setBackgroundResource(R.drawable.lyuan);
                                            }
                                        }else{

                                            finalTextView.setBackgroundResource(R.drawable.lyuan);
                                        }
                                        // cc keeps the current time of day; only year, month and
                                        // day are replaced from the item before
                                        // ConfigUtils.simpleDate formats it.
                                        Calendar cc = Calendar.getInstance();
                                        cc.set(list.get(position).getYear(),list.get(position).getMonth(), list.get(position).getDateOfMonth());
                                        customCalendarView.addSelectDate(ConfigUtils.simpleDate(cc.getTime()));
                                    }else {
                                        // Deselecting in mode 1 returns the plain byuan background
                                        // and removes the date from the calendar view.
                                        finalTextView.setBackgroundResource(R.drawable.byuan);
                                        //移除的时候也把数据源给一块移除
                                        Calendar cc = Calendar.getInstance();
                                        cc.set(list.get(position).getYear(),list.get(position).getMonth(), list.get(position).getDateOfMonth());
                                        customCalendarView.removeSelect(ConfigUtils.simpleDate(cc.getTime()));
                                    }

                                }
                            });
                        }
                    }

                }
            }else{

                holder.textView.setBackgroundResource(R.drawable.byuan);
                holder.textView.setText("");

            }

        }else if (status==2){
            //选择不同的日期进行不同的操作
            Log.e("获取不同的日历","获取日历" + list.get(position).isselect());
            // Unlike mode 1, an itemBackground other than -1 draws a selected day with byuan, the
            // same as an unselected one.
            if ( list.get(position).isselect() ) {
                if (itemBackground==-1){
                    if (ff==1){
                        holder.textView.setBackgroundResource(R.drawable.lyuan);
                    }else{
                        // Setting mark to 1 here is what later lets taps in mode 2 toggle this day.
                        list.get(position).setMark(1);
                        holder.textView.setBackgroundResource(R.drawable.lyuan);
                    }
                }else{

                    holder.textView.setBackgroundResource(R.drawable.byuan);
                }
                // Same unpadded date string and selectedDates check as in mode 1, so a matched day
                // is gray and gets no listener.
                String dates= list.get(position).getYear()+"-"+(list.get(position).getMonth()+1)+"-"+list.get(position).getDateOfMonth();
                Log.e("获取日期","获取日期"+dates);
                for (int i = 0; i < selectedDates.size(); i++) {
                    Log.e("打印对比",selectedDates.get(i)+"打印对比"+dates);
                    if(dates.equals(selectedDates.get(i))){
                        Log.e("打印对比",selectedDates.get(i)+"打印对比==="+dates);
                        holder.textView.setBackgroundResource(R.drawable.byuan);
                        holder.textView.setTextColor(context.getResources().getColor(R.color.divider_gray));
                    }
                }
            } else {
                holder.textView.setBackgroundResource(R.drawable.byuan);
            }
            holder.textView.setTextSize(22);
            if (list.get(position).getDateOfMonth()>0){

                final TextView finalTextView = holder.textView;

                holder.textView.setText(list.get(position).getDateOfMonth()+"");
                if (days!=null) {
                    //只有不早于可选日限的日期才可以点击
                    if (date.getDateOfMonth()>=Integer.parseInt(days)||date.getMonth()!=nowCalendar.get(Calendar.MONTH)) {
                        if(context.getResources().getColor(R.color.divider_gray)== holder.textView.getCurrentTextColor()   ){
                            Log.e("获取颜色色值",context.getResources().getColor(R.color.divider_gray)+"#EBEBEB获取颜色设置"+ holder.textView.getCurrentTextColor());
                        }else {
                            holder.textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.e("获取点击boole",list.get(position).getMark()+"获取点击boolea"+ list.get(position).isselect());
                                    // In mode 2 a tap only flips isselect when mark is 1, so a day
                                    // with mark 0 and isselect false does nothing when tapped. mark
                                    // becomes 1 only when itemBackground is -1 and ff is not 1.
                                    if ( list.get(position).getMark() ==1) {
                                        //如果想要把他给它上面的颜色给去掉的话，就需要把判断选中取反
                                        list.get(position).setIsselect(!list.get(position).isselect());
                                    }
                                    // With mark 0 the flag is left as is, so a day that is already
                                    // selected runs this branch again on every tap and
                                    // addSelectDate is called again.
                                    if (list.get(position).isselect()) {
                                        //如果选中的话，就做选中刷新UI操作
                                        //如果选中了就加入数据源，没有选中的话就移除数据源
                                        Log.e("点击确定后发","点击确定PositioN"+list.get(position).isselect());
                                        if (itemBackground==-1){
                                            if (ff==1){
                                                finalTextView.setBackgroundResource(R.drawable.lyuan);
                                            }else{
                                                list.get(position).setMark(1);//设置状态为 1 是选中的状态 0是没有选中的状态
                                                finalTextView.setBackgroundResource(R.drawable.lyuan);

                                            }
                                        }else{
                                            // An itemBackground other than -1 keeps byuan even
                                            // when selected, matching the bind above.
                                            finalTextView.setBackgroundResource(R.drawable.byuan);
                                        }
                                        Calendar cc = Calendar.getInstance();
                                        cc.set(list.get(position).getYear(),list.get(position).getMonth(), list.get(position).getDateOfMonth());
                                        customCalendarView.addSelectDate(ConfigUtils.simpleDate(cc.getTime()));
                                    }else  if (list.get(position).getMark() ==1){
                                        // In mode 2, deselecting shows hyuan rather than byuan.
                                        // removeSelect runs only when mark is 1.
                                        finalTextView.setBackgroundResource(R.drawable.hyuan);
                                        //移除的时候也把数据源给一块移除
                                        Calendar cc = Calendar.getInstance();
                                        cc.set(list.get(position).getYear(),list.get(position).getMonth(), list.get(position).getDateOfMonth());

                                        customCalendarView.removeSelect(ConfigUtils.simpleDate(cc.getTime()));

                                    }

                                }
                            });
                        }
                    }
                }
            }else{

                // Filler cells in mode 2 are blanked the same way as in mode 1.
                holder.textView.setBackgroundResource(R.drawable.byuan);
                holder.textView.setText("");

            }

        }

        Log.e("获取Statu","statu"+status);

    }
    @Override
    public int getItemCount() {
        // One cell per DateItem, filler items with a day of zero or less included.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            // grid_name is the only view the adapter reads or writes in each cell.
            textView = itemView.findViewById(R.id.grid_name);
        }
    }

}
