/*
 * Holds a reward ad that can be told to show before its load has finished. isCaching starts true.
 * callAdCache records the cache result, clears isCaching, and runs any show that was requested
 * meanwhile. show() either displays at once through the subclass's directShowAd or records the
 * activity and waits. Every listener callback is posted to the UI thread, and show errors reach
 * the listener at most once.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.task.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RewardAdBidding extends AdBidding {

    /**
     * Starts true, so a show() that arrives before any cache result waits instead of showing.
     */
    protected final AtomicBoolean isCaching = new AtomicBoolean(true);
    protected final AtomicBoolean isCached = new AtomicBoolean();
    /**
     * Set by show() while caching. Both show() and callAdCache take it with getAndSet(false), so
     * only one of them performs the deferred show.
     */
    protected final AtomicBoolean isWaitShowing = new AtomicBoolean();
    protected final AtomicBoolean isShowCalled = new AtomicBoolean();
    protected OnRewardAdInteractionListener onRewardAdInteractionListener;
    protected Activity showActivity;
    /**
     * Only touched inside UI-thread runnables. Once onShowError has fired it stays false and later
     * show errors are dropped. With no listener set, it stays true.
     */
    private boolean canCallAdShowError = true;

    public RewardAdBidding(FragmentActivity mActivity, BiddingAdCachedManager adCachedManager,
                           AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(mActivity, adCachedManager, BiddingAdCachedManager.rewardAdCachedManager, adBiddingSlot, adSlot);
        biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    @Override
    protected void callLoadAdFail(int errorCode, String errorMsg) {
        super.callLoadAdFail(errorCode, errorMsg);
        // Any show waiting on this load is then resolved, ending in the validity check in
        // callAdCache.
        callAdCache(false);
    }

    protected void callAdCache(final boolean isCached) {
        // isCached is set before isCaching is cleared, so a thread that sees caching finished also
        // sees its result.
        this.isCached.set(isCached);
        isCaching.set(false);
        if (isWaitShowing.getAndSet(false)) {
            // The deferred show runs on the UI thread. It uses the activity recorded by show(), or
            // the construction-time activity if none was recorded.
            ThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (RewardAdBidding.this.isValid()) {
                        if (directShowAd(showActivity == null ? fragmentActivity : showActivity)) {
                            callAdShow();
                        }
                    } else {
                        // An invalid ad becomes show error code 3, dropped if a show error was
                        // already reported.
                        callAdShowError(3, "展示失败，广告无效");
                    }
                }
            });
        }
    }

    @Override
    protected void callAdExpose() {
        super.callAdExpose();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onRewardAdInteractionListener != null) {
                    onRewardAdInteractionListener.onExpose();
                }
            }
        });
    }

    protected void callAdShowError(final int errorCode, final String errorMsg) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (canCallAdShowError && onRewardAdInteractionListener != null) {
                    canCallAdShowError = false;
                    onRewardAdInteractionListener.onShowError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    protected void callAdClick() {
        super.callAdClick();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onRewardAdInteractionListener != null) {
                    onRewardAdInteractionListener.onClick();
                }
            }
        });
    }

    /**
     * isVerify is passed through unchanged as onReward's argument.
     */
    protected void callAdReward(final boolean isVerify) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onRewardAdInteractionListener != null) {
                    onRewardAdInteractionListener.onReward(isVerify);
                }
            }
        });
    }

    protected void callAdClose() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onRewardAdInteractionListener != null) {
                    onRewardAdInteractionListener.onClose();
                }
            }
        });
    }

    public void show(Activity mActivity) {
        // This is set on every call, whichever path follows.
        isShowCalled.set(true);
        if (isCaching.get()) {
            this.showActivity = mActivity;
            isWaitShowing.set(true);
            // Caching may have ended before the flag was set; whichever side clears the flag shows.
            if (!isCaching.get() && isWaitShowing.getAndSet(false)) {
                // Example: caching ends between the check and the flag being set. callAdCache's
                // getAndSet then saw false and did nothing, so this recheck performs the show.
                if (directShowAd(mActivity)) {
                    callAdShow();
                }
            }
        } else {
            // Loading has already finished, so the ad shows directly on the caller's thread.
            // callAdShow follows only when directShowAd returns true.
            if (directShowAd(mActivity)) {
                callAdShow();
            }
        }
    }

    /**
     * Subclasses display the ad in the given activity and return whether it was shown; callAdShow
     * runs only on true.
     */
    protected abstract boolean directShowAd(Activity mActivity);

    public void setOnRewardAdInteractionListener(OnRewardAdInteractionListener onRewardAdInteractionListener) {
        this.onRewardAdInteractionListener = onRewardAdInteractionListener;
    }

}
