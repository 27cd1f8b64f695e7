// Stand-in for the Baidu map SDK's MapView (not served): a plain view holding one BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private boolean zoomControls = true;

    public MapView(Context context) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    // A destroyed map tells nobody about status changes.
    public void onDestroy() {
        map.setOnMapStatusChangeListener(null);
    }
}
