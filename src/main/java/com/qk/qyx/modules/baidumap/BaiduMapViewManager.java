/*
 * Creates the native map view for the RNBaiduMap component. It publishes the newest view and its
 * context in static fields, which BaiduMapModule and RNBaiduMapView use to reach the view and emit
 * events. A second after each view is made, it sends onStartLocation to that view. The four event
 * names are exported as direct events so that JavaScript can listen under the same names.
 */
package com.qk.qyx.modules.baidumap;

import android.os.Handler;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class BaiduMapViewManager extends SimpleViewManager<RNBaiduMapView> {

    private static String VIEW_NAME = "RNBaiduMap";

    /**
     * Holds only the most recently created view; creating a second map replaces the first, and
     * module calls and every event then target the newer one.
     */
    public static RNBaiduMapView sMapView;

    public static ReactContext sReactContext;

    public static String ON_START_LOCATION = "onStartLocation";

    public static String ON_PERMISSION_ERROR = "onPermissionError";

    public static String ON_LOCATION_CALLBACK = "onLocationCallback";

    public static String ON_POI_CALLBACK = "onPOICallback";

    @Override
    public String getName() {
        return VIEW_NAME;
    }

    @Override
    protected RNBaiduMapView createViewInstance(ThemedReactContext reactContext) {
        sMapView = new RNBaiduMapView(reactContext);
        sReactContext = reactContext;
        // The posted runnable reads sMapView when the 1000 ms delay ends. If another map is
        // created within that second, onStartLocation goes to the newer view.
        new Handler(reactContext.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                WritableMap event = Arguments.createMap();
                event.putString("msg", "点击了图片");
                reactContext
                        .getJSModule(RCTEventEmitter.class)
                        .receiveEvent(sMapView.getId(), ON_START_LOCATION, event);
            }
        }, 1000);
        return sMapView;
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each registrationName equals its event name, so JavaScript listens as onStartLocation,
        // onPermissionError, onLocationCallback and onPOICallback.
        return MapBuilder.of(
                ON_START_LOCATION,MapBuilder.of("registrationName", ON_START_LOCATION),
                ON_PERMISSION_ERROR, MapBuilder.of("registrationName", ON_PERMISSION_ERROR),
                ON_LOCATION_CALLBACK, MapBuilder.of("registrationName", ON_LOCATION_CALLBACK),
                ON_POI_CALLBACK, MapBuilder.of("registrationName", ON_POI_CALLBACK)
        );
    }
}
