// 替身：华为 com.huawei.hms.ads.AdFeedbackListener（模板广告反馈）
package com.huawei.hms.ads;

public interface AdFeedbackListener {
    void onAdLiked();

    void onAdDisliked();

    void onAdFeedbackShowFailed();
}
