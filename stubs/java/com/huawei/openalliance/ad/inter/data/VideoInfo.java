// 替身：华为 com.huawei.openalliance.ad.inter.data.VideoInfo（视频素材）
package com.huawei.openalliance.ad.inter.data;

public class VideoInfo {
    private final String videoDownloadUrl;
    private final float videoRatio;

    public VideoInfo(String videoDownloadUrl, float videoRatio) {
        this.videoDownloadUrl = videoDownloadUrl;
        this.videoRatio = videoRatio;
    }

    public String getVideoDownloadUrl() {
        return videoDownloadUrl;
    }

    public float getVideoRatio() {
        return videoRatio;
    }
}
