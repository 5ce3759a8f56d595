/*
 * Builds a month calendar in code: a header with "<", a title and ">", a Sunday-first weekday row,
 * and a seven-column RecyclerView. year and month hold the month on display. show() rebuilds every
 * cell and a new MyAdapter on each call, marking a day if its "yyyy-M-d" text is in taken or its
 * yyyy-MM-dd text is in selectdateList. addSelectDate and removeSelect change the list without
 * redrawing.
 */
package com.mirilia.sharedpark.utils.data;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month calendar (from the current month on, "<" and ">" change the month) whose days are
 * MyAdapter cells. Days before today are grey; tapping a later day toggles it. The dates given to
 * setSelect ("yyyy-M-d") are shown as already taken and lead the list of getSelectdateList, followed
 * by the days the user picked (ConfigUtils.simpleDate text).
 */
public class CustomCalendarView extends LinearLayout {
    /**
     * Taken dates come first, then added dates; getSelectdateList returns this live list rather
     * than a copy.
     */
    private final List<String> selectdateList = new ArrayList<>();
    /**
     * Dates from the last setSelect, written as year-month-day without zero padding.
     */
    private final List<String> taken = new ArrayList<>();
    /**
     * Captured once at construction, so the lower month limit and the day passed to the adapter
     * stay fixed if the view outlives the day.
     */
    private final Calendar today = Calendar.getInstance();
    private final TextView title;
    private final RecyclerView grid;
    /**
     * month is 0-based as in Calendar; the title adds 1.
     */
    private int year, month;

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        LinearLayout head = new LinearLayout(context);
        TextView prev = cell(context, "<", 18), next = cell(context, ">", 18);
        title = cell(context, "", 16);
        head.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        head.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        head.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(head);
        prev.setOnClickListener(v -> {
            // Months are compared as year*12+month, so "<" does nothing while the current month is
            // shown; ">" has no upper limit.
            if (year * 12 + month > today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH)) move(-1);
        });
        next.setOnClickListener(v -> move(1));
        LinearLayout week = new LinearLayout(context);
        for (String d : new String[]{"日", "一", "二", "三", "四", "五", "六"})
            week.addView(cell(context, d, 14), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(week);
        grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 7));
        grid.setNestedScrollingEnabled(false);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        show();
    }

    private static TextView cell(Context context, String text, int sp) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextSize(sp);
        t.setTextColor(0xFF333333);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, 16, 0, 16);
        return t;
    }

    private void move(int months) {
        // Borrowing and carrying across years fall out of / and %: year 2025, month 0 moved by -1
        // gives 24299, which is year 2024, month 11.
        int m = year * 12 + month + months;
        year = m / 12;
        month = m % 12;
        show();
    }

    private void show() {
        title.setText(year + "年" + (month + 1) + "月");
        Calendar c = Calendar.getInstance();
        // clear() drops the current time of day and other leftover fields before the 1st of the
        // month is set.
        c.clear();
        c.set(year, month, 1);
        List<DateItem> items = new ArrayList<>();
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) gets three blank
        // day-0 cells, and day 1 lines up under the Sunday-first header.
        for (int i = 1; i < c.get(Calendar.DAY_OF_WEEK); i++) items.add(new DateItem(year, month, 0));
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            c.set(Calendar.DAY_OF_MONTH, d);
            DateItem item = new DateItem(year, month, d);
            // Taken days match by unpadded text and picked days by padded text; c must hold day d
            // at this point for the padded text to be right.
            item.setIsselect(taken.contains(year + "-" + (month + 1) + "-" + d) || selectdateList.contains(ConfigUtils.simpleDate(c.getTime())));
            items.add(item);
        }
        // Each redraw hands a fresh adapter the new cell list, this view and the taken list.
        grid.setAdapter(new MyAdapter(this, getContext(), items, -1, String.valueOf(today.get(Calendar.DAY_OF_MONTH)), 1, taken));
    }

    /** The days already taken; they come first in getSelectdateList. */
    public void setSelect(List<String> dates) {
        // The previous taken dates are removed first so they don't stay behind, while dates the
        // user picked are kept after the new ones.
        selectdateList.removeAll(taken);
        taken.clear();
        taken.addAll(dates);
        // Inserting at index 0 puts the taken dates at the head of the list, in the order given.
        selectdateList.addAll(0, dates);
        show();
    }

    public void addSelectDate(String date) {
        // A date already present is ignored, and nothing is redrawn.
        if (!selectdateList.contains(date)) selectdateList.add(date);
    }

    public void removeSelect(String date) {
        // Removes the first equal entry only; the grid is not redrawn.
        selectdateList.remove(date);
    }

    public List<String> getSelectdateList() {
        return selectdateList;
    }
}
