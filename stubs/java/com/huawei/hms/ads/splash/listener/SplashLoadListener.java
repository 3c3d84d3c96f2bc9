// 替身：华为 com.huawei.hms.ads.splash.listener.SplashLoadListener（开屏加载回调）
package com.huawei.hms.ads.splash.listener;

public interface SplashLoadListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);
}
