/*
 * Copies one stream to another in 4096-byte chunks, reporting each chunk's size to an optional
 * callback and returning the total byte count.
 */
package com.qk.qyx.utils;

import com.facebook.common.internal.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

    private static final int BUF_SIZE = 4096;

    /**
     * 拷贝
     *
     * @param inputStream 输入流
     * @param outputStream 输出流
     * @param callback 进度回调，可为 null
     * @return size
     * @throws IOException 读写失败
     */
    public static long copy(InputStream inputStream, OutputStream outputStream,
                            ProgressCallback callback) throws IOException {
        // Null streams throw at once. Neither stream is closed or flushed here, so the caller owns
        // both.
        Preconditions.checkNotNull(inputStream);
        Preconditions.checkNotNull(outputStream);
        byte[] buffer = new byte[BUF_SIZE];
        int n;
        long count = 0;

        while ((n = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, n);
            count += n;
            if (callback != null) {
                // Passes each chunk's size, not a running total; for example, a 9192-byte file may
                // report 4096, 4096, then 1000.
                callback.onCopyProgress(n);
            }
        }
        return count;
    }

    /**
     * 进度
     */
    public interface ProgressCallback {

        /**
         * 拷贝进度
         *
         * @param deltaBytes 字节
         */
        void onCopyProgress(long deltaBytes);
    }
}
