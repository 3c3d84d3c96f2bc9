/*
 * Loads a Umeng rewarded ad and passes its load and render events on to one AdRenderListener,
 * while tracking the cached state inherited from RewardAdRequest. Load success stores the ad and
 * loadedTime. Render success calls setCached(true), and each failure sets isValid to false and
 * calls setCached(false) before the event is passed on. isValid adds a one-hour age limit on
 * elapsedRealtime, but does not consult the cached flag.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.umeng.union.UMAdConfig;
import com.umeng.union.UMRewardAD;
import com.umeng.union.UMUnionSdk;
import com.umeng.union.api.UMUnionApi;

/**
 * 友盟激励视频广告请求
 */
public class UmRewardAdRequest extends RewardAdRequest {

    /** 友盟广告回调 **/
    private UMUnionApi.AdRenderListener<UMRewardAD> onAdListener;
    /** 广告对象 **/
    private UMRewardAD ad;

    public UmRewardAdRequest(String slotId, String slotType) {
        super(slotId, slotType);
    }

    /**
     * 请求广告，结果通过监听回调
     */
    public void loadAd() {
        // Only the slot id goes into the config; the reward request takes no timeout here.
        UMAdConfig config = new UMAdConfig.Builder().setSlotId(slotId).build();
        UMUnionSdk.loadRewardAd(config, new UMUnionApi.AdRenderListener<UMRewardAD>() {
            @Override
            public void onSuccess(UMUnionApi.AdType adType, UMRewardAD data) {
                // A null ad is forwarded as is, and isValid() then returns false.
                loadedTime = SystemClock.elapsedRealtime();
                // At this point the ad is loaded but not yet marked cached; setCached(true) waits
                // for onRenderSuccess.
                ad = data;
                if (onAdListener != null) {
                    onAdListener.onSuccess(adType, data);
                }
            }

            @Override
            public void onFailure(UMUnionApi.AdType adType, String message) {
                isValid = false;
                setCached(false);
                if (onAdListener != null) {
                    onAdListener.onFailure(adType, message);
                }
            }

            @Override
            public void onRenderSuccess(UMUnionApi.AdType adType, UMRewardAD data) {
                // 素材渲染完成即缓存完成
                setCached(true);
                if (onAdListener != null) {
                    onAdListener.onRenderSuccess(adType, data);
                }
            }

            @Override
            public void onRenderFailure(UMUnionApi.AdType adType, String message) {
                // A render failure clears both flags even though the ad object stays stored in ad.
                isValid = false;
                setCached(false);
                if (onAdListener != null) {
                    onAdListener.onRenderFailure(adType, message);
                }
            }
        });
    }

    /**
     * 获取广告
     */
    public UMRewardAD getAd() {
        return ad;
    }

    /**
     * Example: loaded at elapsedRealtime 30,000, the request stays valid until the clock reaches
     * 3,630,000.
     */
    @Override
    public boolean isValid() {
        // Expires 3600000 ms, one hour, after loadedTime.
        return super.isValid() && ad != null && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(UMUnionApi.AdRenderListener<UMRewardAD> onAdListener) {
        this.onAdListener = onAdListener;
    }
}
