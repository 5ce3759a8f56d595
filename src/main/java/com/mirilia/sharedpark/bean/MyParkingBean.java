/*
 * Describes one parking entry with an int id, a name, an int type, and start and end times kept as
 * strings.
 */
package com.mirilia.sharedpark.bean;

public class MyParkingBean {

    private int p_id;
    private String p_name;
    /**
     * type is an int here while ParkingListBean keeps its type as a String, so moving a value
     * between the two needs a conversion.
     */
    private int type;
    private String start_time;
    private String end_time;

    public int getP_id() {
        return p_id;
    }

    public void setP_id(int p_id) {
        this.p_id = p_id;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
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
