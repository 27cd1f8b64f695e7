/*
 * Wraps a map SDK MapView in a LinearLayout and runs three asynchronous flows whose results reach
 * JavaScript through the static view and context in BaiduMapViewManager. startLocation takes a
 * single location fix, shows it as the my-location marker and animates the map there. Each
 * finished map move reverse-geocodes the new center and sends the result as onLocationCallback.
 * searchLocation looks for a keyword around the current center and sends the matches as
 * onPOICallback. Detaching tears down the location client, the POI search and the map.
 */
package com.qk.qyx.modules.baidumap;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.List;

public class RNBaiduMapView extends LinearLayout implements BaiduMap.OnMapStatusChangeListener {
    /**
     * Replaced on each startLocation call and kept so that the next start, the listener and the
     * detach step can stop the client.
     */
    private LocationClient mLocationClient;
    private MapView mMapView;

    /**
     * Created along with the view and reused for every keyword search until it is destroyed on
     * detach.
     */
    private PoiSearch mPoiSearch = PoiSearch.newInstance();

    /**
     * Only the keyword search result is forwarded; the detail and indoor callbacks only log.
     */
    private OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            Log.e("search", "onGetPoiResult");
            // Any error code other than NO_ERROR is only logged, so JavaScript gets no event for
            // that search.
            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                WritableMap event = Arguments.createMap();
                WritableArray poiArray = Arguments.createArray();
                List<PoiInfo> poiInfo = poiResult.getAllPoi();
                // Each POI becomes a map with name, latitude, longitude, address, province, city
                // and area. searchPoint builds the same shape, so both event types carry lists
                // JavaScript can read alike.
                for (int i = 0; i < poiInfo.size(); i++) {
                    WritableMap poi = Arguments.createMap();
                    poi.putString("name", poiInfo.get(i).getName()); // 标题
                    poi.putDouble("latitude", poiInfo.get(i).getLocation().latitude);
                    poi.putDouble("longitude", poiInfo.get(i).getLocation().longitude);
                    poi.putString("address", poiInfo.get(i).getAddress());
                    poi.putString("province", poiInfo.get(i).getProvince());
                    poi.putString("city", poiInfo.get(i).getCity());
                    poi.putString("area", poiInfo.get(i).getArea());
                    poiArray.pushMap(poi);
                }
                event.putArray("poi", poiArray);
                // The event targets the view stored in BaiduMapViewManager, which is the most
                // recently created map and not necessarily this instance.
                BaiduMapViewManager.sReactContext
                        .getJSModule(RCTEventEmitter.class)
                        .receiveEvent(BaiduMapViewManager.sMapView.getId(), BaiduMapViewManager.ON_POI_CALLBACK, event);
            } else {
                Log.e("search", "poiResult" + poiResult.error);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            Log.e("xxxxx", "onGetPoiDetailResult");

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            Log.e("xxxxx", "onGetPoiIndoorResult");

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            Log.e("xxxxx", "onGetPoiDetailResult");

        }
    };

    public RNBaiduMapView(Context context) {
        super(context);
        initMap();
    }

    public void initMap() {
        // The null check keeps the map, its listeners and the POI hook from being set up twice.
        // Registering this view as status listener is what makes finished map moves call
        // searchPoint.
        if (mMapView == null) {
            mMapView = new MapView(getContext());
            mMapView.getMap().setMyLocationEnabled(true);
            mMapView.getMap().setOnMapStatusChangeListener(this);
            mMapView.showZoomControls(false);
            mPoiSearch.setOnGetPoiSearchResultListener(listener);
        }
        addView(mMapView);
    }


    public void startLocation() {
        Log.e("startLocation", "-------");
        // A previous client is stopped before a new one is created, so only the newest client is
        // running.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getContext().getApplicationContext());

        //声明LocationClient类
        mLocationClient.registerLocationListener(mBDLocationListener);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        locationOption.setCoorType("GCJ02");//可选，设置返回经纬度坐标类型，默认gcj02
        locationOption.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
        locationOption.setOpenGps(true);//可选，设置是否使用gps，默认false
        locationOption.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        locationOption.setIgnoreKillProcess(false);//可选，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程
        locationOption.SetIgnoreCacheException(false);//可选，设置是否收集Crash信息，默认收集，即参数为false
        locationOption.setWifiCacheTimeOut(5 * 60 * 1000);//可选
        //如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        locationOption.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false

        mLocationClient.setLocOption(locationOption);
        // Locating begins only here; the fix arrives in mBDLocationListener.
        mLocationClient.start();
    }

    /**
     * The same listener object is registered on every client that startLocation creates.
     */
    private BDAbstractLocationListener mBDLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.e("startLocation", "BDAbstractLocationListener");
            // A fix that arrives after detach finds mMapView null and is dropped.
            if (mLocationClient == null || mMapView == null) {
                return;
            }

            // Stopping on the first fix turns each startLocation into a single locate, even with
            // GPS notify enabled.
            mLocationClient.stop();

            // The fix's radius and direction set the accuracy circle and the heading of the
            // my-location marker.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();

            mMapView.getMap().setMyLocationData(locData);

            // 移动地图中心
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())).zoom(19.0f).build());
            // Animates to the fix at zoom 19. Once the move finishes, onMapStatusChangeFinish
            // reverse-geocodes the new center.
            mMapView.getMap().animateMapStatus(update);
        }
    };


    // 在地图中心点附近按关键字搜索 POI
    public void searchLocation(String keyword, int type) {
        Log.e("search", "searchLocation");
        // The center comes from the current map status, so results follow wherever the map now
        // sits rather than the last located point.
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        // mRadiusLimit is set so the 10000 radius given below bounds the results; at most 20 are
        // requested per page.
        nearbySearchOption.mRadiusLimit = true;
        mPoiSearch.searchNearby(nearbySearchOption
                .location(
                        new LatLng(
                                mMapView.getMap().getMapStatus().target.latitude,
                                mMapView.getMap().getMapStatus().target.longitude
                        )
                )
                .keyword(keyword)
                .radius(10000)
                .pageCapacity(20));
    }

    /**
     * Releases the location, search and map resources. mMapView is nulled so that late location
     * fixes return early.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are removed before the client, the search and the map are released.
        removeAllViews();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mPoiSearch.destroy();
        // initMap runs only from the constructor, so once the map is destroyed here the view does
        // not create another.
        mMapView.onDestroy();
        mMapView = null;
    }

    /**
     * Makes a new GeoCoder per call, destroyed once its result is in. The result arrives
     * asynchronously and is sent to JavaScript as onLocationCallback.
     */
    public void searchPoint(double latitude, double longitude) {

        LatLng ptCenter = new LatLng(latitude, longitude);

        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null or failed result sends no event, but the geocoder is still destroyed
                // below either way.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    WritableMap event = Arguments.createMap();
                    WritableArray poiArray = Arguments.createArray();

                    List<PoiInfo> poiInfo = reverseGeoCodeResult.getPoiList();
                    // A null POI list still produces an event with an empty poi array, so every
                    // successful reverse geocode reaches JavaScript.
                    if (poiInfo != null) {
                        for (int i = 0; i < poiInfo.size(); i++) {
                            WritableMap poi = Arguments.createMap();
                            poi.putString("name", poiInfo.get(i).getName()); // 标题
                            poi.putDouble("latitude", poiInfo.get(i).getLocation().latitude);
                            poi.putDouble("longitude", poiInfo.get(i).getLocation().longitude);
                            poi.putString("address", poiInfo.get(i).getAddress());
                            poi.putString("province", poiInfo.get(i).getProvince());
                            poi.putString("city", poiInfo.get(i).getCity());
                            poi.putString("area", poiInfo.get(i).getArea());
                            poiArray.pushMap(poi);
                        }

                        event.putArray("poi", poiArray);
                    } else {
                        event.putArray("poi", poiArray);
                    }

                    BaiduMapViewManager.sReactContext
                            .getJSModule(RCTEventEmitter.class)
                            .receiveEvent(BaiduMapViewManager.sMapView.getId(), BaiduMapViewManager.ON_LOCATION_CALLBACK, event);
                }
                geoCoder.destroy();
            }
        });

        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(ptCenter);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);

    }

    /**
     * Only a finished change matters here; the start and in-progress callbacks do nothing.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Example: a drag ending at latitude 39.9, longitude 116.4 starts a reverse geocode of
        // that point, and JavaScript then receives onLocationCallback with the POIs near it.
        searchPoint(mapStatus.target.latitude, mapStatus.target.longitude);
    }

}
