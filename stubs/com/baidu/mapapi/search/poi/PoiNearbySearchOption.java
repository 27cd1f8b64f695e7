// Stand-in for the Baidu search SDK's PoiNearbySearchOption (not served): what to search for.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    public boolean mRadiusLimit;
    LatLng location;
    String keyword = "";
    int radius;
    int pageNum = 10;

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

    public PoiNearbySearchOption pageNum(int n) {
        pageNum = n;
        return this;
    }
}
