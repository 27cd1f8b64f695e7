/*
 * Sets up the application process and owns the React Native host that MainActivity loads from. The
 * host takes its JS bundle from Global.verifyJSBundle when that returns a non-empty path, and from
 * the superclass default otherwise. Developer support is off. A single static QyxCallbackManager
 * is given to the authority and Baidu map packages, and MainActivity reads it to forward activity
 * and permission results. onCreate loads native code support and sets up the Baidu map SDK before
 * any activity uses them.
 */
package com.qk.qyx;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.brentvatne.react.ReactVideoPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.alinz.reactnativewebviewbridge.WebViewBridgePackage;
import com.horcrux.svg.SvgPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.qk.qyx.callback.QyxCallbackManager;
import com.qk.qyx.modules.JSBundlePackage;
import com.qk.qyx.modules.authority.AuthorityPackage;
import com.qk.qyx.modules.baidumap.BaiduMapViewPackage;
import com.qk.qyx.modules.file.FilePackage;
import com.qk.qyx.modules.oss.VideoPackage;
import com.qk.qyx.utils.Global;
import com.react.rnspinkit.RNSpinkitPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.theweflex.react.WeChatPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import me.vanpan.rctqqsdk.QQSDKPackage;

import org.reactnative.camera.RNCameraPackage;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Static and created once, so every package instance from getPackages and every MainActivity
     * share one manager, even after the host is cleared and rebuilt.
     */
    private static QyxCallbackManager mIBerCallbackManager = QyxCallbackManager.Factory.create();
    protected static QyxCallbackManager getAuthorityCallbackManager() {
        return mIBerCallbackManager;
    }

    /**
     * Assigned in onCreate, so it is null until the application has been created.
     */
    public static MainApplication sApp;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {

        @Override
        @Nullable
        protected String getJSBundleFile() {
            // A non-empty path overrides the default bundle location. An empty or null result
            // falls through to super.getJSBundleFile.
            String patch =  Global.verifyJSBundle(null);
            if (!TextUtils.isEmpty(patch)) {
                Log.e("iber.patch", "文件存在" + patch);
                return patch;
            }

            Log.e("iber.patch", "文件不存在");
            return super.getJSBundleFile();
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // With this false, the host never looks for a development server and always runs the
            // bundle chosen in getJSBundleFile.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // A fresh list of package instances is built each time the host creates its instance
            // manager. The two callback-aware packages still receive the same static manager.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new RNDeviceInfo(),
                    new WebViewBridgePackage(),
                    new RNCameraPackage(),
                    new ReactVideoPackage(),
                    new RNViewShotPackage(),
                    new QQSDKPackage(),
                    new WeChatPackage(),
                    new PickerPackage(),
                    new RNGestureHandlerPackage(),
                    new RNSpinkitPackage(),
                    new FastImageViewPackage(),
                    new SvgPackage(),
                    new RNFSPackage(),
                    new JSBundlePackage(),
                    new AuthorityPackage(mIBerCallbackManager),
                    new FilePackage(),
                    new VideoPackage(),
                    new BaiduMapViewPackage(mIBerCallbackManager),
                    new RNFetchBlobPackage()
            );
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes in secondary dex files load before any
        // application code needs them.
        MultiDex.install(this);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        // SoLoader has to be set up before React Native loads its native libraries.
        SoLoader.init(this, /* native exopackage */ false);
        // The Baidu map SDK is set up once per process, and BD09LL becomes its coordinate type for
        // map and location data.
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }
}
