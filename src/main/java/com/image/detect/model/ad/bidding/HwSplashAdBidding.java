/*
 * Adapts one Huawei splash ad to the bidding flow. An ad comes either from a cached request or
 * from a fresh load, and in the fresh case a one-shot timer fails the load if no result arrives in
 * time. Load callbacks are moved onto the load thread, where they stop the timer and report
 * success (with a price for bidding slots) or failure. show() attaches the splash view and wires
 * exposure and click. The stored ad is then used for win or loss reporting, and the view for
 * pause, resume and destroy.
 */
package com.image.detect.model.ad.bidding;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.openalliance.ad.inter.PPSSplashAd;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.HuaWeiAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.HwSplashAdRequest;
import com.image.detect.model.ad.request.OnHwSplashAdListener;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Splash bidding backed by Huawei's splash ad, tagged in the constructor as vertical-video
 * material.
 */
public class HwSplashAdBidding extends SplashAdBidding{

    //加载超时的定时器
    private ScheduledExecutorService loadTimeoutScheduler;
    /**
     * Pending timeout task; it is nulled together with its scheduler so a second stop call does
     * nothing.
     */
    private ScheduledFuture<?> loadTimeoutScheduledFuture;


    /**
     * 华为广告
     */
    private PPSSplashAd ad;
    /**
     * Kept after show() so that pause, resume and destroy can reach the view that was attached.
     */
    private PPSSplashView splashView;

    public HwSplashAdBidding(FragmentActivity act, BiddingAdCachedManager isAllCached, AdBiddingSlot adBiddingSlot, AdSlot adSlotParams) {
        super(act,isAllCached, adBiddingSlot, adSlotParams);
        biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest cachedRequest) {
        // Reuse works only for a Huawei splash request that already holds an ad; otherwise false
        // is returned and nothing is changed.
        if (!(cachedRequest instanceof HwSplashAdRequest)) {
            return false;
        }
        HwSplashAdRequest request = (HwSplashAdRequest) cachedRequest;
        PPSSplashAd ad = request.getAd();
        if (ad == null) {
            return false;
        }

        adRequest = request;
        // The listener is attached before success is reported, so later show errors and close
        // callbacks of the cached request still reach this bidding.
        initAdListener(request);

        loadAdSuccess(ad);
        return true;
    }

