/*
 * Holds private address, city and LatLonPoint fields but declares no methods to read or set them.
 */
package com.mirilia.sharedpark.bean;

import com.amap.api.services.core.LatLonPoint;

public class SearchResultBean {
    private String address;
    private String city;
    private LatLonPoint latLonPoint;
}
