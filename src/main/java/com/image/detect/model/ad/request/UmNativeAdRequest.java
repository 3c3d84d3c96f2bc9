/*
 * Loads a Umeng feed ad for custom rendering and passes its load and render events on to one
 * AdRenderListener. loadAd gives UMUnionSdk a config holding only the slot id, together with an
 * inner listener. Load success stores the ad and loadedTime first, then passes them on; either
 * failure sets isValid to false. isValid combines the base check, a non-null ad and a one-hour age
 * limit on elapsedRealtime.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.umeng.union.UMAdConfig;
import com.umeng.union.UMNativeAD;
import com.umeng.union.UMUnionSdk;
import com.umeng.union.api.UMUnionApi;

/**
 * 友盟信息流自渲染广告请求
 */
public class UmNativeAdRequest extends AdRequest {

    /** 友盟广告回调 **/
    private UMUnionApi.AdRenderListener<UMNativeAD> onAdListener;
    /** 广告对象 **/
    private UMNativeAD ad;

    public UmNativeAdRequest(String slotId, String slotType) {
        super(slotId, slotType);
    }

    /**
     * 请求广告，结果通过监听回调
     */
    public void loadAd() {
        // The config carries only the slot id; the feed request has no timeout here.
        UMAdConfig config = new UMAdConfig.Builder().setSlotId(slotId).build();
        UMUnionSdk.loadFeedAd(config, new UMUnionApi.AdRenderListener<UMNativeAD>() {
            @Override
            public void onSuccess(UMUnionApi.AdType adType, UMNativeAD data) {
                // A null ad is forwarded as is, and isValid() then returns false.
                loadedTime = SystemClock.elapsedRealtime();
                ad = data;
                if (onAdListener != null) {
                    onAdListener.onSuccess(adType, data);
                }
            }

            @Override
            public void onFailure(UMUnionApi.AdType adType, String message) {
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onFailure(adType, message);
                }
            }

            // Render success only passes the event on and leaves state unchanged; only the
            // failures below change validity.
            @Override
            public void onRenderSuccess(UMUnionApi.AdType adType, UMNativeAD data) {
                if (onAdListener != null) {
                    onAdListener.onRenderSuccess(adType, data);
                }
            }

            @Override
            public void onRenderFailure(UMUnionApi.AdType adType, String message) {
                // A render failure marks the request invalid even though the ad was already
                // stored.
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onRenderFailure(adType, message);
                }
            }
        });
    }

    /**
     * 获取广告
     */
    public UMNativeAD getAd() {
        return ad;
    }

    /**
     * Example: loaded at elapsedRealtime 60,000, the ad passes the age check until the clock
     * reaches 3,660,000.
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

    @Override
    public void destroy() {

    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(UMUnionApi.AdRenderListener<UMNativeAD> onAdListener) {
        this.onAdListener = onAdListener;
    }
}
