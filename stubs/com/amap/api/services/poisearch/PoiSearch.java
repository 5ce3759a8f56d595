// Stand-in for AMap's POI search (com.amap.api.services.poisearch.PoiSearch), which needs AMap's servers:
// searches the places in /com/amap/api/services/pois.json by keyword, category, city and distance and
// answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

/**
 * Every match comes back in a single PoiResult, unlike AMap's PoiSearch, which answers one page at
 * a time as set by the query's page size and page number. Matching here is plain substring
 * containment, not the service's own ranking.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.category = category == null ? "" : category;
            this.city = city;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private static JSONArray data;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (query.keyword.isEmpty() && query.category.isEmpty() && bound == null) {
                    listener.onPoiSearched(new PoiResult(new ArrayList<PoiItem>()), AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                listener.onPoiSearched(new PoiResult(find(query.keyword, query.category, query.city,
                        bound == null ? null : bound.center, bound == null ? 0 : bound.radius)), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    // Keyword matches name, address or type; a city filters only without a centre (a search around a
    // point ignores the city); a centre keeps the places within radius metres, nearest first.
    public static ArrayList<PoiItem> find(String keyword, String category, String city, LatLonPoint center, int radius) {
        ArrayList<PoiItem> out = new ArrayList<>();
        try {
            if (data == null) {
                InputStream in = PoiSearch.class.getResourceAsStream("/com/amap/api/services/pois.json");
                data = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                String name = o.getString("name"), address = o.getString("address"), type = o.getString("type");
                if (!keyword.isEmpty() && !name.contains(keyword) && !address.contains(keyword) && !type.contains(keyword)
                        || !type.contains(category)
                        || center == null && city != null && !city.isEmpty() && !o.getString("city").replace("市", "").equals(city.replace("市", ""))) {
                    continue;
                }
                // The id is made from the row's index in the JSON data, while AMap's POI ids come
                // from its service.
                PoiItem p = new PoiItem("B0" + (10000 + i), new LatLonPoint(o.getDouble("latitude"), o.getDouble("longitude")), name, address);
                p.setCityName(o.getString("city"));
                p.setAdName(o.getString("district"));
                if (center != null) {
                    int d = Math.round(AMapUtils.calculateLineDistance(new LatLng(center.getLatitude(), center.getLongitude()),
                            new LatLng(p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude())));
                    if (d > radius) {
                        continue;
                    }
                    p.setDistance(d);
                }
                out.add(p);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (center != null) {
            Collections.sort(out, (a, b) -> a.getDistance() - b.getDistance());
        }
        return out;
    }
}
