/*
 * Selects and tracks the express bid implementation for a slot. The base manager asks getAdBidding
 * for each ad slot and reports the result through onLoadAdSuccess or onLoadAdFail, which are
 * forwarded to the optional OnAdListener. The successful bidding is held and receives network,
 * resume and pause signals. The cache depends on the slot type: Express uses
 * expressAdCachedManager and any other value uses expressSmallAdCachedManager, matching the choice
 * made in ExpressAdBidding.
 */
package com.image.detect.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdAdn;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.AdSlotType;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;

public class ExpressAdBiddingManager extends AdBiddingManager {

    private AdBidding expressAdBidding;
    private OnAdListener<AdBidding> onAdListener;

    public ExpressAdBiddingManager(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot) {
        super(fragmentActivity, biddingAdCachedManager, AdSlotType.Express.name().equals(adBiddingSlot.SlotType) ? BiddingAdCachedManager.expressAdCachedManager : BiddingAdCachedManager.expressSmallAdCachedManager, adBiddingSlot);
    }

    @Override
    protected AdBidding getAdBidding(AdSlot adSlot) {
        if (AdAdn.Gdt.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new GdtNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new GdtExpressAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        } else if (AdAdn.Sigmob.name().equals(adSlot.Adn)) {
            return new SigmobNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Hw.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new HwNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new HwExpressAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        } else if (AdAdn.Honor.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new HonorNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new HonorExpressAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        } else if (AdAdn.Ks.name().equals(adSlot.Adn)) {
            if (adSlot.IsNative == 1) {
                return new KsNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            } else {
                return new KsExpressAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
            }
        } else if (AdAdn.Um.name().equals(adSlot.Adn)) {
            return new UmNativeAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        }
        return null;
    }

    @Override
    protected void onLoadAdSuccess(AdBidding adBidding) {
        // Replaces any earlier result, and later lifecycle calls go to this instance only.
        expressAdBidding = adBidding;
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

    public AdBidding getExpressAdBidding() {
        return expressAdBidding;
    }

    @Override
    public void onNetworkAvailable() {
        // Skipped until some load has succeeded.
        if (expressAdBidding != null) {
            expressAdBidding.onNetworkAvailable();
        }
    }

    @Override
    public void resume() {
        // The manager's own state is resumed before the held bidding.
        super.resume();
        if (expressAdBidding != null) {
            expressAdBidding.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (expressAdBidding != null) {
            expressAdBidding.pause();
        }
    }

}
