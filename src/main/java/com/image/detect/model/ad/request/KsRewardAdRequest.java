/*
 * Loads a single reward video through the KsAdSDK and tracks two stages: the result callback that
 * delivers the ad, and the later callback that reports the video cached. A missing SDK, an SDK
 * error or an empty result each mark the request invalid and call setCached(false), which also
 * ends the caching phase. Outcomes go to the OnKsRewardAdListener set beforehand. isValid uses the
 * caching flags from RewardAdRequest so that it can accept an ad that is still downloading.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class KsRewardAdRequest extends RewardAdRequest{
    private KsRewardVideoAd ad;
    private OnKsRewardAdListener onAdListener;

    public KsRewardAdRequest(String slotId, String slotType) {
        super(slotId, slotType);
    }

    public void loadAd(){
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            isValid = false;
            setCached(false);
            if (onAdListener != null) {
                onAdListener.onError(11, "广告平台未初始化");
            }
            return;
        }
        // Only one ad is requested, so onRewardVideoResult keeps just the first list element.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(slotId))
                .screenOrientation(1)  // 激励视频的方向
                .adNum(1);

        loadManager.loadRewardVideoAd(builder.build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                isValid = false;
                setCached(false);
                if (onAdListener != null) {
                    onAdListener.onError(i, s);
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                // A null or empty result is treated as a failure with code 40003, so the listener
                // gets onError instead of an onLoad call with nothing in it.
                if (list != null && !list.isEmpty()) {
                    loadedTime = SystemClock.elapsedRealtime();
                    ad = list.get(0);
                    if (onAdListener != null) {
                        onAdListener.onLoad(ad);
                    }
                } else {
                    isValid = false;
                    setCached(false);
                    if (onAdListener != null) {
                        onAdListener.onError(40003, "广告请求成功，但返回结果是空");
                    }
                }
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // Marks the video cached and clears isCaching, so from here on isValid depends on
                // ad.isAdEnable().
                setCached(true);
                if (onAdListener != null) {
                    onAdListener.onVideoCached();
                }
            }
        });
    }

    public KsRewardVideoAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // While isCaching is still true the isAdEnable check is skipped, so a freshly loaded ad
        // counts as valid before its video finishes caching. The age limit is one hour, as in the
        // other requests.
        return super.isValid() && ad != null && (isCaching || ad.isAdEnable()) &&
                SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    public void setOnAdListener(OnKsRewardAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