    @Override
    protected void loadBiddingAd(AdBidding higherBidding, long delayTime) {
        // The third argument is true only for real-time bidding slots (BiddingType 1), and the
        // trade timeout comes from the slot config.
        HwSplashAdRequest request = new HwSplashAdRequest(adCacheKey, adSlot.SlotId, adSlot.BiddingType == 1, adSlot.TradeTimeout);
        adRequest = request;
        initAdListener(request);

        // loadAd returns the ad object at once, before the load result arrives through the
        // listener, so failures can still use it for loss reporting.
        ad = request.loadAd(fragmentActivity);
        try {
            // The timer is started only if no load result has arrived yet.
            if (isUnLoad.get()) {
                //未加载完成时启动超时检测，至少 2000 毫秒
                loadTimeoutScheduler = Executors.newSingleThreadScheduledExecutor();
                if (!loadTimeoutScheduler.isShutdown()) {
                    loadTimeoutScheduledFuture =
                            loadTimeoutScheduler.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    runOnLoadThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This is checked again on the load thread because a
                                            // success or error may have landed between the timer
                                            // firing and this runnable running.
                                            if (isUnLoad.get()) {
                                                if (adSlot.BiddingType == 1) {
                                                    setBiddingLossType(BiddingLossType.TIME_OUT);
                                                }
                                                // -2 marks a local timeout, not a Huawei error code.
                                                callLoadAdFail(-2, "加载时间超时");
                                            }
                                            // Stopping here shuts down the single-thread executor
                                            // so its thread does not stay alive after it has
                                            // fired.
                                            stopLoadTimeoutScheduler();
                                        }
                                    });
                                }
                            }, Math.max(getTimeout(delayTime), 2000), TimeUnit.MILLISECONDS);
                }
            }
        } catch (Throwable throwable) {
        }
    }

    private void stopLoadTimeoutScheduler() {
        try {
            if (loadTimeoutScheduledFuture != null) {
                // The argument false lets a timeout runnable that is already running finish rather
                // than interrupting it.
                loadTimeoutScheduledFuture.cancel(false);
            }
        } catch (Throwable throwable) {
        }
        loadTimeoutScheduledFuture = null;
        try {
            if (loadTimeoutScheduler != null) {
                loadTimeoutScheduler.shutdown();
            }
        } catch (Throwable throwable) {
        }
        loadTimeoutScheduler = null;
    }

    private void initAdListener(HwSplashAdRequest request) {
        request.setOnAdListener(new OnHwSplashAdListener() {
            @Override
            public void onLoad(PPSSplashAd splashAd) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadTimeoutScheduler();
                        loadAdSuccess(splashAd);
                    }
                });
            }

            @Override
            public void onError(int errorCode, PPSSplashAd splashAd) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadTimeoutScheduler();
                        // The ad is kept even on error so that notifyLossBidding still has an
                        // object to report through.
                        HwSplashAdBidding.this.ad = splashAd;
                        if (adSlot.BiddingType == 1) {
                            BiddingLossType biddingLossCode = HuaWeiAd.getBiddingLossReason(errorCode);
                            setBiddingLossType(biddingLossCode);
                        }
                        String errorMsg = HuaWeiAd.getErrorMsg(errorCode);
                        callLoadAdFail(errorCode, errorMsg);
                        // If show() was already requested, the waiting caller also gets a show
                        // error, not only a load failure.
                        if (isShowCalled.get()) {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onShow() {
                //曝光由 splashView 的 AdActionListener 上报
            }

            @Override
            public void onShowError(int errorCode) {
                callAdShowError(errorCode, HuaWeiAd.getErrorMsg(errorCode));
            }

            @Override
            public void onClose() {
                callAdClose();
            }
        });
    }

    private void loadAdSuccess(PPSSplashAd ad) {
        this.ad = ad;
        // Non-bidding slots (BiddingType 0) report success without a price.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            BiddingInfo biddingInfo = ad.getBiddingInfo();
            if (biddingInfo == null) {
                callLoadAdSuccess();
                return;
            }

            Float price = biddingInfo.getPrice();
            // A missing or non-positive price still counts as a successful load, just without a
            // bid price.
            if (price == null || price <= 0) {
                callLoadAdSuccess();
                return;
            }

            // The price is turned into hundredths as an int through its decimal string, so float
            // error does not creep in: 12.34 becomes 1234, and 1.235 gives 123 because intValue
            // truncates.
            callLoadAdSuccess(new BigDecimal(price.toString()).movePointRight(2).intValue());
        }
    }

    @Override
    public boolean show(ViewGroup adContainer) {
        // The base show runs first, even when the ad is missing.
        super.show(adContainer);
        if (ad == null) {
            callAdShowError(494, "展示失败，广告为空");
            return false;
        }

        PPSSplashView splashView = ad.getSplashView();
        if (splashView == null) {
            callAdShowError(497, "渲染失败");
            return false;
        }
        this.splashView = splashView;
        splashView.setAdActionListener(new AdActionListener() {
            @Override
            public void onAdShowed() {
                callAdExpose();
            }

            @Override
            public void onAdClick() {
                callAdClick();
            }
        });
        // The container is cleared so that the splash view fills it alone at full width and
        // height.
        adContainer.removeAllViews();
        adContainer.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ad.showAd(false);
        return true;
    }

    @Override
    public boolean isValid() {
        // All four must hold: the base state, an existing request that reports itself valid, and a
        // loaded ad.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding secondBidding) {
        // Win reports are sent only for real-time bidding slots that have an ad; the report
        // callbacks ignore the outcome.
        if (adSlot.BiddingType != 1 || ad == null) {
            return;
        }
        // Marked as reported before the send, whatever the send results in.
        adLoadInfo.isReport = true;
        ad.sendBiddingSuccess(HuaWeiAd.getBiddingWinMap(secondBidding), new ReportUrlListener() {
            @Override
            public void reportSuccess() {

            }

            @Override
            public void reportFailed(String message, int code) {

            }
        });
    }

    @Override
    protected boolean notifyLossBidding() {
        // Unlike the win path there is no check on the bidding type here; false means nothing was
        // reported because there is no ad.
        if (ad == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        ad.sendBiddingFailed(HuaWeiAd.getBiddingLossMap(highestBidding, biddingLossType), new ReportUrlListener() {
            @Override
            public void reportSuccess() {
            }

            @Override
            public void reportFailed(String message, int code) {
            }
        });
        return true;
    }

    @Override
    public void notifyHighestBiddingExpose() {

    }

    @Override
    public void notifyHighestBiddingClick() {

    }


    @Override
    public void resume() {
        super.resume();
        // Uses the isValid field, not the isValid() method, so destroy(), which clears that field,
        // also stops later pause and resume calls.
        if (isValid && splashView != null) {
            splashView.resumeView();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (isValid && splashView != null) {
            splashView.pauseView();
        }
    }

    @Override
    public void destroy() {
        if (splashView != null) {
            // The field is cleared only when a view exists; the request is destroyed either way.
            isValid = false;
            splashView.destroyView();
            splashView = null;
        }
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
