// 替身：华为 com.huawei.openalliance.ad.inter.listeners.BannerAdListener（横幅回调）
package com.huawei.openalliance.ad.inter.listeners;

public interface BannerAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();
}
