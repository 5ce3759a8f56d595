package com.mirilia.sharedpark.utils.data;

/**
 * One calendar cell. month is 0-based as in Calendar; a dateOfMonth of 0 is a blank cell before
 * the 1st. mark is MyAdapter's flag (1) that a day may be toggled in its mode 2.
 */
public class DateItem {
    private int year;
    private int month;
    private int dateOfMonth;
    private boolean isselect;
    private int mark;

    public DateItem(int year, int month, int dateOfMonth) {
        this.year = year;
        this.month = month;
        this.dateOfMonth = dateOfMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDateOfMonth() {
        return dateOfMonth;
    }

    public boolean isselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
}
