/*
 * Shows a bottom popup with two sets of year, month and day wheels, one for a start date and one
 * for an end date, and hands both back through TimeListener as unpadded year/month/day strings.
 * showPop builds the popup, and initWheelView fills the wheels, preselecting today as the start
 * and the next month, with today's day where it fits, as the end. Scroll listeners snap the
 * choices whenever a wheel stops: the start is pulled to today or tomorrow, and the end day
 * follows the start's day of the month. The wheels, the two date strings and the curYear and
 * curMonth fields are mutable state shared by these listeners, the day adapters and the confirm
 * handler. The confirm handler checks the dates before calling the listener.
 */
package com.mirilia.sharedpark.utils;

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
import android.widget.Toast;

import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.utils.baseutils.MyLog;
import com.mirilia.sharedpark.view.wheelView.OnWheelChangedListener;
import com.mirilia.sharedpark.view.wheelView.OnWheelScrollListener;
import com.mirilia.sharedpark.view.wheelView.WheelView;
import com.mirilia.sharedpark.view.wheelView.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class DateSelecterUtil {
    /**
     * The activity supplies the inflater, the toasts and the window whose alpha the dimming
     * helpers change.
     */
    private BaseActivity context;
    /**
     * A new popup is created on every showPop call, and the button handlers dismiss whichever
     * instance this field holds at click time.
     */
    private PopupWindow popupWindow;
    /**
     * Both day adapters size their wheels with getDay(curYear, curMonth). The year and end-month
     * listeners, initWheelView and the confirm handler all overwrite these fields, so a change
     * made for one set of wheels also sizes the other set's next rebuild.
     */
    private int curYear;
    private int curMonth;
    private WheelView wl_start_year;
    private WheelView wl_start_month;
    private WheelView wl_start_day;
    private WheelView wl_end_year;
    private WheelView wl_end_month;
    private WheelView wl_end_day;

    /**
     * Dates are held as year/month/day joined from ints with no zero padding, so they can be
     * compared as text with the tomorrow string built the same way. An empty string means the date
     * has not yet been taken from the wheels.
     */
    private String startTime;
    private String endTime;
    /**
     * Set only through setTimeListener. While it is null, confirm skips every check and just
     * dismisses.
     */
    private TimeListener timeListener;

    public DateSelecterUtil(BaseActivity context) {
        this.context = context;
    }

    /**
     * 显示弹框
     */
    public void showPop(View view) {
        // Both strings are cleared first so nothing from an earlier popup survives. The start then
        // defaults to today, while the end stays empty until an end wheel stops scrolling or
        // confirm reads the wheels.
        startTime = "";
        endTime = "";
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        startTime = curYear + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
        Log.e("打印初始时间", "打印初始时间" + startTime);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so the width and height passed to the popup
        // below decide its size.
        View contentView = inflater.inflate(R.layout.pop_term_select, null);
        // Back and cancel only dismiss, and nothing is reported to the listener.
        contentView.findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check below returns before dismiss, so the popup stays open for another
                // try. A passing check reports the dates and then dismisses.
                if (timeListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    Log.e("提交结束开始时间", startTime + "提交开始结束时间" + endTime);
                    // The string is filled from the wheels only if no scroll listener has built it
                    // yet. The year wheels hold offsets from the current year, so index 0 is this
                    // year.
                    if (AppUtil.isEmpty(startTime)) {
                        // These writes go to the field that the day adapters share. The local
                        // declared further down shadows the field only from that point on, and it
                        // holds today's year for the checks.
                        curYear = calendar.get(Calendar.YEAR);
                        int startYear = wl_start_year.getCurrentItem() + curYear;
                        int startMonth = wl_start_month.getCurrentItem() + 1;
                        int startDay = wl_start_day.getCurrentItem() + 1;

                        startTime = startYear + "/" + startMonth + "/" + startDay;
                    }
                    if (AppUtil.isEmpty(endTime)) {
                        curYear = calendar.get(Calendar.YEAR);
                        int endYear = wl_end_year.getCurrentItem() + curYear;
                        int endMonth = wl_end_month.getCurrentItem() + 1;
                        int endDay = wl_end_day.getCurrentItem() + 1;
                        endTime = endYear + "/" + endMonth + "/" + endDay;
                    }
                    int curYear = calendar.get(Calendar.YEAR);
                    int curMonth = calendar.get(Calendar.MONTH) + 1;
                    int curDay = calendar.get(Calendar.DAY_OF_MONTH);
                    // Adding one day rolls the month over, so on the last day of a month tomorrow
                    // is the 1st of the next month.
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    String tomorrow = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
                    // startTime is always three ints joined by slashes, so split gives year, month
                    // and day at indexes 0 to 2.
                    String[] split = startTime.split("/");
                    // The start must be today, in the current year and month, or tomorrow, whole
                    // date compared, which may lie in the next month.
                    if ((curYear != Integer.valueOf(split[0]) || curMonth != Integer.valueOf(split[1])) && !startTime.equals(tomorrow)) {
                        Toast.makeText(context, "开始时间必须是当前的年和月", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Example with today the 10th: a start on the 10th passes, and one on the 11th
                    // passes as tomorrow. The 12th of this month gets the today-or-tomorrow
                    // message.
                    if (curDay != Integer.valueOf(split[2]) && !startTime.equals(tomorrow)) {
                        Toast.makeText(context, "只能是今天或者明天", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The end is parsed as a day and compared with the current instant. If the
                    // parse yields the start of that day, an end of today is already earlier than
                    // now and is rejected, while tomorrow onward passes.
                    long endMillis = AppUtil.stringToDateTime(endTime, "yyyy/MM/dd").getTime();
                    if (endMillis < System.currentTimeMillis()) {
                        Toast.makeText(context, "必须大于当前时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    timeListener.onTime(startTime, endTime);
                }
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The popup is focusable, and with the transparent background and outside touch enabled, a
        // tap outside the popup closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        // The wheels are filled before the popup is shown. The click handlers above read the wheel
        // fields only when clicked, so their order here does not matter.
        initWheelView(contentView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // The popup is anchored to the given view's window, at the bottom and centred
        // horizontally.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Looks up the six wheels in the inflated view, gives each a numeric adapter and listeners,
     * then preselects the dates. The day adapters are first built from the curYear and curMonth
     * just set to today, and every adapter exists before setCurrentItem is called.
     */
    private void initWheelView(View view) {
        final Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        wl_start_year = (WheelView) view.findViewById(R.id.wl_start_year);
        wl_start_month = (WheelView) view.findViewById(R.id.wl_start_month);
        wl_start_day = (WheelView) view.findViewById(R.id.wl_start_day);
        // The start year wheel has a single entry, this year, so its index is always 0, and index
        // plus the current year gives this year.
        NumericWheelAdapter startYearAdapter = new NumericWheelAdapter(context, curYear, curYear);
        startYearAdapter.setLabel(" ");
        wl_start_year.setViewAdapter(startYearAdapter);
        startYearAdapter.setTextColor(R.color.black);
        startYearAdapter.setTextSize(16);
        wl_start_year.setCyclic(true);

        wl_start_year.addScrollingListener(startScrollListener);
        wl_start_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curYear = newValue + calendar.get(Calendar.YEAR);
                initStartDayAdapter();
            }
        });

        // The start month wheel has two entries: index 0 is the current month and index 1 is the
        // value one higher, used when the start is tomorrow in the next month.
        NumericWheelAdapter startMonthAdapter = new NumericWheelAdapter(context, curMonth, curMonth + 1, "%02d");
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
        // The end year wheel has ten entries, from this year to nine years on, so index n is this
        // year plus n.
        NumericWheelAdapter endYearAdapter = new NumericWheelAdapter(context, curYear, curYear + 9);
        endYearAdapter.setLabel(" ");
        wl_end_year.setViewAdapter(endYearAdapter);
        endYearAdapter.setTextColor(R.color.black);
        endYearAdapter.setTextSize(16);
        wl_end_year.setCyclic(true);
        wl_end_year.addScrollingListener(endScrollListener);
        wl_end_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curYear = newValue + calendar.get(Calendar.YEAR);
                initEndDayAdapter();

            }
        });
        // Index n is month n + 1, and the listener below stores that value in curMonth before
        // resizing the end day wheel.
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
                curMonth = newValue + 1;
                initEndDayAdapter();

            }
        });

        initEndDayAdapter();
        wl_start_year.setCurrentItem(0);
        wl_start_month.setCurrentItem(0);
        // The day wheels list days from 1 upward, so today's day number minus one selects today.
        wl_start_day.setCurrentItem(day - 1);

        Log.e("获取预定月份", wl_start_day.getCurrentItem() + "------" + wl_start_month.getCurrentItem() + "获取月份" + curMonth + "获取日期" + day);

        // In December the next month falls in the next year, so the end year moves to index 1.
        if (curMonth == 12) {
            wl_end_year.setCurrentItem(1);
        } else {
            wl_end_year.setCurrentItem(0);
        }


        // Index curMonth is month curMonth + 1, one month after today. For example, in March (3),
        // index 3 is April.
        wl_end_month.setCurrentItem(curMonth);

        Log.e("获取当前选择月份", (day - 1) + "获取" + curMonth);
        Log.e("获取打印时间", curMonth + "获取打印时间----" + day);


        // Today's day is capped by the curMonth field as it stands here. February stops at index
        // 27, the 28th, and in a 30-day month a 31st becomes index 29, the 30th. Otherwise today's
        // day index is kept.
        if (curMonth == 2) {
            if ((day - 1) > 27) {
                wl_end_day.setCurrentItem(27);
            } else {
                wl_end_day.setCurrentItem(day - 1);
            }
        } else if (curMonth == 4 || curMonth == 6 || curMonth == 9 || curMonth == 11) {
            if (day == 31) {
                Log.e("获取打印时间", "获取打印时间" + day);
                wl_end_day.setCurrentItem(29);
                Log.e("获取打印时间", "获取打印时间------" + wl_end_day.getCurrentItem());
            } else {
                wl_end_day.setCurrentItem((day - 1));
                Log.e("获取打印时间", "获取打印时间-----------------------" + wl_end_day.getCurrentItem());
            }
        } else {
            wl_end_day.setCurrentItem(day - 1);
        }


    }

    /**
     * Rebuilds the start day wheel for the month length of the shared curYear and curMonth, for
     * example 1 to 29 for February of a year divisible by 4. It runs at setup and whenever the
     * start year changes.
     */
    private void initStartDayAdapter() {
        NumericWheelAdapter startDayAdapter = new NumericWheelAdapter(context, 1, getDay(curYear, curMonth), "%02d");
        startDayAdapter.setLabel(" ");
        wl_start_day.setViewAdapter(startDayAdapter);
        startDayAdapter.setTextColor(R.color.black);
        startDayAdapter.setTextSize(16);
        wl_start_day.setCyclic(true);
        wl_start_day.addScrollingListener(startScrollListener);
    }


    /**
     * Works like the start day rebuild, but the wheel is not cyclic, so the end day does not wrap
     * from the last day back to 1. It runs at setup and on each end year or end month change.
     */
    private void initEndDayAdapter() {

        NumericWheelAdapter endDayAdapter = new NumericWheelAdapter(context, 1, getDay(curYear, curMonth), "%02d");
        endDayAdapter.setLabel(" ");
        wl_end_day.setViewAdapter(endDayAdapter);
        endDayAdapter.setTextColor(R.color.black);
        endDayAdapter.setTextSize(16);
        wl_end_day.setCyclic(false);
        wl_end_day.addScrollingListener(endScrollListener);
    }

    /**
     * Dims the host activity's whole window to half opacity, and makeWindowLight restores full
     * opacity.
     */
    private void makeWindowDark() {
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = (float) 0.5;
        window.setAttributes(lp);
    }

    private void makeWindowLight() {
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1;
        window.setAttributes(lp);
    }

    /**
     * Runs whenever a start wheel (year, month or day) stops scrolling. It forces the start to
     * today or tomorrow and rebuilds startTime, then lines up the end day with the start day.
     */
    OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The month wheel is first put back to the current month. Only the branches below may
            // move it to index 1, for a tomorrow that falls in the next month.
            wl_start_month.setCurrentItem(0);
            int year = wl_start_year.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR);
            // The month comes from today rather than from the wheel, which matches the reset
            // above.
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int day = wl_start_day.getCurrentItem() + 1;

            startTime = year + "/" + month + "/" + day;
            Log.e("开始的年月日", "开始的年月日" + startTime);

            // This value is compared below, in milliseconds, with now and with now plus one day,
            // both of which carry the current time of day.
            long timeDate_selectData = AppUtil.stringToDateTime(year + "-" + month + "-" + day, "yyyy-MM-dd").getTime();
            Calendar todayCalendar = Calendar.getInstance();

            long todayData = 0;
            int todayDAY;
            int todayCalendarDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
            Log.e("获取当天时间", day + "获取当天实际时间年月日" + todayCalendarDay);
            // When the picked day is today's, this whole block is skipped and startTime keeps
            // today's date.
            if (todayCalendarDay != day) {
                todayDAY = todayCalendar.get(Calendar.DAY_OF_MONTH);
                todayData = todayCalendar.getTime().getTime();
                todayCalendar.add(Calendar.DAY_OF_MONTH, 1);
                int tomorrowDAY = todayCalendar.get(Calendar.DAY_OF_MONTH);
                long tomorrowData = todayCalendar.getTime().getTime();

                Log.e("获取当天时间", tomorrowDAY + "获取当天实际时间年月日-----" + day);

                if (tomorrowDAY != day) {
                    Log.e("获取 当天", "获取当天不等于第二天");
                    Log.e("获取时间Data", tomorrowData + "获取时间data" + timeDate_selectData);
                    // Example with now the 10th at 15:00: picking the 20th lies after tomorrow's
                    // instant, so the wheel snaps to the 11th (index 10). Picking the 5th lies
                    // before now, so the wheel snaps to the 10th (index 9).
                    if (timeDate_selectData > tomorrowData) {
                        wl_start_day.setCurrentItem(tomorrowDAY - 1);

                        // Index 0 means the snapped day is the 1st, so the month wheel is moved on
                        // by one entry.
                        if (wl_start_day.getCurrentItem() == 0) {
                            wl_start_month.setCurrentItem(wl_start_month.getCurrentItem() + 1);
                            Log.e("获取下个月的月份", "获取下个月的月份" + wl_start_month.getCurrentItem());
                            month = wl_start_month.getCurrentItem() + 1;
                        }

                    } else if (timeDate_selectData < todayData) {
                        wl_start_day.setCurrentItem(todayDAY - 1);

                        if (wl_start_day.getCurrentItem() == 0) {
                            wl_start_month.setCurrentItem(wl_start_month.getCurrentItem() + 1);
                            Log.e("获取下个月的月份", "获取下个月的月份" + "---------" + wl_start_month.getCurrentItem());
                            month = wl_start_month.getCurrentItem() + 1;
                        }
                    }

                } else {
                    Log.e("获取第二天天数", "获取第二天天数" + tomorrowDAY);
                    // When tomorrow is the 1st, tomorrow lies in the next month (in December, the
                    // next year), so index 1 and tomorrow's year and month are used.
                    if (tomorrowDAY == 1) {
                        wl_start_month.setCurrentItem(1);
                        year = todayCalendar.get(Calendar.YEAR);
                        month = todayCalendar.get(Calendar.MONTH) + 1;
                    }
                    Log.e("获取当天", "获取当天等于第二天");
                    Log.e("获取时间Data", tomorrowData + "获取时间data" + "----------------" + timeDate_selectData);
                }

                // The day is read again after the snaps so that startTime matches the wheel as it
                // now stands.
                day = wl_start_day.getCurrentItem() + 1;
                startTime = year + "/" + month + "/" + day;
                Log.e("获取选择开始时间", "获取选择开始时间" + startTime);

            }

            // The end day is realigned with the start day before the year and month checks below,
            // which change only startTime.
            setStartDayData(day, month, year, wl_end_year, wl_end_month, wl_end_day);

            /**
             * 获取当前的年
             */
            // Month index 1 means the start is tomorrow in the next month; its year and month stay.
            if (year != Calendar.getInstance().get(Calendar.YEAR) && wl_start_month.getCurrentItem() == 0) {
                wl_start_year.setCurrentItem(0);
                year = wl_start_year.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR);
                startTime = year + "/" + month + "/" + day;
            }
            Log.e("获取当前", year + "获取当前" + startTime);

            /**
             * 获取月份判断
             */
            if (month != Calendar.getInstance().get(Calendar.MONTH) + 1 && wl_start_month.getCurrentItem() == 0) {
                month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                startTime = year + "/" + month + "/" + day;
            }
            Log.e("获取月份判断", month + "当前月份" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "获取月份判断" + startTime);

            MyLog.d("startTime : " + startTime);
        }
    };

    /**
     * Moves the end day wheel to the start's day, capped to the end month's length. The year
     * parameter is replaced by the end wheel's year, and the month parameter is not read.
     */
    private void setStartDayData(int day, int month, int year, WheelView wl_end_year, WheelView wl_end_month, WheelView wl_end_day_on) {
        // 设置天数
        year = wl_end_year.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR);
        int month_on = wl_end_month.getCurrentItem() + 1;
        // Example: a start on the 31st with June as the end month gives getDay 30, so index 29,
        // the 30th. A start on the 29th with February in a 28-day year meets judgeDay's 28 and
        // lands on index 27.
        if (day == 31 || (month_on == 2 && day >= DateSelecterUtil.judgeDay(year))) {
            // 判断年月 天数
            int i = getDay(year, month_on);
            switch (i) {
                case 28:
                    // 平年2月
                    wl_end_day_on.setCurrentItem(i - 1);

                    break;
                case 29:
                    // 闰年2月
                    wl_end_day_on.setCurrentItem(i - 1);

                    break;
                case 30:
                    // 小月
                    wl_end_day_on.setCurrentItem(i - 1);

                    break;
                // A 31-day month fits any start day, so the start day itself is kept.
                case 31:
                    // 大月
                    wl_end_day_on.setCurrentItem(day - 1);

                    break;
            }
        } else {
            wl_end_day_on.setCurrentItem(day - 1);
        }
    }

    /**
     * Runs whenever an end wheel stops scrolling. The end day follows the start's day of the
     * month, capped to the end month, and an end before now is pushed to the next month.
     */
    OnWheelScrollListener endScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int year = wl_end_year.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR);
            int month = wl_end_month.getCurrentItem() + 1;
            int day = wl_end_day.getCurrentItem() + 1;

            Log.e("获取", "获取滑动endTime : " + endTime);
            Log.e("获取滑动", "获取滑动" + year + "年" + month + "月" + day);

            // Without a usable startTime, the wheels' values are taken as they are.
            if (AppUtil.isNoEmpty(startTime)) {
                String[] split = startTime.split("/");
                if (split.length >= 3) {
                    int days = Integer.parseInt(split[2]);
                    // Example: with the start on the 31st, April as the end month and the wheel on
                    // the 5th, the day snaps to index 29, the 30th, and endTime uses it.
                    if (day != days) {
                        Log.e("获取滑动", days + "-------" + "获取滑动" + year + "年" + month + "月" + day);
                        if (month == 2) {
                            if (days > 27) {
                                wl_end_day.setCurrentItem(27);
                                Log.e("素质", "数组走了" + wl_end_day.getCurrentItem());
                            } else {
                                wl_end_day.setCurrentItem(days - 1);
                                Log.e("素质", "数组走别的。。。。。了" + wl_end_day.getCurrentItem());
                            }
                        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                            if (days == 31) {
                                wl_end_day.setCurrentItem(29);
                                Log.e("滑动获取", month + "滑动获取=============" + wl_end_day.getCurrentItem());
                            } else {
                                wl_end_day.setCurrentItem(days - 1);
                                Log.e("滑动获取", "滑动获取" + wl_end_day.getCurrentItem());
                            }
                        } else {
                            wl_end_day.setCurrentItem(days - 1);
                        }
                        day = wl_end_day.getCurrentItem() + 1;
                        Log.e("获取滑动", "获取滑动最后日期" + (wl_end_day.getCurrentItem() + 1));
                        endTime = year + "/" + month + "/" + day;
                    }
                }

            }
            endTime = year + "/" + month + "/" + day;
            long endMillis = 0;
            // A failed parse leaves endMillis at 0, which counts as earlier than now and triggers
            // the move below.
            if (AppUtil.stringToDateTime(endTime, "yyyy/MM/dd") != null) {
                endMillis = AppUtil.stringToDateTime(endTime, "yyyy/MM/dd").getTime();
            }
            // If the end lies before now, the end month moves to zero-based current month plus 1,
            // the month after this one. In March (MONTH 2), index 3 is April; in December the end
            // year moves to the next year too. The day is read again, as the new month's day
            // wheel may be shorter.
            if (endMillis < System.currentTimeMillis()) {
                wl_end_year.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH) == 11 ? 1 : 0);
                wl_end_month.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH) + 1);
                year = wl_end_year.getCurrentItem() + Calendar.getInstance().get(Calendar.YEAR);
                month = wl_end_month.getCurrentItem() + 1;
                day = wl_end_day.getCurrentItem() + 1;
                endTime = year + "/" + month + "/" + day;
            }
            endTime = year + "/" + month + "/" + day;
        }
    };


    /**
     * Returns the day count for a 1-based month: 31 for the seven long months, 29 or 28 for
     * February and 30 for every other value, including out-of-range ones. The leap test here is
     * only year % 4, so every year divisible by 4 gets a 29-day February.
     */
    public int getDay(int year, int month) {
        // 判断大小月及是否闰年,用来确定"日"的数据
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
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
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * @Description: 判断平年与闰年
     */
    public static int judgeDay(int year) {
        // Uses Calendar's own leap rules rather than the year % 4 test in getDay, and returns 28
        // or 29. The time of day left in the calendar does not change the returned date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, 2, 1);// 把日期设置为当年3月1日
        calendar.add(Calendar.DATE, -1);// 日期回滚一天，也就是2月最后一天
        return calendar.get(Calendar.DATE);// 获得2月最大日期
    }

    /**
     * The listener is read at click time, so it can be set before or after showPop.
     */
    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * Receives the start and end as unpadded year/month/day strings, so the 9th of March ends in
     * /3/9.
     */
    public interface TimeListener {
        void onTime(String start, String end);
    }
}
