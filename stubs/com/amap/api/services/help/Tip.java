// Stand-in for AMap's input tip (com.amap.api.services.help.Tip): a suggested place.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class Tip {
    private final String name;
    private final String district;
    private final String address;
    private final LatLonPoint point;

    Tip(PoiItem p) {
        name = p.getTitle();
        district = p.getCityName() + p.getAdName();
        address = p.getSnippet();
        point = p.getLatLonPoint();
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
