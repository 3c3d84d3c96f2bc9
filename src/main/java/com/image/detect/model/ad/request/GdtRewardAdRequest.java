/*
 * Wraps one rewarded video ad. loadAd creates the ad with the application context, starts loading
 * and returns it before any result arrives. Its listener updates this request's state before
 * forwarding: onADLoad stamps the load time, onVideoCached marks the cached flag kept by
 * RewardAdRequest, and onError clears both validity and caching. isValid adds a one-hour limit and
 * rejects an ad that has already been shown.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.image.detect.MainApplication;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 广点通激励视频广告请求
 */
public class GdtRewardAdRequest extends RewardAdRequest {

    /** 广点通激励视频回调 **/
    private OnGdtRewardAdListener onAdListener;
    /** 激励视频对象 **/
    private RewardVideoAD ad;

    public GdtRewardAdRequest(String slotId, String slotType) {
        super(slotId, slotType);
    }

    /**
     * 请求广告，激励视频对象在加载前返回，结果通过监听回调
     */
    public RewardVideoAD loadAd() {
        // Each call replaces ad; the listener reads ad when an event fires, so it reports the
        // latest object.
        ad = new RewardVideoAD(MainApplication.getApplication(), slotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // The time is recorded before forwarding, so the listener already sees isValid as
                // true.
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) {
                    onAdListener.onLoad(ad);
                }
            }

            @Override
            public void onVideoCached() {
                // The cached flag is set before forwarding, so the listener sees the video as
                // cached.
                setCached(true);
                if (onAdListener != null) {
                    onAdListener.onVideoCached();
                }
            }

            @Override
            public void onADShow() {
                if (onAdListener != null) {
                    onAdListener.onShow();
                }
            }

            @Override
            public void onADExpose() {
                if (onAdListener != null) {
                    onAdListener.onExpose();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward map is passed through unchanged.
                if (onAdListener != null) {
                    onAdListener.onReward(map);
                }
            }

            @Override
            public void onADClick() {
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (onAdListener != null) {
                    onAdListener.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            @Override
            public void onError(AdError adError) {
                // Load and play errors both end the request and the caching phase.
                isValid = false;
                setCached(false);
                if (onAdListener != null) {
                    onAdListener.onError(adError, ad);
                }
            }
        });
        // Loading starts only after ad is assigned, so callbacks that read ad see this object.
        ad.loadAD();
        return ad;
    }

    /**
     * 获取广告
     */
    public RewardVideoAD getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // loadedTime stays 0 until onADLoad; an ad that was shown or expired is not reused.
        return super.isValid()
                && ad != null
                && loadedTime > 0
                && !ad.hasShown()
                && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(OnGdtRewardAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
