/*
 * Requests adCount Honor picture-text express ads with video precaching and keeps the returned
 * list. loadAd builds the slot and an inner listener, which stores the list and loadedTime on
 * success or sets isValid to false on failure. It then passes the same arguments to the
 * PictureTextAdLoadListener set through setOnAdListener. isValid depends on the base check and the
 * first item's expiration time. destroy releases every item in the list, at most once.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad;

import java.util.List;

/**
 * 荣耀信息流模板广告请求
 */
public class HonorExpressAdRequest extends AdRequest {

    /** 广告数量 **/
    private final int adCount;
    /** 荣耀信息流广告回调 **/
    private PictureTextAdLoadListener onAdListener;
    /** 信息流广告对象 **/
    private List<PictureTextExpressAd> ad;
    /** 是否可以销毁广告 **/
    private boolean canDestroy = true;

    /**
     * adCount goes unchanged into the slot as the number of ads requested.
     */
    public HonorExpressAdRequest(String slotId, String adType, int adCount) {
        super(slotId, adType);
        this.adCount = adCount;
    }

    /**
     * 请求广告，预下载视频
     */
    public void loadAd() {
        // Each call builds a new loader; the inner listener reads onAdListener only when a
        // callback fires, so the listener set at that moment receives the result.
        PictureTextAdLoad pictureTextAdLoad = new PictureTextAdLoad.Builder()
                .setAdSlot(new AdSlot.Builder()
                        .setSlotId(slotId)
                        .setAdCount(adCount)
                        .setPreCacheVideo(true)//预下载
                        .build())
                .setPictureTextAdLoadListener(new PictureTextAdLoadListener() {

                    @Override
                    public void onFailed(String s, String s1) {
                        isValid = false;
                        if (onAdListener != null) {
                            onAdListener.onFailed(s, s1);
                        }
                    }

                    @Override
                    public void onAdLoaded(List<PictureTextExpressAd> list) {
                        // An empty list is still stored as loaded; isValid() rejects it afterwards.
                        loadedTime = SystemClock.elapsedRealtime();
                        ad = list;
                        if (onAdListener != null) {
                            onAdListener.onAdLoaded(list);
                        }
                    }

                }).build();
        pictureTextAdLoad.loadAd();
    }

    /**
     * 获取广告
     */
    public List<PictureTextExpressAd> getAd() {
        return ad;
    }

    /**
     * Example: at 40,500 ms of wall time the left side is 40, so a first-item expiration of 41
     * passes and 40 fails; the null and empty checks run first so get(0) is never reached on a
     * missing list.
     */
    @Override
    public boolean isValid() {
        // Only the first ad is used, so its expiry (seconds of wall time) decides.
        return super.isValid()
                && ad != null
                && !ad.isEmpty()
                && (System.currentTimeMillis() / 1000) < ad.get(0).getExpirationTime();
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

    /**
     * Every item is released, not just the first one isValid looks at. A call before loading finds
     * ad null, does nothing and leaves canDestroy true. After the first release, the cleared flag
     * blocks any repeat.
     */
    @Override
    public void destroy() {
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            for (PictureTextExpressAd item : ad) {
                item.release();
            }
        }
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(PictureTextAdLoadListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
