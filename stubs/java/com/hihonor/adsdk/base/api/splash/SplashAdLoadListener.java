// 替身：荣耀 com.hihonor.adsdk.base.api.splash.SplashAdLoadListener（开屏加载回调）
package com.hihonor.adsdk.base.api.splash;

public interface SplashAdLoadListener {
    void onLoadSuccess(SplashExpressAd ad);

    void onFailed(String code, String msg);
}
