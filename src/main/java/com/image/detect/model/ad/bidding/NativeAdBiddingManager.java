/*
 * Creates a network-specific native ad bidding for each ad slot, keeps the one that loads, and
 * reports it to a single listener. getAdBidding, onLoadAdSuccess and onLoadAdFail override
 * AdBiddingManager hooks. The stored winner is then the target of the forwarded resume, pause and
 * network-available calls. Until a load succeeds, those forwards do nothing.
 */
package com.image.detect.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdAdn;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;

public class NativeAdBiddingManager extends AdBiddingManager {

    private OnAdListener<NativeAdBidding> onAdListener;
    private NativeAdBidding nativeAdBidding;

    public NativeAdBiddingManager(FragmentActivity mActivity, BiddingAdCachedManager adCachedManager, AdBiddingSlot adBiddingSlot) {
        super(mActivity, adCachedManager, BiddingAdCachedManager.nativeAdCachedManager, adBiddingSlot);
    }

    @Override
    protected AdBidding getAdBidding(AdSlot adSlot) {
        // Returns null when Adn matches none of the six enum names, including when Adn is null,
        // since the comparison is name().equals(adSlot.Adn).
        AdBidding adBidding = null;
        if (AdAdn.Gdt.name().equals(adSlot.Adn)) {
            adBidding = new GdtNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Sigmob.name().equals(adSlot.Adn)) {
            adBidding = new SigmobNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Hw.name().equals(adSlot.Adn)) {
            adBidding = new HwNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Honor.name().equals(adSlot.Adn)) {
            adBidding = new HonorNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Ks.name().equals(adSlot.Adn)) {
            adBidding = new KsNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Um.name().equals(adSlot.Adn)) {
            adBidding = new UmNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        }
        return adBidding;
    }

    @Override
    protected void onLoadAdSuccess(AdBidding adBidding) {
        // The cast expects a NativeAdBidding; any other AdBidding subtype would throw
        // ClassCastException here.
        nativeAdBidding = (NativeAdBidding) adBidding;
        // The winner is stored even with no listener, so it can still be read through
        // getNativeAdBidding.
        if (onAdListener != null) {
            onAdListener.onLoad(nativeAdBidding);
        }
    }

    @Override
    protected void onLoadAdFail() {
        if (onAdListener != null) {
            onAdListener.onError();
        }
    }

    /**
     * A listener set after a load has finished gets no replayed onLoad; check getNativeAdBidding
     * instead.
     */
    public void setOnAdListener(OnAdListener<NativeAdBidding> onAdListener) {
        this.onAdListener = onAdListener;
    }

    /**
     * Null until a load succeeds.
     */
    public NativeAdBidding getNativeAdBidding() {
        return nativeAdBidding;
    }

    @Override
    public void onNetworkAvailable() {
        if (nativeAdBidding != null) {
            nativeAdBidding.onNetworkAvailable();
        }
    }

    @Override
    public void resume() {
        // The base class resumes first, then the stored ad; pause below uses the same order.
        super.resume();
        if (nativeAdBidding != null) {
            nativeAdBidding.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (nativeAdBidding != null) {
            nativeAdBidding.pause();
        }
    }

}
