// 替身：快手 com.kwad.sdk.api.model.KSAdInfoData（广告素材信息）
package com.kwad.sdk.api.model;

import java.util.List;

public class KSAdInfoData {
    private final String productName;
    private final String appName;
    private final String description;
    private final List<String> images;

    public KSAdInfoData(String productName, String appName, String description, List<String> images) {
        this.productName = productName;
        this.appName = appName;
        this.description = description;
        this.images = images;
    }

    public String getAppName() {
        return appName;
    }

    public String getProductName() {
        return productName;
    }

    public String getAdDescription() {
        return description;
    }

    /**
     * The icon, video and cover URLs are always null here, while the real SDK returns them from
     * the ad's material.
     */
    public String getAppIconUrl() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public String getVideoCoverImageUrl() {
        return null;
    }

    public List<String> getImageUrlArray() {
        return images;
    }
}
