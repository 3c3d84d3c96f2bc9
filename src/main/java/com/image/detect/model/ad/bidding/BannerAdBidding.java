/*
 * Base class for banner bids. It adds banner render and interaction events to the shared AdBidding
 * flow. Subclasses call the protected call* methods from their SDK callbacks, and each of these
 * hands the listener call to ThreadUtils.runOnUIThread, so the listener is looked up when that
 * runnable runs, not when the event fires. render() only records that rendering was requested.
 * Subclasses override it, call super first, then report success or failure, and check
 * isRenderCalled to decide whether a later failure is also a show error.
 */
package com.image.detect.model.ad.bidding;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.task.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BannerAdBidding extends AdBidding {

    /**
     * Set by render(). Subclasses read it so that a load error arriving after rendering was
     * requested also raises a show error.
     */
    protected final AtomicBoolean isRenderCalled = new AtomicBoolean();

    private View adView;
    /**
     * Read and cleared only inside the UI-thread runnable of callAdShowError, so at most one show
     * error reaches the listener per instance and later calls are dropped.
     */
    private boolean canCallAdShowError = true;
    protected OnExpressAdInteractionListener onBannerAdInteractionListener;

    public BannerAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        // Banner bids always use BiddingAdCachedManager.bannerAdCachedManager as their cache,
        // whatever the slot.
        super(fragmentActivity, biddingAdCachedManager, BiddingAdCachedManager.bannerAdCachedManager, adBiddingSlot, adSlot);
        this.biddingMaterialType = BiddingMaterialType.Banner;
    }

    /**
     * Render failures have no once-only guard, unlike show errors, so each call is dispatched.
     */
    protected void callAdRenderFail(int errorCode, String errorMsg) {
        final int mErrorCode = errorCode;
        final String mErrorMsg = errorMsg;
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onBannerAdInteractionListener != null) {
                    onBannerAdInteractionListener.onRenderFail(mErrorCode, mErrorMsg);
                }
            }
        });
    }

    protected void callAdRenderSuccess(View view) {
        // Stored on the calling thread before dispatch, so getAdView returns the view even when no
        // listener is set.
        adView = view;
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onBannerAdInteractionListener != null) {
                    onBannerAdInteractionListener.onRenderSuccess(view);
                }
            }
        });
    }

    protected void callAdShowError(int errorCode, String errorMsg) {
        final int mErrorCode = errorCode;
        final String mErrorMsg = errorMsg;
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (canCallAdShowError && onBannerAdInteractionListener != null) {
                    canCallAdShowError = false;
                    onBannerAdInteractionListener.onShowError(mErrorCode, mErrorMsg);
                }
            }
        });
    }

    @Override
    protected void callAdExpose() {
        // Base bookkeeping runs first, on the calling thread, and the listener is notified
        // afterwards.
        super.callAdExpose();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onBannerAdInteractionListener != null) {
                    onBannerAdInteractionListener.onExpose();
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
                if (onBannerAdInteractionListener != null) {
                    onBannerAdInteractionListener.onClick();
                }
            }
        });
    }

    protected void callAdClose() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onBannerAdInteractionListener != null) {
                    onBannerAdInteractionListener.onClose();
                }
            }
        });
    }

    public void render() {
        isRenderCalled.set(true);
    }

    public View getAdView() {
        return adView;
    }

    public void setOnBannerAdInteractionListener(OnExpressAdInteractionListener onBannerAdInteractionListener) {
        this.onBannerAdInteractionListener = onBannerAdInteractionListener;
    }

}
