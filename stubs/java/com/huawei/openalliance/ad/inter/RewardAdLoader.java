// 替身：华为 com.huawei.openalliance.ad.inter.RewardAdLoader（激励视频加载器，在主线程回调）
package com.huawei.openalliance.ad.inter;

import stub.ads.AdViews;

import android.content.Context;

import com.huawei.hms.ads.RequestOptions;
import com.huawei.openalliance.ad.HwAd;
import com.huawei.openalliance.ad.HwStub;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdLoader {
    private final String[] adIds;
    private RewardAdListener listener;
    private RequestOptions requestOptions;

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }

    /**
     * No request is made: one fake ad per id is delivered on the main thread, whereas the real
     * loader fetches from the ad server and can fail.
     */
    public void loadAds(int deviceType, boolean useCache) {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (adIds == null || adIds.length == 0) {
                    listener.onAdFailed(-4);
                    return;
                }
                Map<String, List<IRewardAd>> map = new HashMap<>();
                for (String adId : adIds) {
                    map.put(adId, Collections.<IRewardAd>singletonList(new HwAd(adId, 0, requestOptions, false)));
                }
                listener.onAdsLoaded(map);
            }
        });
    }
}
