// Stand-in for the Aliyun VOD upload SDK's client (a cloud service, not served): on its own thread it
// reads each file part by part into a local folder that stands for the VOD storage (system
// property vod.storage, else files/vod of the app), reporting progress after each part.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {
    private final Context mContext;
    private final List<UploadFileInfo> mFiles = new ArrayList<>();
    private VODUploadCallback mCallback;
    private long mPartSize = 1024 * 1024;
    private String mUploadAuth;

    public VODUploadClientImpl(Context context) {
        mContext = context;
    }

    @Override
    public void init(VODUploadCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setRegion(String region) {
    }

    @Override
    public void setRecordUploadProgressEnabled(boolean enabled) {
    }

    @Override
    public void setPartSize(long partSize) {
        mPartSize = partSize;
    }

    @Override
    public void setTemplateGroupId(String templateGroupId) {
    }

    @Override
    public void setStorageLocation(String storageLocation) {
    }

    @Override
    public void clearFiles() {
        mFiles.clear();
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        mFiles.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        mUploadAuth = uploadAuth;
    }

    @Override
    public void start() {
        final List<UploadFileInfo> files = new ArrayList<>(mFiles);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (UploadFileInfo info : files) {
                    upload(info);
                }
            }
        }).start();
    }

    /**
     * Copies the file into a local folder instead of sending it to the VOD service as the real
     * client does. The auth is cleared first, so the file fails unless the onUploadStarted
     * callback sets it again through setUploadAuthAndAddress.
     */
    private void upload(UploadFileInfo info) {
        mUploadAuth = null;
        mCallback.onUploadStarted(info);
        File source = new File(info.getFilePath());
        if (TextUtils.isEmpty(mUploadAuth) || !source.isFile()) {
            mCallback.onUploadFailed(info, "InvalidParameter", "no upload auth or no file");
            return;
        }
        File storage = new File(System.getProperty("vod.storage", new File(mContext.getFilesDir(), "vod").getPath()));
        storage.mkdirs();
        long total = source.length();
        byte[] part = new byte[(int) Math.min(mPartSize, Math.max(total, 1))];
        try (DataInputStream in = new DataInputStream(new FileInputStream(source));
             FileOutputStream out = new FileOutputStream(new File(storage, source.getName()))) {
            for (long uploaded = 0; uploaded < total; ) {
                int size = (int) Math.min(part.length, total - uploaded);
                in.readFully(part, 0, size);
                out.write(part, 0, size);
                uploaded += size;
                mCallback.onUploadProgress(info, uploaded, total);
            }
        } catch (IOException e) {
            mCallback.onUploadFailed(info, "UploadFailed", e.getMessage());
            return;
        }
        mCallback.onUploadSucceed(info);
    }
}
