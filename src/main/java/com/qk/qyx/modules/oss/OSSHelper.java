/*
 * Wraps one VOD SDK upload client behind a lazily created shared instance and relays the SDK's
 * upload events to a VideoModule.VideoCallback. Calls must run in order: initUpload builds and
 * configures a fresh client and callback, addFile replaces the queue with one video, and start
 * begins the upload. Calling addFile or start before any initUpload hits a null uploader. Success,
 * failure and token expiry end in onCompleted, progress goes to onProgress, and every event is
 * also passed on as a text message.
 */
package com.qk.qyx.modules.oss;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.qk.qyx.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class OSSHelper {
    /**
     * These statics are read only when initUpload builds a client, so changing them affects the
     * next initUpload, not a client already running.
     */
    public static boolean VOD_RECORD_UPLOAD_PROGRESS_ENABLED = true;
    public static String VOD_REGION = "cn-shanghai";

    private static OSSHelper sOSSHelper;
    private VODUploadClient uploader;

    private OSSHelper() {}

    public static OSSHelper getInstance() {
        if (sOSSHelper == null) {
            sOSSHelper = new OSSHelper();
        }
        return sOSSHelper;
    }

    /**
     * Each call drops any earlier client reference and builds a new one, so events from this
     * client reach only the callback passed here.
     */
    public void initUpload(final String uploadAuth, final String uploadAddress, final VideoModule.VideoCallback callback) {
        uploader = new VODUploadClientImpl(MainApplication.sApp);
        uploader.setRegion(VOD_REGION);
        uploader.setRecordUploadProgressEnabled(VOD_RECORD_UPLOAD_PROGRESS_ENABLED);
        VODUploadCallback vodCallback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                callback.onMessage("onsucceed");
                callback.onCompleted(true);
            }
            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                callback.onMessage("onUploadFailed");
                callback.onCompleted(false);
            }
            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                callback.onMessage("onUploadProgress: " + uploadedSize + " / " + totalSize);
                callback.onProgress(uploadedSize, totalSize);
            }
            @Override
            public void onUploadTokenExpired() {
                callback.onMessage("onUploadTokenExpired");
                callback.onCompleted(false);
            }
            @Override
            public void onUploadRetry(String code, String message) {
                // 自动重试的时候会回调
                callback.onMessage("onUploadRetry");
            }
            @Override
            public void onUploadRetryResume() {
                callback.onMessage("onUploadRetryResume");
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                // The auth and address given to initUpload are attached to the file here, when the
                // SDK reports the upload starting, rather than when the file is queued.
                uploader.setUploadAuthAndAddress(info, uploadAuth, uploadAddress);

                callback.onMessage("onUploadStarted");
            }
        };
        uploader.init(vodCallback);

        // Set partSize, unit: byte
        uploader.setPartSize(1 * 1024 * 1024L);
        //设置点播服务的模板组ID和存储地址
        uploader.setTemplateGroupId("xxx");
        uploader.setStorageLocation("xxx");
    }

    /**
     * 添加视频上传任务
     * filePath 上传文件的本地路径
     * fileName 上传文件的文件名
     * coverUrl 封面地址
     * title 视频标题
     * desc 视频描述
     * tag 视频标签
     * cateId 分类 ID
     */
    public void addFile(String filePath, String fileName, String coverUrl, String title, String desc, String tag, int cateId) {
        // VodInfo 为点播视频的属性
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(title);
        vodInfo.setDesc(desc);
        vodInfo.setCateId(cateId);
        vodInfo.setIsProcess(true);
        vodInfo.setCoverUrl(coverUrl);
        List<String> list = new ArrayList<>();
        list.add(tag);
        vodInfo.setTags(list);
        // Clearing first keeps at most one file queued, so each start uploads only the file most
        // recently added.
        uploader.clearFiles();
        uploader.addFile(filePath, vodInfo);
    }

    public void start() {
        uploader.start();
    }
}
