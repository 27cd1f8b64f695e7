/*
 * Base Android activity that hosts a React Native view through a ReactActivityDelegate but defers
 * starting it. The delegate is created in the constructor, and its create and resume steps run
 * only when a subclass calls startLoadRNView. Until then mRNViewLoadCompleted stays false, and
 * lifecycle, key, back, intent, activity-result and permission events are not forwarded to the
 * delegate. Several of those handlers also skip the default Activity handling while the flag is
 * false.
 */
package com.qk.qyx.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Base Activity for React Native applications.
 */
public abstract class ReactActivity extends Activity
    implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

  /**
   * Built in the constructor by calling the overridable createReactActivityDelegate, so an
   * override runs before the subclass's own field initializers.
   */
  private final ReactActivityDelegate mDelegate;
  /**
   * Becomes true only in startLoadRNView; the lifecycle, input and permission forwarding below
   * checks it.
   */
  protected boolean mRNViewLoadCompleted;

  protected ReactActivity() {
    mDelegate = createReactActivityDelegate();
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   * eg. "MoviesApp"
   */
  protected @Nullable String getMainComponentName() {
    return null;
  }

  /**
   * Called at construction time, override if you have a custom delegate implementation.
   */
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
    super.onCreate(savedInstanceState, persistentState);
  }

  /**
   * Starts the delegate with no saved state and resumes it immediately, then logs the start
   * timestamp and the elapsed milliseconds.
   */
  protected void startLoadRNView() {
    long startTime = System.currentTimeMillis();
    Log.e("Start", startTime+"");
    mDelegate.onCreate(null);
    mDelegate.onResume();
    mRNViewLoadCompleted = true;
    long endTime = System.currentTimeMillis()-startTime;
    Log.e("end", endTime+"");
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mRNViewLoadCompleted) {
      mDelegate.onPause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mRNViewLoadCompleted) {
      mDelegate.onResume();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mRNViewLoadCompleted) {
      mDelegate.onDestroy();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (mRNViewLoadCompleted) {
      mDelegate.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Before loading, this returns false without calling super. After loading, the delegate gets
    // the key first and super gets it only if the delegate declines.
    return mRNViewLoadCompleted && (mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event));
  }

  @Override
  public void onBackPressed() {
    // Before loading, back presses are dropped entirely rather than passed to super.
    if (mRNViewLoadCompleted && !mDelegate.onBackPressed()) {
      super.onBackPressed();
    }
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    // React Native calls this when JavaScript does not handle back; it goes straight to the
    // default handling and bypasses the load flag.
    super.onBackPressed();
  }

  @Override
  public void onNewIntent(Intent intent) {
    if (mRNViewLoadCompleted && !mDelegate.onNewIntent(intent)) {
      super.onNewIntent(intent);
    }
  }

  @Override
  public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
    // Permission requests made before loading are ignored, so the listener is never called.
    if (mRNViewLoadCompleted) {
      mDelegate.requestPermissions(permissions, requestCode, listener);
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      String[] permissions,
      int[] grantResults) {
    if (mRNViewLoadCompleted) {
      mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  protected final ReactNativeHost getReactNativeHost() {
    return mDelegate.getReactNativeHost();
  }

  protected final ReactInstanceManager getReactInstanceManager() {
    return mDelegate.getReactInstanceManager();
  }

  /**
   * Load the react page
   * @param pageUrl react page url
   */
  protected final void loadApp(String pageUrl) {
    mDelegate.loadApp(pageUrl);
  }
}
