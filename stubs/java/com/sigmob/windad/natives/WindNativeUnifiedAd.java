// 替身：Sigmob com.sigmob.windad.natives.WindNativeUnifiedAd（原生广告加载器，在主线程回调）
package com.sigmob.windad.natives;

import stub.ads.AdViews;

import com.sigmob.windad.SigStub;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBiddingAd;

import java.util.ArrayList;
import java.util.List;

public class WindNativeUnifiedAd extends WindBiddingAd {
    private WindNativeAdLoadListener listener;

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
        super(request);
    }

    public void setNativeAdLoadListener(WindNativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(final int count) {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!hasPlacement()) {
                    listener.onAdError(new WindAdError(600002, "广告位为空"), placementId());
                    return;
                }
                List<WindNativeAdData> list = new ArrayList<>();
                // Builds exactly max(1, count) placeholder ads, so a count of 0 or less still
                // yields one; the real SDK returns whatever ads the server fills.
                for (int i = 0; i < Math.max(1, count); i++) {
                    list.add(new WindNativeAdData(placementId(), i));
                }
                listener.onAdLoad(list, placementId());
            }
        });
    }

    public interface WindNativeAdLoadListener {
        void onAdLoad(List<WindNativeAdData> list, String placementId);

        void onAdError(WindAdError error, String placementId);
    }
}
