// 替身：荣耀 com.hihonor.adsdk.reward.RewardAdLoad（激励视频加载器，在主线程回调）
package com.hihonor.adsdk.reward;

import stub.ads.AdViews;

import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.HnStub;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;

public class RewardAdLoad {
    private final AdSlot adSlot;
    private final RewardAdLoadListener listener;

    private RewardAdLoad(Builder builder) {
        adSlot = builder.adSlot;
        listener = builder.listener;
    }

    /**
     * With a context and a slot id this always succeeds with a locally built ad; the Honor SDK
     * fetches from its server and may fail.
     */
    public void loadAd() {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                Context context = HnAds.get().getContext();
                if (context == null) {
                    listener.onFailed("-1", "SDK未初始化");
                } else if (adSlot == null || adSlot.getSlotId() == null || adSlot.getSlotId().isEmpty()) {
                    listener.onFailed("1001", "广告位为空");
                } else {
                    listener.onLoadSuccess(new RewardExpressAd(adSlot, context));
                }
            }
        });
    }

    public static class Builder {
        private AdSlot adSlot;
        private RewardAdLoadListener listener;

        public Builder setAdSlot(AdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public Builder setRewardAdLoadListener(RewardAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardAdLoad build() {
            return new RewardAdLoad(this);
        }
    }
}
