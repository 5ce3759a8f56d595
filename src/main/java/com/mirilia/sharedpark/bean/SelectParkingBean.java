/*
 * Holds image strings and a list of areas; each AreaBean in turn lists its ParkingBean spaces,
 * giving a two-level area-to-space tree.
 */
package com.mirilia.sharedpark.bean;

import java.util.List;

public class SelectParkingBean {

    private List<String> img;
    private List<AreaBean> region;

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public List<AreaBean> getRegion() {
        return region;
    }

    public void setRegion(List<AreaBean> region) {
        this.region = region;
    }
}
