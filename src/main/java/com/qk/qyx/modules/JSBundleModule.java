/*
 * Exposes bundle helpers to JavaScript as JSBundleManager. Constants give the local bundle
 * directory and file path. The methods hand verification, hashing and unzipping to Global, or call
 * reload and splash dismissal on the current MainActivity.
 */
package com.qk.qyx.modules;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.qk.qyx.MainActivity;
import com.qk.qyx.utils.Global;

import java.util.Map;

public class JSBundleModule extends ReactContextBaseJavaModule {

    public JSBundleModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "JSBundleManager";
    }

    @Override
    public Map<String, Object> getConstants() {
        // The file path joins the directory string straight onto the match name with no separator
        // added, so the directory value must end with one.
        final Map<String, Object> constants = MapBuilder.newHashMap();
        constants.put("LocalJSBundleFilePath", Global.getLocalJSBundleDir() + Global.getJSBundleMatchName());
        constants.put("LocalJSBundleDir", Global.getLocalJSBundleDir());
        return constants;
    }

    /**
     * Both UI methods cast the current activity to MainActivity, so they assume that activity is
     * the one in front when JavaScript calls them.
     */
    @ReactMethod
    public void restart() {
        Log.e("restart", "restart");
        ((MainActivity) getCurrentActivity()).reloadRNRootView();
    }

    @ReactMethod
    public void dismissSplash() {
        Log.e("UpdateModule", "showMainActivity");
        ((MainActivity) getCurrentActivity()).dismissSplash();
    }

    @ReactMethod
    public void verifyJSBundle(String path, Promise promise) {
        // TextUtils.isEmpty treats null as empty. Any non-empty value from Global.verifyJSBundle
        // therefore resolves with null, and a null or empty value rejects.
        if (!TextUtils.isEmpty(Global.verifyJSBundle(path))) {
            promise.resolve(null);
        } else {
            Log.e("verifyJSBundle", "校验失败");
            promise.reject(new Throwable("校验失败"));
        }
    }

    @ReactMethod
    public void stringHash(String bundleVersion, String sign, Promise promise) {
        promise.resolve(Global.stringHash(bundleVersion, sign));
    }

    @ReactMethod
    public void unZip(final String zipPath, final String destPath, final Promise promise) {
        // Global.unzip runs on a fresh thread so the bridge call returns at once; this method
        // never settles the promise itself and leaves that to Global.unzip.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        Global.unzip(zipPath, destPath, promise);
                    }
                }
        ).start();
    }
}
