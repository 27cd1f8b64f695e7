// Stand-in for the Aliyun VOD upload SDK's UploadFileInfo: one file of an upload.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {
    private final String mFilePath;
    private final VodInfo mVodInfo;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        mFilePath = filePath;
        mVodInfo = vodInfo;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
