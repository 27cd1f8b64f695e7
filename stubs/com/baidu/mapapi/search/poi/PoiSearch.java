// Stand-in for the Baidu search SDK's PoiSearch (not served): searches the local POI table at once.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.PoiTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
        listener = l;
    }

    // Names containing the keyword within the radius, nearest first, at most pageCapacity of them.
    public boolean searchNearby(PoiNearbySearchOption o) {
        List<PoiInfo> hits = new ArrayList<>();
        for (PoiInfo p : PoiTable.near(o.location, o.radius)) {
            if (hits.size() < o.pageCapacity && p.getName().contains(o.keyword == null ? "" : o.keyword)) {
                hits.add(p);
            }
        }
        PoiResult result = new PoiResult(hits.isEmpty() ? null : hits);
        if (hits.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        if (listener != null) {
            listener.onGetPoiResult(result);
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
