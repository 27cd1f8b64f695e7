/*
 * Carries one QyxCallbackManager from its constructor into every AuthorityModule it creates, so
 * each module built by this package shares that same manager with the code that constructed the
 * package; no view managers are supplied.
 */
package com.qk.qyx.modules.authority;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.qk.qyx.callback.QyxCallbackManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the authority module. The module gets the callback manager so that its permission
 * result can be delivered.
 */
public class AuthorityPackage implements ReactPackage {
    private QyxCallbackManager mQyxCallbackManager;
    public AuthorityPackage(QyxCallbackManager callbackManager) {
        mQyxCallbackManager = callbackManager;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is made per call, but all of them receive the one stored manager.
        return Arrays.<NativeModule>asList(new AuthorityModule(reactContext, mQyxCallbackManager));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
