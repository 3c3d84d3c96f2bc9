/*
 * Splash-ad bidding manager: maps each slot's network and native flag to a concrete splash or
 * native bidding class, and gives the parent the shared splash cache. The parent drives loading;
 * on success the winning candidate is stored and passed to the OnAdListener, and on failure only
 * the listener is told. resume and pause reach both the parent and the stored candidate.
 */
package com.image.detect.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdAdn;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;

/**
 * 竞价开屏广告管理类
 */
public class SplashAdBiddingManager extends AdBiddingManager {
    /**
     * Null until the first successful load; a later failure does not clear it.
     */
    private AdBidding splashAdBidding;
    private OnAdListener<AdBidding> onAdListener;

    public SplashAdBiddingManager(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager,
                                  AdBiddingSlot adBiddingSlot) {
        // Uses the static splash cache manager, so splash candidates share one cache.
        super(fragmentActivity, biddingAdCachedManager, BiddingAdCachedManager.splashAdCachedManager, adBiddingSlot);
    }

    @Override
    protected AdBidding getAdBidding(AdSlot adSlot) {
        // Adn is matched exactly against the enum constant names; an unknown or null Adn falls
        // through to the null return.
        if (AdAdn.Gdt.name().equals(adSlot.Adn)) {
            // Only IsNative == 1 selects the native class; any other value selects the splash
            // class.
            if (adSlot.IsNative == 1) {
                return new GdtNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new GdtSplashAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        } else if (AdAdn.Sigmob.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new SigmobNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new SigmobSplashAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        } else if (AdAdn.Hw.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new HwNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new HwSplashAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);

            }
        } else if (AdAdn.Honor.name().equals(adSlot.Adn)) {
            // Honor has a single class, so IsNative is ignored for it.
            return new HonorSplashAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Ks.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new KsNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new KsSplashAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        } else if (AdAdn.Um.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new UmNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new UmSplashAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        }
        return null;
    }

    @Override
    protected void onLoadAdSuccess(AdBidding adBidding) {
        // Stored before the listener runs, so the listener can already read it through
        // getSplashAdBidding.
        splashAdBidding = adBidding;
        if (onAdListener != null) {
            onAdListener.onLoad(adBidding);
        }
    }

    @Override
    protected void onLoadAdFail() {
        // The failure carries no detail to the listener.
        if (onAdListener != null) {
            onAdListener.onError();
        }
    }

    /**
     * 设置广告事件响应监听
     */
    public void setOnAdListener(OnAdListener<AdBidding> onAdListener) {
        this.onAdListener = onAdListener;
    }

    /**
     * 获取渲染成功的广告对象
     */
    public AdBidding getSplashAdBidding() {
        return splashAdBidding;
    }

    /**
     * 恢复广告响应
     */
    public void resume() {
        // The parent resumes first, then the stored candidate.
        super.resume();
        if (splashAdBidding != null) {
            splashAdBidding.resume();
        }
    }

    /**
     * 暂停广告响应
     */
    public void pause() {
        // Same order as resume: parent first, then the stored candidate.
        super.pause();
        if (splashAdBidding != null) {
            splashAdBidding.pause();
        }
    }
}
