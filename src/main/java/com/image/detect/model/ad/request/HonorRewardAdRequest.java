/*
 * Loads one Honor rewarded express ad for a slot and keeps the inherited cache and validity flags
 * in step with the result. loadAd builds the slot and listener and starts the request. The SDK
 * callbacks then store the ad, stamp loadedTime and pass the event on to the listener given to
 * setOnAdListener, which is only notified if it is set before the callback fires. isValid and
 * destroy both read the stored ad, so isValid reports false and destroy does nothing until a load
 * succeeds.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;
import com.hihonor.adsdk.reward.RewardAdLoad;

/**
 * 荣耀激励广告请求
 */
public class HonorRewardAdRequest extends RewardAdRequest {

    /** 荣耀激励广告回调 **/
    private RewardAdLoadListener onAdListener;
    /** 激励广告对象 **/
    private RewardExpressAd ad;
    /** 是否可以销毁广告 **/
    private boolean canDestroy = true;
    /** 激励名称 **/
    private final String rewardName;

    public HonorRewardAdRequest(String slotId, String adType, String rewardName){
        super(slotId, adType);
        this.rewardName = rewardName;
    }

    public void loadAd() {
        // The reward amount is fixed at 1 for every request, while the reward name comes from the
        // constructor.
        RewardAdLoad rewardAdLoad = new RewardAdLoad.Builder()
                .setAdSlot(new AdSlot.Builder()
                        .setSlotId(slotId)
                        .setRewardName(rewardName)
                        .setRewardAmount(1d)
                        .setPreCacheVideo(true)//预下载
                        .build())
                .setRewardAdLoadListener(new RewardAdLoadListener() {

                    @Override
                    public void onFailed(String s, String s1) {
                        // A failure clears both validity and the cache flag, so this request is no
                        // longer reported as holding a cached ad.
                        isValid = false;
                        setCached(false);
                        if(onAdListener != null){
                            onAdListener.onFailed(s, s1);
                        }
                    }

                    @Override
                    public void onLoadSuccess(RewardExpressAd ad) {
                        loadedTime = SystemClock.elapsedRealtime();
                        HonorRewardAdRequest.this.ad = ad;
                        setCached(true);
                        if(onAdListener != null){
                            onAdListener.onLoadSuccess(ad);
                        }
                    }

                }).build();
        rewardAdLoad.loadAd();
    }

    /**
     * 获取广告
     */
    public RewardExpressAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // Expiry is compared in whole seconds. For example, 5,999 ms divides down to 5, so an ad
        // with expiration time 6 is still valid and one with 5 is not.
        return super.isValid()
                && ad != null
                && (System.currentTimeMillis() / 1000) < ad.getExpirationTime();
    }

    @Override
    public void destroy() {
        // canDestroy lets release run at most once, and a second call does nothing. A call before
        // any ad has loaded also does nothing and leaves the flag set.
        if(canDestroy && ad != null){
            canDestroy = false;
            isValid = false;
            ad.release();
        }
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(RewardAdLoadListener onAdListener){
        this.onAdListener = onAdListener;
    }

    /**
     * 能否全局缓存
     *
     * @return 布尔值
     */
    @Override
    public boolean canGlobalCached() {
        return true;
    }
}
