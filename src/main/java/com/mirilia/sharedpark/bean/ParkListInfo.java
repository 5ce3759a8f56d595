/*
 * Wraps one list field, data, of ParkListBean items; getData returns null until it is set.
 */
package com.mirilia.sharedpark.bean;

import java.util.List;

public class ParkListInfo {

    private List<ParkListBean> data;

    public List<ParkListBean> getData() {
        return data;
    }

    public void setData(List<ParkListBean> data) {
        this.data = data;
    }
}
