/*
 * Creates a network-specific reward ad bidding for each ad slot, keeps the one that loads, and
 * reports it to a single OnAdListener. Resume and pause are forwarded to that stored ad.
 * rewardName is handed only to the Honor bidding. Unlike the native manager, this class does not
 * override onNetworkAvailable.
 */
package com.image.detect.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdAdn;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;

public class RewardAdBiddingManager extends AdBiddingManager {

    /**
     * Used only when a slot's Adn is Honor.
     */
    private final String rewardName;

    private OnAdListener<RewardAdBidding> onAdListener;
    private RewardAdBidding rewardAdBidding;

    public RewardAdBiddingManager(FragmentActivity mActivity, BiddingAdCachedManager adCachedManager, AdBiddingSlot adBiddingSlot, String rewardName) {
        super(mActivity, adCachedManager, BiddingAdCachedManager.rewardAdCachedManager, adBiddingSlot);
        this.rewardName = rewardName;
    }

    @Override
    protected AdBidding getAdBidding(AdSlot adSlot) {
        // Returns null when Adn matches none of the six enum names, including a null Adn.
        AdBidding adBidding = null;
        if (AdAdn.Gdt.name().equals(adSlot.Adn)) {
            adBidding = new GdtRewardAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Sigmob.name().equals(adSlot.Adn)) {
            adBidding = new SigmobRewardAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Hw.name().equals(adSlot.Adn)) {
            adBidding = new HwRewardAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Honor.name().equals(adSlot.Adn)) {
            adBidding = new HonorRewardAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot, rewardName);
        } else if (AdAdn.Ks.name().equals(adSlot.Adn)) {
            adBidding = new KsRewardAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        } else if (AdAdn.Um.name().equals(adSlot.Adn)) {
            adBidding = new UmRewardAdBidding(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
        }
        return adBidding;
    }

    @Override
    protected void onLoadAdSuccess(AdBidding adBidding) {
        // The cast expects a RewardAdBidding; any other AdBidding subtype would throw
        // ClassCastException here.
        rewardAdBidding = (RewardAdBidding) adBidding;
        if (onAdListener != null) {
            onAdListener.onLoad(rewardAdBidding);
        }
    }

    @Override
    protected void onLoadAdFail() {
        if (onAdListener != null) {
            onAdListener.onError();
        }
    }

    /**
     * A listener set after a load has finished gets no replayed onLoad; check getRewardAdBidding.
     */
    public void setOnAdListener(OnAdListener<RewardAdBidding> onAdListener) {
        this.onAdListener = onAdListener;
    }

    /**
     * Null until a load succeeds.
     */
    public RewardAdBidding getRewardAdBidding() {
        return rewardAdBidding;
    }

    @Override
    public void resume() {
        // The base class resumes first, then the stored reward ad; pause below follows the same
        // order.
        super.resume();
        if (rewardAdBidding != null) {
            rewardAdBidding.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (rewardAdBidding != null) {
            rewardAdBidding.pause();
        }
    }

}
