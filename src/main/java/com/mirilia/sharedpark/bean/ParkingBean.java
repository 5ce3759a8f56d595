/*
 * One parking space: int id and r_id, a position string, int status and is_share, plus a public
 * check field beside the private ones.
 */
package com.mirilia.sharedpark.bean;

public class ParkingBean {

    /** 是否选中（界面状态，不来自服务器） */
    public boolean check;

    private int id;
    private int r_id;
    private String position;
    private int status;
    /**
     * is_share is an int rather than a boolean, so callers compare it to numbers, and an unset
     * field reads as 0.
     */
    private int is_share;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getR_id() {
        return r_id;
    }

    public void setR_id(int r_id) {
        this.r_id = r_id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }
}
