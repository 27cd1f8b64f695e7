/*
 * Exposes file operations to React Native JavaScript under the module name FlieManage: reading a
 * file's size, checking existence, deleting a file or directory, and downloading an image into
 * DCIM. Each method reports through its Promise instead of a return value. A download's target
 * path is checked with isInsideFolder before any request, and the completion listener settles the
 * promise.
 */
package com.qk.qyx.modules.file;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class FileModule extends ReactContextBaseJavaModule {

    /**
     * Kept so the download completion callback can send the media-scan broadcast.
     */
    private ReactContext mReactContext;

    public FileModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public Map<String, Object> getConstants() {
        return FileUtil.getSystemfolders(getReactApplicationContext());
    }

    @ReactMethod
    public void getFileSize(String path, Promise promise) {
        path = path.replace("file://", "");
        File file = new File(path);
        if (file.exists()) {
            promise.resolve("" + file.length());
        } else {
            promise.resolve("0");
        }
    }

    /**
     * @param filepath
     * @param promise  判断文件|夹是否存在
     * @throws Exception
     */
    @ReactMethod
    public void fileExists(String filepath, Promise promise) throws Exception {
        try {
            promise.resolve(FileUtil.fileIsExist(filepath));
        } catch (Exception e) {
            promise.reject("EXCEPTION", e.getMessage());
        }
    }

    /**
     * @param filepath
     * @param promise  删除文件|夹
     * @throws Exception
     */
    @ReactMethod
    public void delete(String filepath, Promise promise) throws Exception {
        try {
            File file = new File(filepath);
            //判断文件是否存在
            if (!FileUtil.fileIsExist(filepath)) {
                promise.reject("FILE_NOT_EXIST", "文件不存在");
            } else {
                // A missing path rejects with FILE_NOT_EXIST; files and directories use different
                // FileUtil deletions, whose result resolves the promise.
                if (file.isFile()) {
                    promise.resolve(FileUtil.deleteFile(file));
                } else if (file.isDirectory()) {
                    promise.resolve(FileUtil.deleteDirectory(file));
                }
            }
        } catch (Exception e) {
            promise.reject("EXCEPTION", e.getMessage());
        }
    }

    // 下载图片到相册
    @ReactMethod
    public void saveToCameraRoll(String src, String name, ReadableMap headers, Promise promise) {
        Downloader task = new Downloader();
        DownloadParams params = new DownloadParams();
        params.headers = headers;
        params.connectionTimeout = 5000;
        params.readTimeout = 5000;

        // DCIM dir
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // the final file
        File dest = new File(pictures.getAbsolutePath() + File.separator + name + ".jpg");
        // The name comes from JavaScript, so a value such as "../x" would put the file outside
        // DCIM; this rejects it before any network request.
        if (!isInsideFolder(pictures, dest)) {
            promise.reject("EXCEPTION", "文件名错误");
            return;
        }
        params.dest = dest;

        // listener
        params.onDownloadBegin = new DownloadParams.OnDownloadBegin() {
            @Override
            public void onDownloadBegin(int statusCode, int contentLength, Map<String, String> headers) {
            }
        };
        params.onDownloadProgress = new DownloadParams.OnDownloadProgress() {
            @Override
            public void onDownloadProgress(int total, int written) {
            }
        };
        params.onTaskCompleted = new DownloadParams.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(DownloadResult res) {

                // Only status 200 counts as success; the broadcast asks the media scanner to index
                // the new file so the gallery shows it.
                if (res.statusCode == 200) {
                    Uri uri = Uri.fromFile(dest);// 自定义文件目录
                    mReactContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));// 发送广播通知系统相册
                    promise.resolve(dest.getAbsolutePath());
                } else {
                    promise.reject("EXCEPTION", "statusCode = " + res.statusCode + " message = " + res.exception.getMessage());
                }
            }
        };

        // async http request
        try {
            // A malformed src rejects here, before execute, so no download starts.
            params.src = new URL(src);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            promise.reject("EXCEPTION", "URL错误");
            return;
        }
        task.execute(params);
    }

    /**
     * Canonical paths resolve ".." and symbolic links, and the added separator stops /DCIM2/a.jpg
     * matching base /DCIM. Example: base /sdcard/DCIM with name "../a" gives canonical
     * /sdcard/a.jpg, lacking prefix /sdcard/DCIM/, so false.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string.
        return "FlieManage";
    }
}
