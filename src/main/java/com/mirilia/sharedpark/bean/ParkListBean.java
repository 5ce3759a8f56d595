package com.mirilia.sharedpark.bean;

import java.io.Serializable;

/**
 * Holds one entry's values: the id and counts as int, coordinates and amounts as boxed Double, and
 * time windows and original_money as String. It implements Serializable, so every field type has
 * to stay serializable; all of them are primitives, String or Double. The getters and setters pass
 * values straight through, and toString lists every field for logging.
 */
public class ParkListBean implements Serializable{

    /**
     * A primitive int, so an entry that was never given an id reports 0 rather than null.
     */
    private int id;
    private String address;
    private String name;
    /**
     * Longitude and latitude are boxed Double, so they read null until set; unboxing them into
     * double arithmetic before that throws NullPointerException.
     */
    private Double longitude;
    private Double latitude;
    /**
     * month_money is a Double while original_money is a String, so comparing the two needs
     * original_money parsed first.
     */
    private Double month_money;
    private Double day_money;//白天费用
    private String monday_stopb_time_star;
    private String monday_stopb_time_end;
    private String monday_stop_time_star;
    private String monday_stop_time_end;
    /**
     * The weekend pair is kept apart from the two monday pairs; each value is a raw String with no
     * format check, so parsing and validation fall to the caller.
     */
    private String weekend_stop_time_star;
    private String weekend_stop_time_end;
    /**
     * This discount is a nullable Double while the int counts beside it default to 0, so an unset
     * discount and an unset count must be checked differently.
     */
    private Double firstmonth_discount;
    private int firstmonthbuys;
    private int groupbuys;
    private String original_money;
    private int share_num;
    private int num;//剩余数
    /**
     * user_par is an int here but a String in ParkDaily, so moving the value between the two
     * classes needs a conversion.
     */
    private int user_par;

    /**
     * Returns the boxed value exactly as stored, which is null until setDay_money runs.
     */
    public Double getDay_money() {
        return day_money;
    }

    public void setDay_money(Double day_money) {
        this.day_money = day_money;
    }

    @Override
    public String toString() {
        // Prints every field, with String values in single quotes and a null Double printed as
        // null. A name of X comes out as name='X'. The field order differs from the declaration
        // order: groupbuys and original_money come last.
        return "ParkListBean{" +
                "id=" + id +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", month_money=" + month_money +
                ", day_money=" + day_money +
                ", monday_stopb_time_star='" + monday_stopb_time_star + '\'' +
                ", monday_stopb_time_end='" + monday_stopb_time_end + '\'' +
                ", monday_stop_time_star='" + monday_stop_time_star + '\'' +
                ", monday_stop_time_end='" + monday_stop_time_end + '\'' +
                ", weekend_stop_time_star='" + weekend_stop_time_star + '\'' +
                ", weekend_stop_time_end='" + weekend_stop_time_end + '\'' +
                ", firstmonth_discount=" + firstmonth_discount +
                ", firstmonthbuys=" + firstmonthbuys +
                ", share_num=" + share_num +
                ", num=" + num +
                ", user_par=" + user_par +
                ", groupbuys=" + groupbuys +
                ", original_money='" + original_money + '\'' +
                '}';
    }

    public Double getFirstmonth_discount() {
        return firstmonth_discount;
    }

    public void setFirstmonth_discount(Double firstmonth_discount) {
        this.firstmonth_discount = firstmonth_discount;
    }

    public int getFirstmonthbuys() {
        return firstmonthbuys;
    }

    public void setFirstmonthbuys(int firstmonthbuys) {
        this.firstmonthbuys = firstmonthbuys;
    }

    public int getGroupbuys() {
        return groupbuys;
    }

    public void setGroupbuys(int groupbuys) {
        this.groupbuys = groupbuys;
    }

    public String getOriginal_money() {
        return original_money;
    }

    public void setOriginal_money(String original_money) {
        this.original_money = original_money;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getMonth_money() {
        return month_money;
    }

    public void setMonth_money(Double month_money) {
        this.month_money = month_money;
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

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getUser_par() {
        return user_par;
    }

    public void setUser_par(int user_par) {
        this.user_par = user_par;
    }
}
