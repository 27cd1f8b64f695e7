/*
 * Mutable holder that Downloader reads from its worker thread; headers may be null, but the three
 * callbacks, src and dest are used as they are and must be set.
 */
package com.qk.qyx.modules.file;

import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.net.URL;
import java.util.Map;

/**
 * What one download fetches, where it writes, and whom it tells.
 */
public class DownloadParams {
    public interface OnTaskCompleted {
        void onTaskCompleted(DownloadResult res);
    }

    public interface OnDownloadBegin {
        void onDownloadBegin(int statusCode, int contentLength, Map<String, String> headers);
    }

    public interface OnDownloadProgress {
        void onDownloadProgress(int total, int written);
    }

    public URL src;
    public File dest;
    public ReadableMap headers;
    /**
     * Both timeouts are milliseconds handed to HttpURLConnection, where 0 means wait without
     * limit.
     */
    public int connectionTimeout;
    public int readTimeout;
    public OnTaskCompleted onTaskCompleted;
    public OnDownloadBegin onDownloadBegin;
    public OnDownloadProgress onDownloadProgress;
}
