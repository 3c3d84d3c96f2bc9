// 替身：华为 com.huawei.hms.ads.splash.listener.SplashListener（开屏展示回调）
package com.huawei.hms.ads.splash.listener;

public interface SplashListener {
    void onAdShowStart();

    void onAdDismissed();

    void onAdError(int errorCode);
}
