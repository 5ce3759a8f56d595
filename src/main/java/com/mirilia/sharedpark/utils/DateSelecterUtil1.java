/*
 * Shows a bottom popup with a fixed start-date row and a scrollable end-date row of wheels, and
 * reports both dates to TimeListener as "year/month/day" strings. showPop inflates the layout and
 * wires the buttons, then calls initWheelView, which fills an unset start date from today, builds
 * the adapters and presets the end wheels to about one month after the start. Changes to the end
 * year or month update endYear/endMonth and rebuild the end-day list, and endScrollListener
 * realigns the end day with the start day. Confirm turns wheel indexes back into dates, checks
 * year and month, and calls onTime.
 */
package com.mirilia.sharedpark.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.mirilia.sharedpark.view.wheelView.OnWheelChangedListener;
import com.mirilia.sharedpark.view.wheelView.OnWheelScrollListener;
import com.mirilia.sharedpark.view.wheelView.WheelView;
import com.mirilia.sharedpark.view.wheelView.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class DateSelecterUtil1 {
    /**
     * Hosting activity, used to inflate the layout, show toasts and reach its window.
     */
    private BaseActivity context;
    private PopupWindow popupWindow;
    private WheelView wl_start_year;
    private WheelView wl_start_month;
    private WheelView wl_start_day;

    private WheelView wl_end_year;
    private WheelView wl_end_month;
    private WheelView wl_end_day;
    /**
     * Start date with months counted 1 to 12; a curYear of 0 means none was given, and
     * initWheelView replaces all three with today's date.
     */
    private int curYear;
    private int curMonth;
    private int curDay;

    private TimeListener timeListener;
    /**
     * Both hold unpadded "year/month/day" text, e.g. month 3 and day 5 end in "/3/5";
     * endScrollListener splits startTime on "/" to get the start day back.
     */
    private String startTime;
    private String endTime;
    /**
     * Year and 1-based month that the end-day list is sized for; initEndDayAdapter passes them to
     * getDay.
     */
    private int endYear;
    private int endMonth;

    /**
     * Fixes the start date that the start wheels show; curMonth must be 1-based, as getDay and the
     * month adapters expect.
     */
    public DateSelecterUtil1(BaseActivity context, int curYear, int curMonth, int curDay) {
        this.context = context;
        this.curYear = curYear;
        this.curMonth = curMonth;
        this.curDay = curDay;
    }

    /**
     * Leaves the start date at 0, so the first showPop fills it from the device calendar; a later
     * showPop then takes initWheelView's other branch because curYear is no longer 0.
     */
    public DateSelecterUtil1(BaseActivity context) {
        this.context = context;
    }

    /**
     * Builds a new popup on every call. The click handlers use popupWindow and the wheel fields,
     * which are set further down, but the handlers only run after the popup is shown at the end.
     */
    public void showPop(View parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_term_select, null);
        //点击底部popupWindow的消失方法
        view.findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();

            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.e("获取年月日", curYear + "获取年月日空间年" + wl_end_year.getCurrentItem());
                Log.e("获取年月日", curMonth + "获取年月日空间年" + wl_end_month.getCurrentItem());
                Log.e("获取年月日", curDay + "获取年月日空间年" + wl_start_day.getCurrentItem());
                // Indexes map back to values by adding each adapter's first value: the start-day
                // wheel holds only curDay, end years start at curYear, and end months and days
                // start at 1.
                int start_day = wl_start_day.getCurrentItem() + curDay;
                int end_year = wl_end_year.getCurrentItem() + curYear;
                int end_month = wl_end_month.getCurrentItem() + 1;
                int end_day = wl_end_day.getCurrentItem() + 1;
                // Only year and month are compared, so in the start year any later month passes
                // whatever the days; e.g. start month 5 rejects end months 1 to 5 and keeps the
                // popup open.
                if(curYear == end_year && end_month <= curMonth){
                    MyToast.show(context, "结束时间需大于开始时间");
                }else{

                    popupWindow.dismiss();
                    // With no listener set, the popup just closes and startTime and endTime keep
                    // their previous values.
                    if (timeListener != null) {
                        startTime = curYear + "/" + curMonth + "/" + start_day;
                        endTime = end_year + "/" + end_month + "/" + end_day;
                        timeListener.onTime(startTime, endTime);
                    }
                }


            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();

            }
        });

        // Full width, content height and focusable; together with setOutsideTouchable, the
        // transparent background lets touches outside close the popup.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // Must run after inflation, because it looks the wheels up in this view, and before the
        // popup is shown.
        initWheelView(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 初始化时间控件
     */
    @SuppressLint("NewApi")
    private void initWheelView(View view) {
        Log.e("获取滑动续租年月", "获取续租" + curYear + "年" + curMonth + "月" + curDay + "日");
        // With the one-argument constructor, this branch fills the date from today but sets none
        // of endYear, endMonth or startTime.
        if (curYear == 0) {
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is 0-based, hence the + 1.
            curMonth = c.get(Calendar.MONTH) + 1;
            curYear = c.get(Calendar.YEAR);
            curDay = c.get(Calendar.DATE);
        } else {
            // The end-day list starts out sized for the start month, and startTime gives
            // endScrollListener the start day to align to.
            endYear = curYear;
            endMonth = curMonth;
            startTime = curYear + "/" + curMonth + "/" + curDay;
        }
        wl_start_year = (WheelView) view.findViewById(R.id.wl_start_year);
        wl_start_month = (WheelView) view.findViewById(R.id.wl_start_month);
        wl_start_day = (WheelView) view.findViewById(R.id.wl_start_day);

        // The start year, month and day adapters each span a single value, so the start row always
        // shows the given date and its indexes stay 0.
        NumericWheelAdapter startYearAdapter = new NumericWheelAdapter(context, curYear, curYear);
        startYearAdapter.setLabel(" ");
        wl_start_year.setViewAdapter(startYearAdapter);
        startYearAdapter.setTextColor(R.color.black);
        startYearAdapter.setTextSize(16);
        wl_start_year.setCyclic(true);
        wl_start_year.addScrollingListener(startScrollListener);
        wl_start_year.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        NumericWheelAdapter startMonthAdapter = new NumericWheelAdapter(context, curMonth, curMonth, "%02d");
        startMonthAdapter.setLabel(" ");
        wl_start_month.setViewAdapter(startMonthAdapter);
        startMonthAdapter.setTextColor(R.color.black);
        startMonthAdapter.setTextSize(16);
        wl_start_month.setCyclic(true);
        wl_start_month.addScrollingListener(startScrollListener);
        wl_start_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        initStartDayAdapter();
        wl_end_year = (WheelView) view.findViewById(R.id.wl_end_year);
        wl_end_month = (WheelView) view.findViewById(R.id.wl_end_month);
        wl_end_day = (WheelView) view.findViewById(R.id.wl_end_day);

        // End years run from curYear to 2100, so index n is year curYear + n, the mapping that the
        // change listener and confirm both rely on.
        NumericWheelAdapter endYearAdapter = new NumericWheelAdapter(context, curYear, 2100);
        endYearAdapter.setLabel(" ");
        wl_end_year.setViewAdapter(endYearAdapter);
        endYearAdapter.setTextColor(R.color.black);
        endYearAdapter.setTextSize(16);
        wl_end_year.setCyclic(true);
        wl_end_year.addScrollingListener(endScrollListener);
        wl_end_year.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Keeps endYear in step with that mapping and rebuilds the day list, so February's
                // length follows leap years.
                endYear = curYear + newValue;
                initEndDayAdapter();
                Log.e("滑动年份", endYear + "滑动年份" + newValue + "原有年份" + curYear);
            }
        });

        // All twelve months, so index i is month i + 1.
        NumericWheelAdapter endMonthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        endMonthAdapter.setLabel(" ");
        wl_end_month.setViewAdapter(endMonthAdapter);
        endMonthAdapter.setTextColor(R.color.black);
        endMonthAdapter.setTextSize(16);
        wl_end_month.setCyclic(true);
        wl_end_month.addScrollingListener(endScrollListener);
        wl_end_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the index to a 1-based month before the day list is rebuilt for it.
                endMonth = newValue + 1;
                Log.e("滑动月份", oldValue + "滑动月份" + newValue);
                initEndDayAdapter();
            }
        });


        // Built before the presets below so that wl_end_day has an adapter when its item is set.
        initEndDayAdapter();

        wl_start_year.setCurrentItem(0);
        wl_start_month.setCurrentItem(0);
        wl_start_day.setCurrentItem(0);
        Log.e("获取滑动月份", wl_start_day.getCurrentItem() + "------" + wl_start_month.getCurrentItem() + "获取月份" + curMonth + "获取日期" + curDay);
        // The end date defaults to the month after the start; from December that is January of the
        // following year, year index 1.
        if (curMonth == 12) {
            wl_end_year.setCurrentItem(1);
        } else {
            wl_end_year.setCurrentItem(0);
        }
        // Index curMonth is month curMonth + 1; e.g. start month 3 gives index 3, which is April.
        wl_end_month.setCurrentItem(curMonth);
        Log.e("获取 借宿月份", curMonth + "日" + curDay + "获取 借宿月份" + wl_end_month.getCurrentItem());
        // Keeps the start day of the month but caps it at the end month's length: index 1 is
        // February, capped at day 28 (index 27), so a start day of 30 gives end day 28.
        if (wl_end_month.getCurrentItem() == 1) {
            if (curDay > 27) {
                wl_end_day.setCurrentItem(27);
            } else {
                wl_end_day.setCurrentItem(curDay - 1);
            }

        } else {
            // Indexes 3, 5, 8 and 10 are April, June, September and November, the 30-day months,
            // so a start day of 31 becomes day 30 (index 29).
            if (wl_end_month.getCurrentItem() == 3 || wl_end_month.getCurrentItem() == 5 || wl_end_month.getCurrentItem() == 8 || wl_end_month.getCurrentItem() == 10) {
                if (curDay == 31) {
                    wl_end_day.setCurrentItem(29);
                    Log.e("获取 借宿月份", curDay + "获取----- 借宿月份" + wl_end_day.getCurrentItem());
                } else {
                    wl_end_day.setCurrentItem(curDay - 1);
                }

            } else {
                // The remaining months have 31 days, so index curDay - 1 keeps the same day.
                wl_end_day.setCurrentItem(curDay - 1);
            }

        }

    }
    /**
     * 设置开始日期
     */
    private void initStartDayAdapter() {

        NumericWheelAdapter startDayAdapter;
        if (curDay + 1 > getDay(curYear, curMonth)) {
            startDayAdapter = new NumericWheelAdapter(context, curDay, curDay, "%02d");
        } else {
            startDayAdapter = new NumericWheelAdapter(context, curDay, curDay, "%02d");
        }
        startDayAdapter.setLabel(" ");
        wl_start_day.setViewAdapter(startDayAdapter);
        startDayAdapter.setTextColor(R.color.black);
        startDayAdapter.setTextSize(16);
        wl_start_day.setCyclic(true);
        wl_start_day.addScrollingListener(startScrollListener);
    }

    /**
     * 设置结束日期
     */
    private void initEndDayAdapter() {
        Log.e("获取结束年份和月份", curYear + "获取 结束年份和月份" + curMonth + "天" + curDay);


        NumericWheelAdapter endDayAdapter;
        // Days run from 1 to the length of endYear/endMonth; e.g. a leap endYear with endMonth 2
        // gives 1 to 29. This runs again on every end year or month change.
        endDayAdapter = new NumericWheelAdapter(context, 1, getDay(endYear, endMonth), "%02d");
        Log.e("获取年", "获取年" + curYear + "月等" + curMonth);
        endDayAdapter.setLabel(" ");
        wl_end_day.setViewAdapter(endDayAdapter);
        endDayAdapter.setTextColor(R.color.black);
        endDayAdapter.setTextSize(16);
        // Unlike the other wheels this one is not cyclic, so the list stops at the month's last
        // day.
        wl_end_day.setCyclic(false);
        wl_end_day.addScrollingListener(endScrollListener);
    }

    /**
     * 设置背景的透明度
     */
    private void makeWindowDark() {
        // Dims the hosting activity's window to half opacity; makeWindowLight sets it back to full
        // opacity.
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        window.setAttributes(lp);

    }

    private void makeWindowLight() {
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
    }

    /**
     * 根据年月获取到本月天数
     */
    public int getDay(int year, int month) {
        // Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400, is a leap
        // year; a year divisible by 100 but not by 400 gets 28 February days.
        boolean leapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        // Month numbers outside 1 to 12, such as 0, match no case and return this default of 30.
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
                day = leapYear ? 29 : 28;
                break;
        }
        return day;
    }

    //返回 2月的天数，用于判断是否是闰年，是的话是29天
    public static int judgeDay(int year) {
        Calendar a = Calendar.getInstance();
        // Calendar months are 0-based, so 2 means March; stepping back one day from March 1 lands
        // on February's last day, 28 or 29.
        a.set(year, 2, 1);
        a.add(Calendar.DATE, -1);   //从3月1日退回一天
        return a.get(Calendar.DATE); //得到上个月的最后一天
    }

    private void setStartDayData(int curDay1, int curMonth1, int curYear, WheelView wheel_end_year1, WheelView wheel_end_month1, WheelView wheel_end_day1) {
        // Unlike the listeners, this takes its base year from the current calendar year, not from
        // curYear.
        int year = wheel_end_year1.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR);
        int month = wheel_end_month1.getCurrentItem() + 1;
        // Only a start day of 31, or a February start day at or past February's length, needs
        // clamping; any other day keeps index curDay1 - 1.
        if (curDay1 == 31 || (month == 2 && (curDay1 >= judgeDay(year)))) {
            int day = getDay(year, month);
            // Months of 28, 29 or 30 days pick their last day (index day - 1); e.g. start day 31
            // with end month 6 gives index 29, day 30. 31-day months keep the start day.
            switch (day) {

                case 28:
                    wheel_end_day1.setCurrentItem(day - 1);
                    break;
                case 29:

                    wheel_end_day1.setCurrentItem(day - 1);
                    break;
                case 30:
                    wheel_end_day1.setCurrentItem(day - 1);
                    break;
                case 31:
                    wheel_end_day1.setCurrentItem(curDay1 - 1);
                    break;
            }
        } else {
            wheel_end_day1.setCurrentItem(curDay1 - 1);
        }
    }

    /**
     * The start wheels each hold one value, so their scroll callbacks do nothing.
     */
    OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {

        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
        }
    };
    OnWheelScrollListener endScrollListener = new OnWheelScrollListener() {

        public void onScrollingStarted(WheelView wheel) {
        }

        // Runs when an end wheel stops scrolling and derives the end date from the indexes with
        // the same mapping that confirm uses.
        public void onScrollingFinished(WheelView wheel) {
            Log.e("滑动获取", "滑动获取年月日" + wl_end_year.getCurrentItem() + "年不知道" + Calendar.getInstance().get(Calendar.YEAR));
            int year = wl_end_year.getCurrentItem() + curYear;
            int month = wl_end_month.getCurrentItem() + 1;
            int day = wl_end_day.getCurrentItem() + 1;
            Log.e("获取", day + "获取滑动endTime : " + endTime);
            Log.e("获取滑动", startTime + "获取滑动---------" + year + "年" + month + "月" + day);
            // The end day snaps back to the start day only when startTime has at least three
            // "/"-separated parts; a day part that is not an int makes parseInt throw
            // NumberFormatException.
            if (AppUtil.isNoEmpty(startTime)) {
                String[] split = startTime.split("/");
                if (split.length >= 3) {
                    int startDay = Integer.parseInt(split[2]);
                    if (day != startDay) {
                        Log.e("获取滑动", startDay + "-------获取滑动" + year + "年" + month + "月" + day);

                        // In February, start days above 27 cap at index 31 - 4 = 27, which is day
                        // 28.
                        if (month == 2) {
                            if (startDay > 27) {
                                wl_end_day.setCurrentItem(31 - 4);
                                Log.e("素质", "数组走了" + wl_end_day.getCurrentItem());
                            } else {
                                wl_end_day.setCurrentItem(startDay - 1);
                                Log.e("素质", "数组走别的。。。。。了" + wl_end_day.getCurrentItem());
                            }


                        } else {
                            if (month == 4 || month == 6 || month == 9 || month == 11) {
                                if (startDay == 31) {
                                    wl_end_day.setCurrentItem(30);
                                    Log.e("滑动获取", "滑动获取续租" + wl_end_day.getCurrentItem());
                                } else {
                                    wl_end_day.setCurrentItem(startDay - 1);
                                    Log.e("滑动获取", "滑动获取" + wl_end_day.getCurrentItem());
                                }
                            } else {
                                // 31-day months keep the start day's index unchanged.
                                wl_end_day.setCurrentItem(startDay - 1);
                            }
                        }

                        // Read again from the wheel so that day and endTime follow the snapped
                        // position.
                        day = wl_end_day.getCurrentItem() + 1;
                        Log.e("获取滑动", month + "获取滑动最后日期" + (wl_end_day.getCurrentItem() + 1));
                        endTime = year + "/" + month + "/" + day;
                    }
                }
            }


            Log.e("获取滑动借宿时间", "获取滑动结束时间" + endTime);
            endTime = year + "/" + month + "/" + day;
            // A failed parse gives 0L, which is earlier than the current time, so it is handled
            // like an end date in the past.
            if (((AppUtil.stringToDateTime(endTime, "yyyy/MM/dd") != null) ? AppUtil.stringToDateTime(endTime, "yyyy/MM/dd").getTime() : 0L) < System.currentTimeMillis()) {
                // An end before now lies in the current year; it moves to next month, in December
                // to January of the next year.
                wl_end_year.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH) == 11 ? 1 : 0);
                year = wl_end_year.getCurrentItem() + curYear;
                // Calendar.MONTH is 0-based, so index MONTH + 1 shows the month after the current
                // one; the day index is left unchanged.
                wl_end_month.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH) + 1);
                month = wl_end_month.getCurrentItem() + 1;
                endTime = year + "/" + month + "/" + day;
            }
            // Rebuilt whichever branch ran, so endTime matches the year, month and day last read
            // from the wheels.
            endTime = year + "/" + month + "/" + day;

        }
    };

    /**
     * Must be set before confirm is tapped, or the choice is not reported.
     */
    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * Receives unpadded "year/month/day" strings for start and end, and only after confirm passes
     * its check.
     */
    public interface TimeListener {
        void onTime(String startTime, String endTime);
    }

}
