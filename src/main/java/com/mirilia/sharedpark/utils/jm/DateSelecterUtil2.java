/*
 * Shows a bottom popup with a start and an end year/month/day wheel set, and hands the chosen
 * dates to a TimeListener as unpadded "year/month/day" strings once the confirm checks pass.
 * showPop presets the start to today, wires the buttons and calls initWheelView, which fills every
 * wheel from the current date. When a wheel stops, a scroll listener rebuilds startTime or
 * endTime. The start listener also pulls the start day back to today or tomorrow and copies that
 * day onto the end wheels. The fields curYear and curMonth are shared by the change listeners and
 * the day-adapter builders, so they must hold the wanted year and month before either builder
 * runs.
 */
package com.mirilia.sharedpark.utils.jm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.baseutils.MyLog;
import com.mirilia.sharedpark.view.wheelView.OnWheelChangedListener;
import com.mirilia.sharedpark.view.wheelView.OnWheelScrollListener;
import com.mirilia.sharedpark.view.wheelView.WheelView;
import com.mirilia.sharedpark.view.wheelView.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * Keeps the popup, its six wheels and the chosen date strings between showPop and the callbacks;
 * each showPop builds a fresh popup and resets both strings.
 */
public class DateSelecterUtil2 {
    /**
     * Used as the Context for inflating, toasts and wheel adapters, and as the Activity whose
     * window makeWindowDark and makeWindowLight change.
     */
    private BaseActivity context;
    private PopupWindow popupWindow;
    /**
     * Month 1–12 that sizes the day wheels through getDay; set in initWheelView and changed by the
     * end-month change listener.
     */
    private int curMonth;//当前月
    private WheelView wl_start_month,wl_end_month, wl_start_year, wl_start_day, wl_end_day, wl_end_year;
    private TimeListener timeListener;
    /**
     * Year paired with curMonth for the day count; reset to the calendar year in several places
     * and offset by a year-wheel index in the change listeners.
     */
    private int curYear;//当前年
    /**
     * Both hold year/month/day without zero padding (the 5th of March ends in "/3/5"), the same
     * form nextDay uses, so plain string equality can compare them.
     */
    private String startTime, endTime;

    public DateSelecterUtil2(BaseActivity context) {
        this.context = context;
    }

