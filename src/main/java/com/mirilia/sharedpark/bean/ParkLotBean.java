/*
 * Holds a total page count together with time slots grouped as a list of lists of TimeDataBean.
 */
package com.mirilia.sharedpark.bean;

import java.util.List;

public class ParkLotBean {

    private int total_page;
    /**
     * Nested list: each inner list is one group of slots, so callers index twice, as
     * time_data.get(i).get(j).
     */
    private List<List<TimeDataBean>> time_data;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<List<TimeDataBean>> getTime_data() {
        return time_data;
    }

    public void setTime_data(List<List<TimeDataBean>> time_data) {
        this.time_data = time_data;
    }
}
