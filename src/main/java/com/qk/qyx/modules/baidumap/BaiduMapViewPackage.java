/*
 * Registers the map module and view manager with React Native. The callback manager given at
 * construction is handed to the module, so the module's permission callbacks are registered in
 * that manager.
 */
package com.qk.qyx.modules.baidumap;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.qk.qyx.callback.QyxCallbackManager;

import java.util.Arrays;
import java.util.List;

public class BaiduMapViewPackage implements ReactPackage {
    private QyxCallbackManager mQyxCallbackManager;
    public BaiduMapViewPackage(QyxCallbackManager callbackManager) {
        mQyxCallbackManager = callbackManager;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new BaiduMapModule(reactContext, mQyxCallbackManager));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new manager is made on each call; the views it creates are shared through its static
        // fields, not through this instance.
        return Arrays.<ViewManager>asList(new BaiduMapViewManager());
    }
}
