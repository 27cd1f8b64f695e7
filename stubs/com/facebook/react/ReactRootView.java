// Stand-in for React Native's ReactRootView: starting an application creates the host's context
// when it has none and logs the component that JavaScript would run.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        if (reactInstanceManager.getCurrentReactContext() == null) {
            reactInstanceManager.createReactContextInBackground();
        }
        Log.i("ReactNativeJS", "application started " + moduleName);
    }

    public void unmountReactApplication() {
        removeAllViews();
        Log.i("ReactNativeJS", "application unmounted");
    }
}
