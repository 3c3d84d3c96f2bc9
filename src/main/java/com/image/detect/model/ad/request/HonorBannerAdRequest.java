/*
 * Loads one Honor banner express ad sized to the current screen width and holds it until it is
 * displayed and released. loadAd builds the slot and an inner listener. On success the listener
 * stores the ad and loadedTime; on failure it sets isValid to false. In both cases it then passes
 * the same arguments to the BannerAdLoadListener set through setOnAdListener. isValid adds the
 * ad's own expiration time to the base check, and destroy releases the ad at most once.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.hihonor.adsdk.banner.BannerAdLoad;
import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.banner.BannerAdLoadListener;
import com.hihonor.adsdk.base.api.banner.BannerExpressAd;
import com.image.detect.config.ConfigManager;

/**
 * 荣耀横幅广告请求
 */
public class HonorBannerAdRequest extends AdRequest {

    /** 荣耀横幅广告回调 **/
    private BannerAdLoadListener onAdListener;
    /** 横幅广告对象 **/
    private BannerExpressAd ad;
    /** 是否可以销毁广告 **/
    private boolean canDestroy = true;

    public HonorBannerAdRequest(String slotId, String adType) {
        super(slotId, adType);
    }

    /**
     * 请求广告，横幅宽度取当前屏幕宽度
     */
    public void loadAd(FragmentActivity activity) {
        // The width is read from the given activity when the request is built, so later screen
        // changes do not alter this request.
        BannerAdLoad bannerAdLoad = new BannerAdLoad.Builder()
                .setAdSlot(new AdSlot.Builder()
                        .setSlotId(slotId)
                        .setWidth(ConfigManager.getScreenSize(activity).getWidth())
                        .build())
                .setBannerAdLoadListener(new BannerAdLoadListener() {

                    @Override
                    public void onFailed(String s, String s1) {
                        isValid = false;
                        if (onAdListener != null) {
                            onAdListener.onFailed(s, s1);
                        }
                    }

                    @Override
                    public void onLoadSuccess(BannerExpressAd ad) {
                        // The request's fields are updated before the result is passed on, so the
                        // listener can call getAd or isValid and see this ad.
                        loadedTime = SystemClock.elapsedRealtime();
                        HonorBannerAdRequest.this.ad = ad;
                        if (onAdListener != null) {
                            onAdListener.onLoadSuccess(ad);
                        }
                    }

                }).build();
        bannerAdLoad.loadAd();
    }

    /**
     * 获取广告
     */
    public BannerExpressAd getAd() {
        return ad;
    }

    /**
     * Example: integer division drops the milliseconds, so at 12,999 ms the left side is 12; an
     * expiration time of 13 passes and 12 fails.
     */
    @Override
    public boolean isValid() {
        // The expiry is compared in seconds of wall time.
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

    /**
     * A call before loading finds ad null and does nothing, leaving canDestroy true so a later
     * call can still release the loaded ad. After one release, the cleared flag blocks any repeat.
     */
    @Override
    public void destroy() {
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            ad.release();
        }
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(BannerAdLoadListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
