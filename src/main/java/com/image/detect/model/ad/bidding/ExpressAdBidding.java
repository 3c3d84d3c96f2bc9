/*
 * Base class for express bids, mirroring the banner base. SDK callbacks in subclasses go through
 * the protected call* methods, which hand listener calls to ThreadUtils.runOnUIThread, so the
 * listener present when the runnable runs is the one notified. render() only marks that rendering
 * was requested. Subclasses extend it and use isRenderCalled to decide whether a later load error
 * also counts as a show error. Unlike the banner base, the constructor sets no material type.
 */
package com.image.detect.model.ad.bidding;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.AdSlotType;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.task.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ExpressAdBidding extends AdBidding {

    /**
     * Set by render() and read by subclasses so that late errors are also reported as a show
     * error.
     */
    protected final AtomicBoolean isRenderCalled = new AtomicBoolean();

    private View adView;
    /**
     * Cleared inside the first dispatched show-error runnable, so the listener sees at most one
     * show error per instance.
     */
    private boolean canCallAdShowError = true;
    protected OnExpressAdInteractionListener onExpressAdInteractionListener;

    public ExpressAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        // The slot type picks the cache. A SlotType equal to the Express name uses
        // expressAdCachedManager; anything else, including null, uses expressSmallAdCachedManager.
        super(fragmentActivity, biddingAdCachedManager, AdSlotType.Express.name().equals(adBiddingSlot.SlotType) ? BiddingAdCachedManager.expressAdCachedManager : BiddingAdCachedManager.expressSmallAdCachedManager, adBiddingSlot, adSlot);
    }

    /**
     * Render failures are not limited to one report, unlike show errors.
     */
    protected void callAdRenderFail(int errorCode, String errorMsg) {
        final int mErrorCode = errorCode;
        final String mErrorMsg = errorMsg;
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onExpressAdInteractionListener != null) {
                    onExpressAdInteractionListener.onRenderFail(mErrorCode, mErrorMsg);
                }
            }
        });
    }

    protected void callAdRenderSuccess(View view) {
        // Kept before dispatch so getExpressView works even when no listener is registered.
        adView = view;
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onExpressAdInteractionListener != null) {
                    onExpressAdInteractionListener.onRenderSuccess(view);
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
                if (canCallAdShowError && onExpressAdInteractionListener != null) {
                    canCallAdShowError = false;
                    onExpressAdInteractionListener.onShowError(mErrorCode, mErrorMsg);
                }
            }
        });
    }

    @Override
    protected void callAdExpose() {
        // The base method runs before the listener is reached, on the calling thread.
        super.callAdExpose();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onExpressAdInteractionListener != null) {
                    onExpressAdInteractionListener.onExpose();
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
                if (onExpressAdInteractionListener != null) {
                    onExpressAdInteractionListener.onClick();
                }
            }
        });
    }

    protected void callAdClose() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onExpressAdInteractionListener != null) {
                    onExpressAdInteractionListener.onClose();
                }
            }
        });
    }

    public void render() {
        isRenderCalled.set(true);
    }

    public View getExpressView() {
        return adView;
    }

    public void setOnExpressAdInteractionListener(OnExpressAdInteractionListener onExpressAdInteractionListener) {
        this.onExpressAdInteractionListener = onExpressAdInteractionListener;
    }

}
