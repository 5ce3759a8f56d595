/*
 * Detail record for one parking place: two names, an int status, an image string list, month_money
 * and timeout_rule text, and four pairs of start and end time strings.
 */
package com.mirilia.sharedpark.bean;

import java.util.List;

public class Parking {

    private String name;
    private String p_name;
    /**
     * status is an int with no values defined in this class; a field left unset reads as 0.
     */
    private int status;
    /**
     * img may be null when it was never set, so check it before iterating or reading its size.
     */
    private List<String> img;
    /**
     * month_money is a string, so any sum or comparison must parse it first.
     */
    private String month_money;
    private String timeout_rule;
    /**
     * start_time and end_time are kept apart from user_start_time and user_end_time; the class
     * never checks that either start comes before its end.
     */
    private String start_time;
    private String end_time;
    private String user_start_time;
    private String user_end_time;
    /**
     * The weekday and weekend ranges use the field names exactly as spelled, such as
     * monday_stopb_time_star; renaming a getter or setter changes the property name that
     * name-based JSON mapping such as fastjson matches.
     */
    private String monday_stopb_time_star;
    private String monday_stop_time_end;
    private String weekend_stop_time_star;
    private String weekend_stop_time_end;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getTimeout_rule() {
        return timeout_rule;
    }

    public void setTimeout_rule(String timeout_rule) {
        this.timeout_rule = timeout_rule;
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

    public String getUser_start_time() {
        return user_start_time;
    }

    public void setUser_start_time(String user_start_time) {
        this.user_start_time = user_start_time;
    }

    public String getUser_end_time() {
        return user_end_time;
    }

    public void setUser_end_time(String user_end_time) {
        this.user_end_time = user_end_time;
    }

    public String getMonday_stopb_time_star() {
        return monday_stopb_time_star;
    }

    public void setMonday_stopb_time_star(String monday_stopb_time_star) {
        this.monday_stopb_time_star = monday_stopb_time_star;
    }

    public String getMonday_stop_time_end() {
        return monday_stop_time_end;
    }

    public void setMonday_stop_time_end(String monday_stop_time_end) {
        this.monday_stop_time_end = monday_stop_time_end;
    }

    public String getWeekend_stop_time_star() {
        return weekend_stop_time_star;
    }

    public void setWeekend_stop_time_star(String weekend_stop_time_star) {
        this.weekend_stop_time_star = weekend_stop_time_star;
    }

    public String getWeekend_stop_time_end() {
        return weekend_stop_time_end;
    }

    public void setWeekend_stop_time_end(String weekend_stop_time_end) {
        this.weekend_stop_time_end = weekend_stop_time_end;
    }
}
