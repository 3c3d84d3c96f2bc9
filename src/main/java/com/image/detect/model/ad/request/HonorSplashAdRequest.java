/*
 * Loads one Honor splash express ad with a caller-given timeout and keeps it for later display.
 * loadAd starts the request. The success callback stores the ad and loadedTime before notifying
 * the listener, and the failure callback clears the inherited validity flag first. isValid
 * combines the base check with the ad's own expiration time, and destroy releases the stored ad
 * once.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;
import com.hihonor.adsdk.splash.SplashAdLoad;

/**
 * 荣耀开屏广告请求
 */
public class HonorSplashAdRequest extends AdRequest {

    /** 荣耀开屏广告回调 **/
    private SplashAdLoadListener onAdListener;
    /** 开屏广告对象 **/
    private SplashExpressAd ad;
    /** 是否可以销毁广告 **/
    private boolean canDestroy = true;
    /** 广告请求超时时间 **/
    private final int timeout;

    public HonorSplashAdRequest(String slotId, String adType, int timeout){
        super(slotId, adType);
        this.timeout = timeout;
    }

    public void loadAd() {
        SplashAdLoad splashAdLoad = new SplashAdLoad.Builder()
                .setAdSlot(new AdSlot.Builder()
                        .setSlotId(slotId)
                        .setPreCacheVideo(true)//预下载
                        .setTimeOutMillis(timeout)
                        .build())
                .setSplashAdLoadListener(new SplashAdLoadListener() {

                    @Override
                    public void onFailed(String s, String s1) {
                        isValid = false;
                        if(onAdListener != null){
                            onAdListener.onFailed(s, s1);
                        }
                    }

                    @Override
                    public void onLoadSuccess(SplashExpressAd ad) {
                        loadedTime = SystemClock.elapsedRealtime();
                        // The ad is stored before the listener runs, so a listener that calls
                        // getAd or isValid sees the new ad.
                        HonorSplashAdRequest.this.ad = ad;
                        if(onAdListener != null){
                            onAdListener.onLoadSuccess(ad);
                        }
                    }

                }).build();
        splashAdLoad.loadAd();
    }
    /**
     * 获取广告
     */
    public SplashExpressAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // This uses the same seconds-based expiry as the rewarded request: the ad is usable while
        // the current epoch seconds are below its expiration time.
        return super.isValid()
                && ad != null
                && (System.currentTimeMillis() / 1000) < ad.getExpirationTime();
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

    @Override
    public void destroy() {
        // The flag prevents a second release. With no ad loaded there is nothing to release, and
        // the flag stays set.
        if(canDestroy && ad != null){
            canDestroy = false;
            isValid = false;
            ad.release();
        }
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(SplashAdLoadListener onAdListener){
        this.onAdListener = onAdListener;
    }
}
