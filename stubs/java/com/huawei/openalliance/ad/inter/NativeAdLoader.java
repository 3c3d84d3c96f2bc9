// 替身：华为 com.huawei.openalliance.ad.inter.NativeAdLoader（原生广告加载器，在主线程回调）
package com.huawei.openalliance.ad.inter;

import stub.ads.AdViews;

import android.content.Context;

import com.huawei.hms.ads.RequestOptions;
import com.huawei.openalliance.ad.HwAd;
import com.huawei.openalliance.ad.HwStub;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {
    private final String[] adIds;
    private NativeAdListener listener;
    private RequestOptions requestOptions;
    private int maxAdNumbers = 1;
    private boolean supportTptAd;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }

    public void setGender(int gender) {
    }

    public void setAdWidth(int width) {
    }

    public void setMaxAdNumbers(int max) {
        maxAdNumbers = Math.max(1, max);
    }

    public void setSupportTptAd(boolean support) {
        supportTptAd = support;
    }

    public void setAdsReturnedFromThread(boolean fromThread) {
    }

    public void enableDirectReturnVideoAd(boolean enable) {
    }

    /**
     * No request is made: maxAdNumbers fake ads per id are delivered on the main thread, and
     * deviceType and useCache are ignored; the real loader fetches from the ad server and can
     * fail.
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
                Map<String, List<INativeAd>> map = new HashMap<>();
                for (String adId : adIds) {
                    List<INativeAd> list = new ArrayList<>();
                    for (int i = 0; i < maxAdNumbers; i++) {
                        list.add(new HwAd(adId, i, requestOptions, supportTptAd));
                    }
                    map.put(adId, list);
                }
                listener.onAdsLoaded(map);
            }
        });
    }
}
