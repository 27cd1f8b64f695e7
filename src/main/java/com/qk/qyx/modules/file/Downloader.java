/*
 * Fetches src into dest off the calling thread: request headers and timeouts are applied, the
 * status and response headers are reported through onDownloadBegin, and only a 200 body is
 * streamed to the file, with progress reported as StreamUtil copies. Any Exception along the way
 * ends up in the result, and an opened connection is disconnected either way, so onTaskCompleted
 * receives one result for each execute.
 */
package com.qk.qyx.modules.file;

import com.qk.qyx.utils.StreamUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one HTTP download on a thread of its own and hands the result to onTaskCompleted.
 */
public class Downloader {

    /**
     * Every callback, onTaskCompleted included, runs on this new thread, not on the caller's.
     */
    public void execute(final DownloadParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                params.onTaskCompleted.onTaskCompleted(download(params));
            }
        }).start();
    }

    /**
     * exception is set for every status but 200, and statusCode stays 0 when no status came.
     */
    private DownloadResult download(final DownloadParams params) {
        final DownloadResult res = new DownloadResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) params.src.openConnection();
            if (params.headers != null) {
                for (Map.Entry<String, Object> header : params.headers.toHashMap().entrySet()) {
                    connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                }
            }
            // Timeouts must be set before getResponseCode, which is what connects and sends the
            // request.
            connection.setConnectTimeout(params.connectionTimeout);
            connection.setReadTimeout(params.readTimeout);
            res.statusCode = connection.getResponseCode();

            final int contentLength = connection.getContentLength();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The null key is the status line; repeated headers keep only their first value.
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // Called for error statuses too, before the exception below.
            params.onDownloadBegin.onDownloadBegin(res.statusCode, contentLength, headers);
            if (res.statusCode != 200) {
                throw new IOException(connection.getResponseMessage());
            }

            params.dest.getParentFile().mkdirs();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(params.dest);
            try {
                StreamUtil.copy(input, output, new StreamUtil.ProgressCallback() {
                    @Override
                    public void onCopyProgress(long deltaBytes) {
                        // Running total: chunks of 4096 and then 1000 bytes report written as
                        // 4096, then 5096, against the same contentLength.
                        res.bytesWritten += deltaBytes;
                        params.onDownloadProgress.onDownloadProgress(contentLength, res.bytesWritten);
                    }
                });
            } finally {
                output.close();
                input.close();
            }
        } catch (Exception e) {
            // Catches the non-200 IOException as well as failures thrown from the callbacks.
            res.exception = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return res;
    }
}
