// 替身：荣耀 com.hihonor.adsdk.banner.BannerAdLoad（横幅加载器，在主线程回调）
package com.hihonor.adsdk.banner;

import stub.ads.AdViews;

import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.HnStub;
import com.hihonor.adsdk.base.api.banner.BannerAdLoadListener;
import com.hihonor.adsdk.base.api.banner.BannerExpressAd;

public class BannerAdLoad {
    private final AdSlot adSlot;
    private final BannerAdLoadListener listener;

    private BannerAdLoad(Builder builder) {
        adSlot = builder.adSlot;
        listener = builder.listener;
    }

    /**
     * Makes no request. On the next main-loop turn it fails only when init is missing or the slot
     * id is empty, and otherwise succeeds with a locally built ad, while the real SDK fetches ads
     * over the network.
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
                    listener.onLoadSuccess(new BannerExpressAd(adSlot, context));
                }
            }
        });
    }

    public static class Builder {
        private AdSlot adSlot;
        private BannerAdLoadListener listener;

        public Builder setAdSlot(AdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public Builder setBannerAdLoadListener(BannerAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoad build() {
            return new BannerAdLoad(this);
        }
    }
}
