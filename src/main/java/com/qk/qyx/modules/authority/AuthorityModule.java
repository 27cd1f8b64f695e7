/*
 * Gives JavaScript permission checks under the name AuthorityManager. When the permission is
 * already granted, each check resolves a fixed value at once; otherwise it asks the system through
 * requestPermission. requestPermission registers a callback in the shared callback manager under
 * one request code, then starts the system request. The promise therefore settles only when
 * something calls that manager's onRequestPermissionsResult with the same code. A denial resolves
 * null rather than rejecting, so JavaScript must test the value instead of catching an error.
 */
package com.qk.qyx.modules.authority;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.qk.qyx.callback.QyxCallbackManager;
import com.qk.qyx.callback.QyxCallbackManagerImpl;

import java.util.Map;

public class AuthorityModule extends ReactContextBaseJavaModule {

    private ReactContext mReactContext;
    /**
     * requestPermission casts this to QyxCallbackManagerImpl, so the manager passed in must be
     * that class.
     */
    private QyxCallbackManager mQyxCallbackManager;
    /**
     * Every check uses this single code, so a new request replaces whatever callback is still
     * registered under it in the manager's instance map.
     */
    private static final int AUTHORITY_REQUEST_CODE = 123654;


    public AuthorityModule(ReactApplicationContext reactContext, QyxCallbackManager callbackManager) {
        super(reactContext);
        mReactContext = reactContext;
        mQyxCallbackManager = callbackManager;
    }

    @Override
    public String getName() {
        return "AuthorityManager";
    }

    @Override
    public Map<String, Object> getConstants() {
        // Returning null exports no constants for this module.
        return null;
    }


    @ReactMethod
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void checkNotifyStatus(Promise promise) throws Exception {
        Log.e("author", "checkNotifyStatus");

        // Only reports the current state: the promise resolves a fixed non-null string when
        // notifications are allowed and null when they are not, and no request is ever made.
        if (NotificationUtils.canNotification(mReactContext)) {
            promise.resolve("有通知权限");
        } else {
            promise.resolve(null);
        }

    }


    @ReactMethod
    public void checkAlbumJurisdiction(Promise promise) {
        Log.e("author", "checkAlbumJurisdiction");

        // Only write storage is checked and requested; a grant resolves at once, and any other
        // state goes through the request flow.
        int rwAlbumPermission = ContextCompat.checkSelfPermission(mReactContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (rwAlbumPermission == PackageManager.PERMISSION_GRANTED) {
            promise.resolve("有读写权限");
            return;
        }
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, promise);

    }


    @ReactMethod
    public void checkCameraStatus(Promise promise) {

        Log.e("author", "checkCameraStatus");


        int cameraPermission = ContextCompat.checkSelfPermission(mReactContext, Manifest.permission.CAMERA);

        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            promise.resolve("有拍摄权限");
            return;
        }
        requestPermission(new String[]{Manifest.permission.CAMERA}, promise);

    }


    @ReactMethod
    public void checkCalendarStatus(Promise promise) {

        Log.e("author", "checkCalendarStatus");

        // Both calendar permissions must already be held to skip the request; if either is
        // missing, both are requested again.
        int write_calendar = ContextCompat.checkSelfPermission(mReactContext, Manifest.permission.WRITE_CALENDAR);
        int read_calendar = ContextCompat.checkSelfPermission(mReactContext, Manifest.permission.READ_CALENDAR);

        if (write_calendar == PackageManager.PERMISSION_GRANTED && read_calendar == PackageManager.PERMISSION_GRANTED) {
            promise.resolve("success");
            return;
        }
        requestPermission(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, promise);

    }


    /**
     * The callback is registered before the system request starts, so it is already in place
     * whenever the result is dispatched.
     */
    public void requestPermission(final String[] permissionList, final Promise promise) {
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
                        // An empty grant array, or a first entry that is denied, resolves null
                        // exactly like a denial.
                        if (length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // Example: for the calendar request, results [GRANTED, DENIED] pass
                            // the first-entry check, the loop clears allAuthor at index 1, and the
                            // promise resolves null. Results [GRANTED, GRANTED] resolve "success".
                            for (int index = 0; index < length; index++) {
                                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                                    allAuthor = false;
                                }
                            }
                            if (allAuthor) {
                                promise.resolve("success");
                            } else {
                                promise.resolve(null);
                            }
                        } else {
                            promise.resolve(null);
                        }
                    }
                });
        ActivityCompat.requestPermissions(getCurrentActivity(), permissionList, AUTHORITY_REQUEST_CODE);
    }
}
