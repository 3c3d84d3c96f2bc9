// 替身：荣耀 com.hihonor.adsdk.base.callback.AdListener（广告事件回调）
package com.hihonor.adsdk.base.callback;

public abstract class AdListener {
    public void onAdImpression() {
    }

    public void onAdImpressionFailed(int errorCode, String reason) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    /** 0 点击跳过，1 倒计时结束 */
    public void onAdSkip(int type) {
    }
}
