/*
 * A flat record of one order: num, place name and position, the time strings and money as text,
 * plus four int fields, body, pay_state, cancelorder and carryout.
 */
package com.mirilia.sharedpark.bean;

public class OrderBean {

    /**
     * num is a String, so order numbers keep any leading zeros and are not bounded by int range.
     */
    private String num;
    private String p_name;
    private String p_position;
    private String time;
    private String start_time;
    private String end_time;
    /**
     * money is text; parse it wherever amounts are added or compared.
     */
    private String money;
    private int body;
    /**
     * pay_state, cancelorder and carryout are raw ints that this class does not interpret; an
     * unset one reads as 0, so 0 cannot be told apart from a missing value.
     */
    private int pay_state;
    private int cancelorder;
    private int carryout;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_position() {
        return p_position;
    }

    public void setP_position(String p_position) {
        this.p_position = p_position;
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

    public int getBody() {
        return body;
    }

    public void setBody(int body) {
        this.body = body;
    }

    public int getPay_state() {
        return pay_state;
    }

    public void setPay_state(int pay_state) {
        this.pay_state = pay_state;
    }

    public int getCancelorder() {
        return cancelorder;
    }

    public void setCancelorder(int cancelorder) {
        this.cancelorder = cancelorder;
    }

    public int getCarryout() {
        return carryout;
    }

    public void setCarryout(int carryout) {
        this.carryout = carryout;
    }
}
