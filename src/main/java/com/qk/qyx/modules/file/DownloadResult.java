/*
 * Carries a download's outcome: status code, bytes written and any exception.
 */
package com.qk.qyx.modules.file;

public class DownloadResult {
    public int statusCode;
    public int bytesWritten;
    public Exception exception;
}
