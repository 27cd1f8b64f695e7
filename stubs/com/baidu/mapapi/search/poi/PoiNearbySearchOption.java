// Stand-in for the Baidu search SDK's PoiNearbySearchOption (not served): what to search for.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    /**
     * Unread; results always keep within radius, in Baidu only when set.
     */
    public boolean mRadiusLimit;
    LatLng location;
    String keyword = "";
    int radius;
    int pageCapacity = 10;

    public PoiNearbySearchOption location(LatLng l) {
        location = l;
        return this;
    }

    public PoiNearbySearchOption keyword(String k) {
        keyword = k;
        return this;
    }

    public PoiNearbySearchOption radius(int r) {
        radius = r;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int n) {
        pageCapacity = n;
        return this;
    }
}
