/*
 * Carries one set of values as text, plus a list of strings, each behind a plain getter and setter
 * with no checks or conversion. Every field is null until its setter runs, so readers must handle
 * null. The money and time values here are Strings, unlike the Double and int fields of
 * ParkListBean, so any arithmetic on them needs a parse first.
 */
package com.mirilia.sharedpark.bean;

import java.util.List;

public class ParkDaily {

    private String name;

    /**
     * setImg stores the given list reference and getImg returns that same reference, so a change
     * made through either side is seen by the other.
     */
    private List<String> img;

    private String month_money;

    private String start_time;
    private String end_time;

    /**
     * Each _star/_end pair is two separate Strings; nothing here checks that either is well-formed
     * or that the end comes after the start.
     */
    private String monday_stop_time_star;
    private String monday_stop_time_end;

    private String monday_stopb_time_star;
    private String monday_stopb_time_end;

    private String timeout_rule;
    private String user_par;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getMonth_money() {
        return month_money;
    }

    public void setMonth_money(String month_money) {
        this.month_money = month_money;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMonday_stop_time_star() {
        return monday_stop_time_star;
    }

    public void setMonday_stop_time_star(String monday_stop_time_star) {
        this.monday_stop_time_star = monday_stop_time_star;
    }

    public String getMonday_stop_time_end() {
        return monday_stop_time_end;
    }

    public void setMonday_stop_time_end(String monday_stop_time_end) {
        this.monday_stop_time_end = monday_stop_time_end;
    }

    public String getMonday_stopb_time_star() {
        return monday_stopb_time_star;
    }

    public void setMonday_stopb_time_star(String monday_stopb_time_star) {
        this.monday_stopb_time_star = monday_stopb_time_star;
    }

    public String getMonday_stopb_time_end() {
        return monday_stopb_time_end;
    }

    public void setMonday_stopb_time_end(String monday_stopb_time_end) {
        this.monday_stopb_time_end = monday_stopb_time_end;
    }

    public String getTimeout_rule() {
        return timeout_rule;
    }

    public void setTimeout_rule(String timeout_rule) {
        this.timeout_rule = timeout_rule;
    }

    public String getUser_par() {
        return user_par;
    }

    public void setUser_par(String user_par) {
        this.user_par = user_par;
    }
}
