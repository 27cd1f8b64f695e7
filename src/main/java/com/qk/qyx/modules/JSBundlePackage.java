/*
 * Gives React Native one native module and no view managers; each call to createNativeModules
 * builds a fresh JSBundleModule on the context it is handed, so the package itself holds no state.
 */
package com.qk.qyx.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers JSBundleModule, exposed to JavaScript as JSBundleManager.
 */
public class JSBundlePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new JSBundleModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
