/*
 * Wraps one banner view. loadAd creates the view with a listener that first updates this request's
 * state and then forwards every event to the optional OnGdtBannerAdListener; it starts loading and
 * returns the view at once. isValid requires a received banner less than an hour old, and destroy
 * takes effect once.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * 广点通横幅广告请求
 */
public class GdtBannerAdRequest extends AdRequest {

    /** 广点通横幅广告回调 **/
    private OnGdtBannerAdListener onAdListener;
    /** 横幅广告对象 **/
    private UnifiedBannerView ad;
    /** 是否可以销毁广告 **/
    private boolean canDestroy = true;

    public GdtBannerAdRequest(String slotId, String adType) {
        super(slotId, adType);
    }

    /**
     * 请求广告，横幅视图在加载前返回，结果通过监听回调
     */
    public UnifiedBannerView loadAd(FragmentActivity activity) {
        // Each call replaces ad with a new view; the listener reads ad when an event fires, so it
        // reports the latest view.
        ad = new UnifiedBannerView(activity, slotId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Clearing the flag makes isValid false even though ad is set.
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onError(adError, ad);
                }
            }

            @Override
            public void onADReceive() {
                // The time is recorded before forwarding, so the listener already sees isValid as
                // true.
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) {
                    onAdListener.onLoad(ad);
                }
            }

            @Override
            public void onADExposure() {
                if (onAdListener != null) {
                    onAdListener.onExpose();
                }
            }

            @Override
            public void onADClosed() {
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            @Override
            public void onADClicked() {
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onADLeftApplication() {
                if (onAdListener != null) {
                    onAdListener.onLeftApplication();
                }
            }
        });
        // 不自动轮播，由BannerAdManager轮换
        ad.setRefresh(0);
        // Loading starts only after refresh is turned off, so the view never schedules its own
        // reloads.
        ad.loadAD();
        return ad;
    }

    /**
     * 获取广告
     */
    public UnifiedBannerView getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // loadedTime stays 0 until the banner is received.
        return super.isValid()
                && ad != null
                && loadedTime > 0
                && ((SystemClock.elapsedRealtime() - loadedTime) < 3600000L);// 最多可用1小时
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    @Override
    public void destroy() {
        // canDestroy makes a second call a no-op; before loadAd, ad is null, so nothing happens
        // and the flag is left unchanged.
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            ad.destroy();
        }
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(OnGdtBannerAdListener onAdListener) {
        // The listener is read at each event, so one set after loadAd still gets later callbacks.
        this.onAdListener = onAdListener;
    }
}
