/*
 * A flat record with place name, position, p_num, time, start and end times and money all held as
 * strings, so no number or date parsing happens in this class.
 */
package com.mirilia.sharedpark.bean;

public class CZOrderBean {

    private String p_name;
    private String position;
    private String p_num;
    private String time;
    private String start_time;
    private String end_time;
    /**
     * money is text, so any sum, comparison or formatting must parse it at the point of use.
     */
    private String money;
    /**
     * carryout is the only int field; the class gives its values no meaning, and an unset field
     * reads as 0.
     */
    private int carryout;

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getP_num() {
        return p_num;
    }

    public void setP_num(String p_num) {
        this.p_num = p_num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getCarryout() {
        return carryout;
    }

    public void setCarryout(int carryout) {
        this.carryout = carryout;
    }
}
