// 替身：荣耀 com.hihonor.adsdk.base.api.reward.RewardAdLoadListener（激励视频加载回调）
package com.hihonor.adsdk.base.api.reward;

public interface RewardAdLoadListener {
    void onLoadSuccess(RewardExpressAd ad);

    void onFailed(String code, String msg);
}
