// 替身：荣耀 com.hihonor.adsdk.base.api.banner.BannerAdLoadListener（横幅加载回调）
package com.hihonor.adsdk.base.api.banner;

public interface BannerAdLoadListener {
    void onLoadSuccess(BannerExpressAd ad);

    void onFailed(String code, String msg);
}
