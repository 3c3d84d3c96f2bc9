package com.image.detect.model.ad;

// 广告边框类型
public enum AdBorderType {

    bottom,     // 底部
    top,        // 顶部
    all,        // 全部
    /**
     * When an ad is shown, BannerAdManager.updateView sets neither border line for none.
     */
    none,       // 无边框
}