    public void showPop(View mView) {
        // Both are cleared first, then startTime is preset to today so confirming without
        // scrolling uses today as the start; endTime stays empty and confirm then builds it from
        // the end wheels.
        startTime = "";
        endTime = "";

        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);// 获取当前年份
        // Calendar.MONTH is zero-based, hence the +1; the same correction appears wherever a month
        // is read from a Calendar.
        startTime = curYear + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_term_select, null);
        view.findViewById(R.id.v_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        popupWindow.dismiss();
                    }
                });
        view.findViewById(R.id.tv_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Confirm fills any empty date from the wheels, then checks the start, the
                        // end and the span; each failed check shows a toast and returns before
                        // dismiss, so the popup stays open for correction. With no listener set
                        // the popup simply closes.
                        if (timeListener != null) {//当结束时间超过一个月不给插入
                            Calendar calendar = Calendar.getInstance();
                            Log.e("提交结束开始时间",startTime+"提交开始结束时间"+endTime);
                            if (AppUtil.isEmpty(startTime)) {
                                //获得当前年
                                curYear = calendar.get(Calendar.YEAR);
                                // Year-wheel index 0 is the current year, so index plus current
                                // year gives the chosen year; month and day indices are
                                // zero-based, hence the +1.
                                int year = wl_start_year.getCurrentItem() + curYear;
                                int month = wl_start_month.getCurrentItem() + 1;
                                int day = wl_start_day.getCurrentItem() + 1;
                                startTime = year + "/" + month + "/" + day;
                            }
                            if (AppUtil.isEmpty(endTime)) {
                                //获得当前年
                                curYear = calendar.get(Calendar.YEAR);
                                int year = wl_end_year.getCurrentItem() + curYear;
                                int month = wl_end_month.getCurrentItem() + 1;
                                int day = wl_end_day.getCurrentItem() + 1;
                                endTime = year + "/" + month + "/" + day;
                            }

                            int nowYear=calendar.get(Calendar.YEAR);
                            int nowMonth=calendar.get(Calendar.MONTH)+1;
                            int nowDay=calendar.get(Calendar.DAY_OF_MONTH);
                            calendar.add(Calendar.DATE,1);	//加一天
                            // The whole date is kept, so on the last day of a month nextDay is the
                            // 1st of the next month.
                            String nextDay=calendar.get(Calendar.YEAR)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.DAY_OF_MONTH);

                            String[] split = startTime.split("/");
                            Log.w("wang",startTime+" "+"---------"+endTime+"     "+"+"+(AppUtil.stringToDateTime(endTime,"yyyy/MM/dd").getTime()-AppUtil.stringToDateTime(startTime,"yyyy/MM/dd").getTime())/1000/60/60/24);

                            // Start must be today, sharing today's year and month, or tomorrow,
                            // which may lie in the next month; split[] holds year, month and day
                            // in that order.
                            if (nowYear==Integer.valueOf(split[0])||startTime.equals(nextDay)){
                                // A start equal to nextDay skips the year and month tests;
                                // otherwise a start in the current year and month passes only if
                                // its day equals today. Example: today the 10th, start the 11th
                                // passes as nextDay, start the 12th gets the "today or tomorrow"
                                // toast.
                                if (nowMonth==Integer.valueOf(split[1])||startTime.equals(nextDay)){
                                    if (nowDay!=Integer.valueOf(split[2])&&!startTime.equals(nextDay)){
                                        Toast.makeText(context,"只能是今天或者明天",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }else {
                                    Toast.makeText(context,"开始时间必须是当前的年和月",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }else {
                                Toast.makeText(context,"开始时间必须是当前的年和月",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The end date, parsed with the same pattern as the start, is compared
                            // with the current instant, so an end whose parsed time is already
                            // past is refused.
                            if (AppUtil.stringToDateTime(endTime,"yyyy/MM/dd").getTime()<System.currentTimeMillis()){
                                Toast.makeText(context,"必须大于当前时间",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The span in days is the millisecond difference divided down with
                            // integer division. For example, a start on the 1st and an end on the
                            // 31st give 30 and pass, while an end on the next day gives 31 and
                            // fails.
                            if ((AppUtil.stringToDateTime(endTime,"yyyy/MM/dd").getTime()-AppUtil.stringToDateTime(startTime,"yyyy/MM/dd").getTime())/1000/60/60/24>30){
                                Toast.makeText(context,"日租只能为30天内",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Reached only after every check above passed; the listener gets the
                            // two strings exactly as stored.
                            timeListener.onTime(startTime, endTime);
                        }
                        popupWindow.dismiss();
                    }
                });
        view.findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        popupWindow.dismiss();
                    }
                });

        // Focusable true, together with the transparent background and setOutsideTouchable, lets
        // touches outside the popup and the back key dismiss it.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The wheels are filled before showAtLocation, so the popup first appears already set to
        // today's dates.
        initWheelView(view);

        //设置popwindow消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });


        //显示在底部
        popupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 初始化底部年月日滚轮
     *
     * @param popView
     */
    private void initWheelView(View popView) {
        int day;
        final Calendar calendar = Calendar.getInstance();

        // Today's year and month go into the shared fields before initStartDayAdapter runs,
        // because that builder sizes the day wheel from them.
        curYear = calendar.get(Calendar.YEAR);// 获取当前年份
        curMonth = calendar.get(Calendar.MONTH) + 1;// 获取当前月份
        day = calendar.get(Calendar.DAY_OF_MONTH);

        //开始时间
        wl_start_year = (WheelView) popView.findViewById(R.id.wl_start_year);//年
        wl_start_month = (WheelView) popView.findViewById(R.id.wl_start_month);//月
        wl_start_day = (WheelView) popView.findViewById(R.id.wl_start_day);//日
        // The start-year wheel spans curYear to curYear, one item, so its index is always 0.
        NumericWheelAdapter numericStartYearWheelAdapter = new NumericWheelAdapter(context, curYear, curYear);
        numericStartYearWheelAdapter.setLabel(" ");
        wl_start_year.setViewAdapter(numericStartYearWheelAdapter);
        numericStartYearWheelAdapter.setTextColor(R.color.black);
        numericStartYearWheelAdapter.setTextSize(16);
        wl_start_year.setCyclic(true);
        wl_start_year.addScrollingListener(startScrollListener);
        wl_start_year.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Adds the wheel index to the real current year, not to curYear, then rebuilds the
                // start days for the new year.
                curYear = calendar.get(Calendar.YEAR) + newValue;
                initStartDayAdapter();
            }
        });
        //月
        NumericWheelAdapter numericStartMonthWheelAdapter = new NumericWheelAdapter(context, curMonth, curMonth+1, "%02d");
        numericStartMonthWheelAdapter.setLabel(" ");
        // The start-month adapter runs from curMonth to curMonth+1, so index 0 is this month and
        // index 1 is the next; the start scroll listener relies on those two indices.
        wl_start_month.setViewAdapter(numericStartMonthWheelAdapter);
        numericStartMonthWheelAdapter.setTextColor(R.color.black);
        numericStartMonthWheelAdapter.setTextSize(16);
        wl_start_month.setCyclic(true);
        wl_start_month.addScrollingListener(startScrollListener);
        wl_start_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        // Sizes the start-day wheel for today's month.
        initStartDayAdapter();


        //结束时间
        wl_end_year = (WheelView) popView.findViewById(R.id.wl_end_year);//年
        wl_end_month = (WheelView) popView.findViewById(R.id.wl_end_month);//月
        wl_end_day = (WheelView) popView.findViewById(R.id.wl_end_day);//日
        // The end-year wheel spans ten years starting at the current one, so index plus current
        // year gives the end year.
        NumericWheelAdapter numericEndYearWheelAdapter = new NumericWheelAdapter(context, curYear, curYear + 9);
        numericEndYearWheelAdapter.setLabel(" ");
        wl_end_year.setViewAdapter(numericEndYearWheelAdapter);
        numericEndYearWheelAdapter.setTextColor(R.color.black);
        numericEndYearWheelAdapter.setTextSize(16);
        wl_end_year.setCyclic(true);
        wl_end_year.addScrollingListener(endScrollListener);
        wl_end_year.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curYear = calendar.get(Calendar.YEAR) + newValue;
                initEndDayAdapter();
            }
        });
        //月
        NumericWheelAdapter numericEndMonthWheelAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        // The end-month wheel covers 1 to 12, so index equals month minus 1.
        numericEndMonthWheelAdapter.setLabel(" ");
        wl_end_month.setViewAdapter(numericEndMonthWheelAdapter);
        numericEndMonthWheelAdapter.setTextColor(R.color.black);
        numericEndMonthWheelAdapter.setTextSize(16);
        wl_end_month.setCyclic(true);
        wl_end_month.addScrollingListener(endScrollListener);
        wl_end_month.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Turns the zero-based index back into a month and stores it in the shared
                // curMonth, which initEndDayAdapter reads next.
                curMonth = newValue + 1;
                initEndDayAdapter();
            }
        });
        initEndDayAdapter();
        // Selects today on the start wheels: year index 0, month index 0 (this month), day index
        // day-1.
        wl_start_year.setCurrentItem(0);
        wl_start_month.setCurrentItem(0);

        wl_start_day.setCurrentItem(day-1);
        Log.e("获取预定月份",wl_start_day.getCurrentItem()+"------"+wl_start_month.getCurrentItem()+"获取月份"+curMonth+"获取日期"+day);

        // The end is preset one month ahead, so in December the end year wheel moves to next
        // year's index 1.
        if (curMonth==12){
            wl_end_year.setCurrentItem(1);//年
        }else {
            wl_end_year.setCurrentItem(0);//年
        }

        // Because the index is month minus 1, index curMonth is the following month; in May,
        // curMonth 5 selects index 5, June.
        wl_end_month.setCurrentItem(curMonth);
        Log.e("获取当前选择月份",day-1+"获取"+curMonth);
        Log.e("获取打印时间",curMonth+"获取打印时间----"+day);

        // The preset end day is clamped by the current month's value: in February a day index
        // above 27 becomes 27 (the 28th), and in a 30-day month the 31st becomes index 29 (the
        // 30th).
        if (curMonth==2){
            if (day-1 > 27){
                wl_end_day.setCurrentItem(27);
            }else {
                wl_end_day.setCurrentItem(day-1);
            }

        }else if (curMonth==4||curMonth==6||curMonth==9||curMonth==11){
            if (day==31){//如果当前日期是31号
                Log.e("获取打印时间","获取打印时间"+day);
                wl_end_day.setCurrentItem(29);
                Log.e("获取打印时间","获取打印时间------"+wl_end_day.getCurrentItem());
            }else {
                wl_end_day.setCurrentItem(day-1);
                Log.e("获取打印时间","获取打印时间-----------------------"+wl_end_day.getCurrentItem());
            }
        }else {
            wl_end_day.setCurrentItem(day-1);
        }
    }

    //设置开始天
    private void initStartDayAdapter() {
        // The day count comes from getDay(curYear, curMonth), so callers must update those fields
        // first. Each call also adds another scroll listener to the wheel.
        NumericWheelAdapter numericStartDayWheelAdapter = new NumericWheelAdapter(context, 1, getDay(curYear, curMonth), "%02d");
        numericStartDayWheelAdapter.setLabel(" ");
        wl_start_day.setViewAdapter(numericStartDayWheelAdapter);
        numericStartDayWheelAdapter.setTextColor(R.color.black);
        numericStartDayWheelAdapter.setTextSize(16);
        wl_start_day.setCyclic(true);
        wl_start_day.addScrollingListener(startScrollListener);

    }

    //设置结束天
    private void initEndDayAdapter() {
        NumericWheelAdapter numericEndDayWheelAdapter = new NumericWheelAdapter(context, 1, getDay(curYear, curMonth), "%02d");
        numericEndDayWheelAdapter.setLabel(" ");
        wl_end_day.setViewAdapter(numericEndDayWheelAdapter);
        numericEndDayWheelAdapter.setTextColor(R.color.black);
        numericEndDayWheelAdapter.setTextSize(16);
        // Unlike the other five wheels, the end-day wheel does not wrap around.
        wl_end_day.setCyclic(false);
        wl_end_day.addScrollingListener(endScrollListener);
    }


    /**
     * Fires when any start wheel stops. It rebuilds startTime from today's month and the chosen
     * day, snaps the day to today or tomorrow, mirrors it onto the end day, and forces the year
     * and month back to the current ones.
     */
    OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            //获取当前的年份和月份
            Calendar calendar = Calendar.getInstance();
            //当前年
            int year = wl_start_year.getCurrentItem() + calendar.get(Calendar.YEAR);


            //设置默认月份
            wl_start_month.setCurrentItem(0);
            //当前月份
            int month = calendar.get(Calendar.MONTH) + 1;
            //选择的天数
            int day = wl_start_day.getCurrentItem() + 1;
            // The month wheel was just reset to index 0, so month is today's month, not a wheel
            // value.
            startTime = year + "/" + month + "/" + day;
            Log.e("开始的年月日", "开始的年月日" + startTime);
            //获取毫秒数
            long selectedMillis = AppUtil.stringToDateTime(year+"-"+month+"-"+day, "yyyy-MM-dd").getTime();
            Calendar cal= Calendar.getInstance();//使用日历类
            int dayOfMonth=cal.get(Calendar.DAY_OF_MONTH);
            //获得当天
            Log.e("获取当天时间",day+"获取当天实际时间年月日"+dayOfMonth);
            // The chosen day is compared by day number only; selectedMillis, the chosen date's
            // midnight, decides whether it lies after tomorrow or before now.
            if (dayOfMonth!=day){//当前时间不等于选择时间
                //加一天
                long nowMillis = cal.getTime().getTime();
                // cal is moved to tomorrow after nowMillis captured the present instant, so
                // nowMillis still means now.
                cal.add(Calendar.DATE, 1);
                //明天的实际时间
                int tomorrowDay = cal.get(Calendar.DAY_OF_MONTH);
                long tomorrowMillis = cal.getTime().getTime();
                Log.e("获取当天时间",tomorrowDay+"获取当天实际时间年月日-----"+day);
                if (tomorrowDay!=day){//不是第二天
                    Log.e("获取 当天","获取当天不等于第二天");
                    Log.e("获取时间Data",tomorrowMillis+"获取时间data"+selectedMillis);
                    // Example: today the 10th, wheel stopped on the 20th. selectedMillis is later
                    // than tomorrow, so the day wheel moves to index 10, the 11th. If tomorrow is
                    // the 1st, index 0 results and the month wheel steps to the next month.
                    if(selectedMillis>tomorrowMillis){//选择晚于明天
                        //设置当前选择时间
                        wl_start_day.setCurrentItem(tomorrowDay-1);
                        //判断天数
                        if (wl_start_day.getCurrentItem()==0){
                            wl_start_month.setCurrentItem(wl_start_month.getCurrentItem()+1);
                            Log.e("获取下个月的月份","获取下个月的月份"+wl_start_month.getCurrentItem());
                            month=wl_start_month.getCurrentItem()+1;
                        }
                    }else if (selectedMillis<nowMillis){//选择日期小于今天

                        // A day already past snaps to today's day instead.
                        wl_start_day.setCurrentItem(dayOfMonth-1);
                        if (wl_start_day.getCurrentItem()==0){
                            wl_start_month.setCurrentItem(wl_start_month.getCurrentItem()+1);
                            Log.e("获取下个月的月份","获取下个月的月份---------"+wl_start_month.getCurrentItem());
                            month=wl_start_month.getCurrentItem()+1;
                        }
                    }
                }else {
                    Log.e("获取第二天天数","获取第二天天数"+tomorrowDay);
                    // Tomorrow being the 1st means the chosen tomorrow lies in the next month, so
                    // month index 1 is selected.
                    if (tomorrowDay==1){
                        wl_start_month.setCurrentItem(1);
                        // cal now holds tomorrow, the 1st of the next month (in December, of the
                        // next year).
                        year=cal.get(Calendar.YEAR);
                        month=cal.get(Calendar.MONTH) + 1;
                    }

                    Log.e("获取当天","获取当天等于第二天");
                    Log.e("获取时间Data",tomorrowMillis+"获取时间data----------------"+selectedMillis);
                }
                // The day is read again after any snapping, so startTime matches what the wheel
                // shows.
                day=wl_start_day.getCurrentItem()+1;
                startTime =  year + "/" + month+ "/" + day;

                Log.e("获取选择开始时间","获取选择开始时间"+startTime);
            }

            //可以选择一个月之间的日租
            setStartDayData(day, month, year, wl_end_year, wl_end_month, wl_end_day);

            // After these two checks the start year and month are the current ones, unless month
            // index 1 holds tomorrow in the next month.
            if (year != Calendar.getInstance().get(Calendar.YEAR) && wl_start_month.getCurrentItem() == 0) {
                // The one-item start-year wheel resets to index 0, giving the current year.
                wl_start_year.setCurrentItem(0);
                year = wl_start_year.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR);
                startTime = year + "/" + month + "/" + day;
            }
            Log.e("获取当前", year + "获取当前" + startTime);
            // With the month wheel on index 0, the month is forced to the current one; index 1,
            // set for a tomorrow in the next month, keeps its month.
            if (month != (Calendar.getInstance().get(Calendar.MONTH) + 1) && wl_start_month.getCurrentItem() == 0) {
                month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                startTime = year + "/" + month + "/" + day;
            }
            Log.e("获取月份判断", month + "当前月份" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "获取月份判断" + startTime);
            MyLog.d("startTime : " + startTime);
        }

    };

    /**
     * Copies the chosen start day onto the end-day wheel, taking the year and month from the end
     * wheels and clamping the day to that month's length.
     */
    private void setStartDayData(int daySelection, int monthSelection,int yearSelection,WheelView endYearWheel,WheelView endMonthWheel,WheelView endDayWheel) {

        //选中年
        int year=endYearWheel.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR);
        //选中月
        int month=endMonthWheel.getCurrentItem() + 1;
        // A day other than the 31st keeps its index unless February is too short for it. Example:
        // start the 15th gives end index 14; start the 30th with a 28-day February goes to the
        // switch and becomes index 27.
        if (daySelection != 31 && (month != 2 || daySelection < judgeDay(year))) {
            endDayWheel.setCurrentItem(daySelection - 1);

        } else {
            // getDay gives the end month's length; a 28-, 29- or 30-day month takes its last day,
            // and a 31-day month keeps the chosen day.
            int day = getDay(year, month);
            switch (day) {//按所选月份的天数调整
                case 28:
                    endDayWheel.setCurrentItem(day - 1);
                    break;
                case 29:
                    endDayWheel.setCurrentItem(day - 1);
                    break;
                case 30:
                    endDayWheel.setCurrentItem(day - 1);
                    break;
                case 31:
                    endDayWheel.setCurrentItem(daySelection - 1);
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Fires when any end wheel stops and rebuilds endTime from the three end wheels, so confirm
     * then sees the shown end date.
     */
    OnWheelScrollListener endScrollListener = new OnWheelScrollListener() {


        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // The annotation only informs lint; it adds no runtime check.
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onScrollingFinished(WheelView wheel) {
            Calendar calendar = Calendar.getInstance();
            int year = wl_end_year.getCurrentItem() + calendar.get(Calendar.YEAR);
            int month = wl_end_month.getCurrentItem() + 1;
            int day = wl_end_day.getCurrentItem() + 1;

            if (AppUtil.isNoEmpty(startTime)){
                String[] split = startTime.split("/");
                if (split.length>=3){
                    int startYear = Integer.parseInt(split[0]);
                    int startMonth = Integer.parseInt(split[1]);
                    int startDay = Integer.parseInt(split[2]);
                }
            }
            // Same unpadded year/month/day form as startTime, so both parse with one pattern on
            // confirm.
            endTime = year + "/" + month + "/" + day;

        }
    };



    /**
     * 设置弹出窗体半透明
     */
    private void makeWindowDark() {
        // Dims the whole activity window by setting its layout alpha to 0.5; makeWindowLight sets
        // it back to 1.0.
        Window window = context.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 0.5f;
        window.setAttributes(wl);

    }

    /**
     * 设置弹出窗体不透明
     */
    private void makeWindowLight() {
        Window window = context.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;
        window.setAttributes(wl);
    }

    public int getDay(int year, int month) {
        // A leap year here is any year divisible by 4. A month outside 1–12 matches no case and
        // keeps the default of 30.
        boolean isBig = year % 4 == 0;//是否是闰年
        int day = 30;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;
            case 2:
                if (isBig) {
                    day = 29;
                } else {
                    day = 28;
                }
        }
        return day;
    }

    public interface TimeListener {
        /**
         * Receives the start and end as unpadded year/month/day strings, called only after
         * confirm's checks pass.
         */
        public void onTime(String startTime, String endTime);

    }

    /**
     * Must be set before confirm is pressed; without it confirm just dismisses the popup.
     */
    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    // 获取2月份天数
    public static int judgeDay(int yearNum) {
        // Gets February's length from Calendar's own calendar rules: set the date to March 1 of
        // the year, step back one day, and read the day of month, 28 or 29.
        Calendar c = Calendar.getInstance();//获得一个日历的实例
        // Calendar months are zero-based, so 2 is March.
        c.set(yearNum, 2, 1);//设为当年3月1日
        c.add(Calendar.DATE, -1);  //减一天
        String str = String.valueOf(c.get(Calendar.DAY_OF_MONTH));//2月的最后一天
        return Integer.parseInt(str);
    }
}
