// 替身：荣耀 com.hihonor.adsdk.picturetextad.PictureTextAdLoad（图文信息流加载器，在主线程回调）
package com.hihonor.adsdk.picturetextad;

import stub.ads.AdViews;

import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.HnStub;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;

import java.util.ArrayList;
import java.util.List;

public class PictureTextAdLoad {
    private final AdSlot adSlot;
    private final PictureTextAdLoadListener listener;

    private PictureTextAdLoad(Builder builder) {
        adSlot = builder.adSlot;
        listener = builder.listener;
    }

    /**
     * With a context and a slot id this always returns adCount ads built locally; the Honor SDK
     * fetches ads from its server and may fail.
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
                    List<PictureTextExpressAd> ads = new ArrayList<>();
                    for (int i = 0; i < adSlot.getAdCount(); i++) {
                        ads.add(new PictureTextExpressAd(adSlot, context, i));
                    }
                    listener.onAdLoaded(ads);
                }
            }
        });
    }

    public static class Builder {
        private AdSlot adSlot;
        private PictureTextAdLoadListener listener;

        public Builder setAdSlot(AdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public Builder setPictureTextAdLoadListener(PictureTextAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public PictureTextAdLoad build() {
            return new PictureTextAdLoad(this);
        }
    }
}
