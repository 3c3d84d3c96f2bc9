// 替身：华为 com.huawei.openalliance.ad.inter.listeners.AdActionListener（开屏视图事件）
package com.huawei.openalliance.ad.inter.listeners;

public interface AdActionListener {
    void onAdShowed();

    void onAdClick();
}
