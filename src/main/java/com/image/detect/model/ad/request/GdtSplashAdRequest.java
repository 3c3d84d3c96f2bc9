/*
 * Fetches a GDT full-screen splash ad before it is displayed and keeps it with its expiry. loadAd
 * creates the SplashAD with the stored timeout and an inner listener, then requests a fetch only.
 * The listener passes each SDK event on to the OnGdtSplashAdListener set through setOnAdListener.
 * The load callback records loadedTime and the SDK's expiry, which isValid checks against
 * elapsedRealtime. A no-ad callback sets isValid to false. The inner listener reads onAdListener
 * when each event fires, so the listener may be set before or after loadAd.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.image.detect.MainApplication;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通开屏广告请求
 */
public class GdtSplashAdRequest extends AdRequest {

    /** 广点通开屏广告回调 **/
    private OnGdtSplashAdListener onAdListener;
    /** 开屏广告对象 **/
    private SplashAD ad;
    /** 广告请求超时时间 **/
    private final int timeout;
    /** 广告过期时间（SystemClock.elapsedRealtime） **/
    private long expireTimestamp;

    public GdtSplashAdRequest(String slotId, String adType, int timeout) {
        super(slotId, adType);
        this.timeout = timeout;
    }

    /**
     * 只拉取全屏开屏广告，展示由SplashAdBidding.show完成
     */
    public SplashAD loadAd() {
        // Each call builds a new SplashAD and overwrites ad; the callbacks below read ad from this
        // request at the moment they fire.
        ad = new SplashAD(MainApplication.getApplication(), slotId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onError(adError, ad);
                }
            }

            @Override
            public void onADPresent() {
                if (onAdListener != null) {
                    onAdListener.onShow();
                }
            }

            @Override
            public void onADClicked() {
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            // Countdown ticks are not passed to the listener.
            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {
                if (onAdListener != null) {
                    onAdListener.onExpose();
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // Both fields are stored before onLoad is passed on, so a listener that calls
                // isValid at once sees the ad as loaded.
                loadedTime = SystemClock.elapsedRealtime();
                GdtSplashAdRequest.this.expireTimestamp = expireTimestamp;
                if (onAdListener != null) {
                    onAdListener.onLoad(ad);
                }
            }
        }, timeout);
        // This only fetches: the outcome arrives later through onADLoaded or onNoAD, and the
        // returned object is the same one getAd returns.
        ad.fetchFullScreenAdOnly();
        return ad;
    }

    /**
     * 获取广告
     */
    public SplashAD getAd() {
        return ad;
    }

    /**
     * Example: with an expiry of 50,000, a check at elapsedRealtime 49,999 passes and one at
     * 50,000 fails.
     */
    @Override
    public boolean isValid() {
        // expireTimestamp is on the elapsedRealtime clock and stays 0 until the ad is loaded.
        return super.isValid()
                && ad != null
                && loadedTime > 0
                && SystemClock.elapsedRealtime() < expireTimestamp;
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
    public void setOnAdListener(OnGdtSplashAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
