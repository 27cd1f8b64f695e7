// Stand-in for the Baidu search SDK's GeoCoder (not served): reverse-geocodes from the local POI table.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiTable;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    // The table entries within 1000 m of the point, nearest first, delivered at once.
    public boolean reverseGeoCode(ReverseGeoCodeOption o) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(PoiTable.near(o.location, 1000));
        if (listener != null) {
            listener.onGetReverseGeoCodeResult(result);
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
