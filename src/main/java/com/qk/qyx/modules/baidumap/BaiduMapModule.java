/*
 * Bridges JavaScript calls made as RNBaiduMapManager to the map view that BaiduMapViewManager
 * holds statically, so a map view must exist before either call. Starting location first makes
 * sure coarse location permission is held, using the shared callback manager and this module's own
 * request code. With the permission, the view's startLocation runs. Without it, JavaScript
 * receives an onPermissionError event on the map view rather than a promise result.
 */
package com.qk.qyx.modules.baidumap;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.qk.qyx.callback.QyxCallbackManager;
import com.qk.qyx.callback.QyxCallbackManagerImpl;

public class BaiduMapModule extends ReactContextBaseJavaModule{

    /**
     * This code differs from AuthorityModule's, so pending requests from the two modules do not
     * replace each other's callbacks in the shared manager.
     */
    private static int AUTHORITY_REQUEST_CODE = 20000;

    private QyxCallbackManager mQyxCallbackManager;

    public BaiduMapModule(ReactApplicationContext reactContext, QyxCallbackManager callbackManager){
        super(reactContext);
        mQyxCallbackManager = callbackManager;
    }

    /**
     * The promise is never settled here; outcomes reach JavaScript as events on the map view.
     */
    @ReactMethod
    public void startLocation(Promise promise) {
        requestLocationPermission();
    }

    /**
     * Matches come back later as an onPOICallback event from the view, not through this promise.
     */
    @ReactMethod
    public void searchLocation(String keyword, int type, Promise promise) {
        Log.e("search", "keyword: " + keyword);
        BaiduMapViewManager.sMapView.searchLocation(keyword, type);
    }

    @Override
    public String getName() {
        return "RNBaiduMapManager";
    }

    public void requestLocationPermission(){
       final String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // Only the coarse location permission is checked and requested.
        int result = ContextCompat
                .checkSelfPermission(getReactApplicationContext(), permission[0]);
        //如果有权限
        if (result == PackageManager.PERMISSION_GRANTED){
            BaiduMapViewManager.sMapView.startLocation();
        }else {
            ((QyxCallbackManagerImpl) mQyxCallbackManager).registerCallback(
                    AUTHORITY_REQUEST_CODE,
                    new QyxCallbackManagerImpl.Callback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        }
                        @Override
                        public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
                            boolean allAuthor = true;
                            int length = grantResults.length;
                            // With one permission requested, a one-entry array [GRANTED] starts
                            // location; [DENIED] or an empty array sends onPermissionError.
                            if (length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                for (int index = 0; index < length; index ++) {
                                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                                        allAuthor = false;
                                    }
                                }
                                if (allAuthor) {
                                    BaiduMapViewManager.sMapView.startLocation();
                                } else {
                                   onPermissionError();
                                }
                            } else {
                               onPermissionError();
                            }
                        }
                    });
            ActivityCompat.requestPermissions(
                    getCurrentActivity(),
                    permission,
                    AUTHORITY_REQUEST_CODE
            );
        }
    }

    /**
     * Sends a direct event whose permission field is the string "false" to the id of the static
     * map view. JavaScript receives it through the onPermissionError registration exported by
     * BaiduMapViewManager.
     */
    private void onPermissionError(){
        WritableMap event = Arguments.createMap();
        event.putString("permission", "false");
        getReactApplicationContext().getJSModule(RCTEventEmitter.class)
                .receiveEvent(BaiduMapViewManager.sMapView.getId(), BaiduMapViewManager.ON_PERMISSION_ERROR, event);
    }


}
