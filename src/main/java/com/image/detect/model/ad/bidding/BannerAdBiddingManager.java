/*
 * Chooses and tracks the banner bid implementation for each ad slot. The base manager calls
 * getAdBidding per slot, then reports the outcome through onLoadAdSuccess or onLoadAdFail, which
 * are forwarded to the optional OnAdListener. The last successful bidding is kept and receives
 * network-available, resume and pause signals. Lifecycle calls made before any success reach only
 * the base manager. Banner managers use bannerAdCachedManager as their cache.
 */
package com.image.detect.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdAdn;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;

public class BannerAdBiddingManager extends AdBiddingManager {

    private AdBidding bannerAdBidding;
    private OnAdListener<AdBidding> onAdListener;

    public BannerAdBiddingManager(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot) {
        super(fragmentActivity, biddingAdCachedManager, BiddingAdCachedManager.bannerAdCachedManager, adBiddingSlot);
    }

    @Override
    protected AdBidding getAdBidding(AdSlot adSlot) {
        if (AdAdn.Gdt.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new GdtNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new GdtBannerAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        } else if (AdAdn.Sigmob.name().equals(adSlot.Adn)) {
            return new SigmobNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Hw.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new HwNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new HwBannerAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        } else if (AdAdn.Honor.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new HonorNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new HonorBannerAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        } else if (AdAdn.Ks.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new KsNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new KsBannerAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        } else if (AdAdn.Um.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new UmNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new UmBannerAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        }
        return null;
    }

    @Override
    protected void onLoadAdSuccess(AdBidding adBidding) {
        // Overwrites any earlier result, and this is the instance the lifecycle forwarders below
        // act on.
        bannerAdBidding = adBidding;
        if (onAdListener != null) {
            onAdListener.onLoad(adBidding);
        }
    }

    @Override
    protected void onLoadAdFail() {
        if (onAdListener != null) {
            onAdListener.onError();
        }
    }

    public void setOnAdListener(OnAdListener<AdBidding> onAdListener) {
        this.onAdListener = onAdListener;
    }

    public AdBidding getBannerAdBidding() {
        return bannerAdBidding;
    }

    @Override
    public void onNetworkAvailable() {
        // Nothing is forwarded until a load has succeeded.
        if (bannerAdBidding != null) {
            bannerAdBidding.onNetworkAvailable();
        }
    }

    @Override
    public void resume() {
        // The manager's own state is resumed before the held bidding.
        super.resume();
        if (bannerAdBidding != null) {
            bannerAdBidding.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (bannerAdBidding != null) {
            bannerAdBidding.pause();
        }
    }

}
