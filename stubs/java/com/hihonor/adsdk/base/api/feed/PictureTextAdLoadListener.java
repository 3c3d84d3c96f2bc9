// 替身：荣耀 com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener（图文信息流加载回调）
package com.hihonor.adsdk.base.api.feed;

import java.util.List;

public interface PictureTextAdLoadListener {
    void onAdLoaded(List<PictureTextExpressAd> ads);

    void onFailed(String code, String msg);
}
