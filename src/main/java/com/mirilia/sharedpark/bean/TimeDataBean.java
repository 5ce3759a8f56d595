/*
 * One time slot whose id, date, start_time and end_time are all strings.
 */
package com.mirilia.sharedpark.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets slots be put into an Intent or Bundle as extras; every field is a
 * String, which serializes with no extra work.
 */
public class TimeDataBean implements Serializable {

    private String id;
    private String date;
    private String start_time;
    private String end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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
}
