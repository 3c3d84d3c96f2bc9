/*
 * Abstract base for splash-ad bidding candidates. It relays exposure, click, close and show-error
 * events to an optional OnSplashAdInteractionListener, always posting them to the UI thread. A
 * show error reaches the listener at most once. getTimeout picks the render timeout for a load.
 * The base show only records that it was called and reports false.
 */
package com.image.detect.model.ad.bidding;

import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.task.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 竞价开屏广告基类
 */
public abstract class SplashAdBidding extends AdBidding {
    /**
     * Set by show; atomic so other threads can read it.
     */
    protected final AtomicBoolean isShowCalled = new AtomicBoolean();
    /**
     * May be null; each callback checks it inside the UI-thread runnable, so a listener set after
     * an event is posted but before the runnable runs still gets that event.
     */
    protected OnSplashAdInteractionListener onSplashAdInteractionListener;
    /**
     * Read and cleared only on the UI thread; an error posted while no listener is set does not
     * clear it.
     */
    private boolean canCallAdShowError = true;

    public SplashAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager adCachedManager,
                           AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(fragmentActivity, adCachedManager, null, adBiddingSlot, adSlot);
    }

    /**
     * 广告曝光回调
     */
    @Override
    protected void callAdExpose() {
        // The parent's exposure handling runs on the calling thread before the listener call is
        // posted.
        super.callAdExpose();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onSplashAdInteractionListener != null) {
                    onSplashAdInteractionListener.onExpose();
                }
            }
        });
    }

    /**
     * 广告展示失败回调
     */
    protected void callAdShowError(int code, String msg) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Check and clear both run on the UI thread, so when several errors are posted
                // only the first one that finds a listener is delivered.
                if (canCallAdShowError && onSplashAdInteractionListener != null) {
                    canCallAdShowError = false;
                    onSplashAdInteractionListener.onShowError(code, msg);
                }
            }
        });
    }

    /**
     * 广告点击回调
     */
    @Override
    protected void callAdClick() {
        super.callAdClick();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onSplashAdInteractionListener != null) {
                    onSplashAdInteractionListener.onClick();
                }
            }
        });
    }

    /**
     * 广告关闭回调
     */
    protected void callAdClose() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onSplashAdInteractionListener != null) {
                    onSplashAdInteractionListener.onClose();
                }
            }
        });
    }

    /**
     * 返回渲染超时时间
     */
    protected int getTimeout(long loadStartTime) {
        // BiddingType 1, or the setting not being 1, gives the fixed TotalTimeout; otherwise the
        // timeout is what remains of the budget, floored at Timeout. Example: TotalTimeout 3000,
        // loadStartTime 10000, now 11200 gives 1800; at now 12800 it gives -200, raised to a
        // Timeout of 500.
        if (adSlot.BiddingType == 1 || OperatorInfo.getInstance().getDetectSetting().IsAdDecreaseTimeout != 1) {
            return adBiddingSlot.TotalTimeout;
        } else {
            return (int) Math.max(adBiddingSlot.TotalTimeout + loadStartTime - SystemClock.elapsedRealtime(), adBiddingSlot.Timeout);
        }
    }

    /**
     * 展示广告
     */
    public boolean show(ViewGroup container) {
        // The flag is set even though this base always returns false.
        isShowCalled.set(true);
        return false;
    }

    public void setOnSplashAdInteractionListener(OnSplashAdInteractionListener onSplashAdInteractionListener) {
        this.onSplashAdInteractionListener = onSplashAdInteractionListener;
    }
}
