/*
 * Groups an area name with its parking spaces, held as ParkingBean items in the field named
 * position, so each region from SelectParkingBean lists its own spaces.
 */
package com.mirilia.sharedpark.bean;

import java.util.List;

public class AreaBean {

    /** 是否选中（界面状态，不来自服务器） */
    public boolean check;

    private String name;
    private List<ParkingBean> position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ParkingBean> getPosition() {
        return position;
    }

    public void setPosition(List<ParkingBean> position) {
        this.position = position;
    }
}
