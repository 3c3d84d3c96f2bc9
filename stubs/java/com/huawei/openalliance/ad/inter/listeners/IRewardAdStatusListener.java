// 替身：华为 com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener（激励视频展示回调）
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
    void onAdShown();

    void onAdClicked();

    void onAdCompleted();

    void onAdClosed();

    void onRewarded();

    void onAdError(int code, int extra);
}
