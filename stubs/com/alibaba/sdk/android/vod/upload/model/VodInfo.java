// Stand-in for the Aliyun VOD upload SDK's VodInfo: the video's title, description and tags, which the local storage does not keep.
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

public class VodInfo {
    public void setTitle(String title) {
    }

    public void setDesc(String desc) {
    }

    public void setCateId(Integer cateId) {
    }

    public void setIsProcess(Boolean isProcess) {
    }

    public void setCoverUrl(String coverUrl) {
    }

    public void setTags(List<String> tags) {
    }
}
