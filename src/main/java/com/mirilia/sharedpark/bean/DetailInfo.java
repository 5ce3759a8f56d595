/*
 * One entry with record, pay_type and money as strings and time as a long.
 */
package com.mirilia.sharedpark.bean;

public class DetailInfo {

    private String record;
    private String pay_type;
    private String money;
    /**
     * time is a long rather than a string, unlike the time fields in the other beans here; this
     * class does not fix its unit.
     */
    private long time;

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
