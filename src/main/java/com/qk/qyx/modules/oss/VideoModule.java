/*
 * Exposes video upload to React Native JavaScript as the native module "VoideManager". uploadFile
 * drives OSSHelper through init, queue and start, streams progress as JS events, and settles the
 * given promise once with the upload outcome.
 */
package com.qk.qyx.modules.oss;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class VideoModule extends ReactContextBaseJavaModule {
    private static final String TAG = "VoideModule";
    public VideoModule(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @ReactMethod
    public void test() {
        // Emits the fixed string "100/1000" on the event "eventName", in the same uploaded/total
        // format that onProgress sends.
        this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("eventName", "100/1000");
    }

    @ReactMethod
    public void uploadFile(String uploadAuth, String uploadAddress, String filePath, String fileName, String coverUrl, String title, String desc, String tag, int cateId, final String eventName, final Promise promise) {
        filePath = filePath.replace("file:","");
        OSSHelper.getInstance().initUpload(uploadAuth, uploadAddress, new VideoCallback() {
            @Override
            void onMessage(String msg) {
                Log.e(TAG, msg);
            }

            @Override
            void onProgress(long uploadedSize, long totalSize) {
                // A null or empty eventName turns off progress events; otherwise JS receives text
                // such as "524288/1048576".
                if (!"".equals(eventName) && eventName != null) {
                    VideoModule.this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, uploadedSize + "/" + totalSize);
                }
            }

            @Override
            void onCompleted(boolean isSuccess) {
                // Success, failure and token expiry all call this method, and the flag makes sure
                // the promise is resolved or rejected only once.
                if (!completed) {
                    completed = true;
                    if (isSuccess) {
                        promise.resolve("success");
                    } else {
                        promise.reject("fail", "上传失败");
                    }
                }
            }
        });
        OSSHelper.getInstance().addFile(filePath, fileName, coverUrl, title, desc, tag, cateId);
        OSSHelper.getInstance().start();
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its VideoModule. The methods
     * are package-private so OSSHelper can call them, and completed starts false for each upload.
     */
    public abstract  class VideoCallback {
        protected boolean completed = false;
        abstract  void onMessage(String msg);
        abstract  void onProgress(long uploadedSize, long totalSize);
        abstract  void onCompleted(boolean isSuccess);
    }

    @Override
    public String getName() {
        return "VoideManager";
    }
}
