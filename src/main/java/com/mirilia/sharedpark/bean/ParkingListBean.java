/*
 * A list row for a parking entry: an int id, with name, type and the start and end times all held
 * as strings.
 */
package com.mirilia.sharedpark.bean;

public class ParkingListBean {

    private int id;
    private String name;
    /**
     * type is a String here while MyParkingBean holds type as an int, so code copying values
     * between them must convert.
     */
    private String type;
    private String start_time;
    private String end_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
