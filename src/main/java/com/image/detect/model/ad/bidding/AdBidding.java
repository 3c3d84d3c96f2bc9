/*
 * Base class for one ad source in a bidding round. loadAd, called with a started HandlerThread,
 * either fails at once, serves an ad from a cache, or posts the subclass's loadBiddingAd to that
 * thread and arms a timeout. Subclasses report the outcome through callLoadAdSuccess or
 * callLoadAdFail; isUnLoad lets only the first of these two report. The listener then gets the
 * result on the bidding handler, together with ownership of the load thread. Three atomic flags
 * make sure the subclass's notifyLossBidding runs only after both the load has finished and the
 * round has reported a loss. Show and expose events are uploaded when the operator settings turn
 * them on.
 */
package com.image.detect.model.ad.bidding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.config.ConfigManager;
import com.image.detect.convert.DataConvert;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.cache.BiddingAdCachedList;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.task.ThreadUtils;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Cookie;

public abstract class AdBidding {

    /**
     * Per-round cache, searched before the global one when BiddingType is 2.
     */
    protected final BiddingAdCachedManager biddingAdCachedManager;
    protected final BiddingAdCachedManager globalBiddingAdCachedManager;
    protected FragmentActivity fragmentActivity;
    protected AdBiddingSlot adBiddingSlot;
    protected AdSlot adSlot;
    /**
     * Set only for BiddingType 2, so for other types it stays null and loadAd skips the cache
     * lookup.
     */
    protected String adCacheKey;
    /**
     * Per-slot record filled in as the load goes on: adn and slotId in the constructor, isRequest
     * when the network load is posted, and requestTime, isLoad, isFill, isValid or errorCode when
     * it ends.
     */
    protected final AdSlotLoadInfo adLoadInfo = new AdSlotLoadInfo();

    protected AdRequest adRequest;
    /**
     * True until the first callLoadAdSuccess or callLoadAdFail swaps it to false. The timeout
     * checks it to see whether the load is still pending.
     */
    protected final AtomicBoolean isUnLoad = new AtomicBoolean(true);
    /**
     * Cleared by callLoadAdFail, even when that call comes after an earlier success.
     */
    protected boolean isValid = true;
    /**
     * Price in hundredths. adLoadInfo and the uploads carry it divided by 100, so 1250 becomes
     * 12.5.
     */
    protected int ecpm;

    /**
     * These three flags gate the loss notice. canNotify is set when the load finishes, and
     * isReceive is set when the round reports a loss. isUnNotify is cleared by the path that
     * sends, and set back to true if notifyLossBidding() returns false. The notice is sent by whichever of loadFinished and
     * notifyLossBidding(AdBidding, AdBidding) runs second.
     */
    private final AtomicBoolean canNotifyLossBidding = new AtomicBoolean();
    private final AtomicBoolean isReceiveLossBidding = new AtomicBoolean();
    private final AtomicBoolean isUnNotifyLossBidding = new AtomicBoolean(true);
    /**
     * The competitor this slot lost to, as chosen in notifyLossBidding(AdBidding, AdBidding).
     */
    protected AdBidding highestBidding;
    /**
     * Starts as OTHER. setBiddingLossType only overwrites OTHER, so the first specific reason
     * sticks. The timeout path assigns TIME_OUT directly and bypasses that rule.
     */
    protected BiddingLossType biddingLossType = BiddingLossType.OTHER;

    protected BiddingMaterialType biddingMaterialType = BiddingMaterialType.Other;
    protected String adRequestId;
    protected String appName;
    protected String appPackage;
    protected String adTitle;
    protected String adCorporation;
    protected String adMaterialUrl;

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public AdSlotLoadInfo getAdLoadInfo() {
        return adLoadInfo;
    }

    protected AdRequest getAdRequest() {
        return adRequest;
    }

    public int getEcpm() {
        return ecpm;
    }

    /**
     * Zero or negative prices are ignored, which keeps any earlier value.
     */
    protected void setEcpm(int ecpm) {
        if (ecpm > 0) {
            this.ecpm = ecpm;
            adLoadInfo.ecpm = (ecpm / 100.0);
        }
    }

    /**
     * For BiddingType 2, when the source reported no positive price, the slot's configured price
     * from getCentEcpm is used instead.
     */
    protected void initExpectEcpm() {
        if (this.ecpm <= 0 && adSlot.BiddingType == 2) {
            this.ecpm = adSlot.getCentEcpm();
            adLoadInfo.ecpm = (ecpm / 100.0);
        }
    }

    public BiddingLossType getBiddingLossType() {
        return biddingLossType;
    }

    protected void setBiddingLossType(BiddingLossType biddingLossType) {
        if (this.biddingLossType == BiddingLossType.OTHER) {
            this.biddingLossType = biddingLossType;
        }
    }

    public BiddingMaterialType getAdMaterialType() {
        return this.biddingMaterialType;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdCorporation() {
        return adCorporation;
    }

    public String getAdMaterialUrl() {
        return adMaterialUrl;
    }

    protected OnAdBiddingListener onAdBiddingListener;
    /**
     * The handler on which every listener callback is posted.
     */
    private Handler biddingHandler;
    private HandlerThread loadThread;
    /**
     * Handler on loadThread for subclass work. It is nulled once the load ends, and from then on
     * runOnLoadThread runs code inline.
     */
    private Handler loadHandler;
    /**
     * Set when the timer fires while the load is still pending. It is passed to onLoad and
     * onLoadError so a late result can be told apart.
     */
    private boolean isTimeout;

    /**
     * Taken when loadAd starts; loadFinished subtracts it to get requestTime.
     */
    private long startTime;
    private ScheduledExecutorService timeoutScheduler;
    private ScheduledFuture<?> timeoutScheduledFuture;

    /**
     * The cache key is computed only for BiddingType 2, matching the only case in which loadAd
     * reads it.
     */
    public AdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager, BiddingAdCachedManager globalBiddingAdCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        this.fragmentActivity = fragmentActivity;
        this.biddingAdCachedManager = biddingAdCachedManager;
        this.globalBiddingAdCachedManager = globalBiddingAdCachedManager;
        this.adBiddingSlot = adBiddingSlot;
        this.adSlot = adSlot;
        if (adSlot.BiddingType == 2) {
            this.adCacheKey = BiddingAdCachedManager.getCachedKey(adBiddingSlot, adSlot);
        }
        adLoadInfo.adn = adSlot.Adn;
        adLoadInfo.slotId = adSlot.SlotId;
    }

    public AdBiddingSlot getAdBiddingSlot() {
        return adBiddingSlot;
    }

    /**
     * Before the load ends, code is posted to the load thread. Afterwards it runs on the caller's
     * thread.
     */
    protected void runOnLoadThread(Runnable runnable) {
        Handler loadHandler = this.loadHandler;
        if (loadHandler == null) {
            runnable.run();
        } else {
            ThreadUtils.runOnHandler(loadHandler, runnable);
        }
    }

    /**
     * Checks run in a fixed order: outbid, then round timeout, then cache, then network load.
     * Example: for BiddingType 2 with a slot price of 500 and a current highest of 600, the load
     * fails with code 8. If 3000 ms have passed since biddingStartTime and TotalTimeout is 3000,
     * it fails with code 10. Failures are posted rather than called directly, so they reach the
     * listener asynchronously, just like a real load.
     */
    protected final void loadAd(AdBidding currentHighestAdBidding, Handler biddingHandler, HandlerThread thread, long biddingStartTime,
                                OnAdBiddingListener onLoadListener) {
        this.biddingHandler = biddingHandler;
        this.loadThread = thread;
        this.onAdBiddingListener = onLoadListener;
        // getLooper needs the thread to be started already; otherwise it gives null and the
        // Handler constructor fails.
        Handler loadHandler = this.loadHandler = new Handler(thread.getLooper());
        boolean isExpectEcpm = adSlot.BiddingType == 2;

        startTime = SystemClock.elapsedRealtime();
        if (isExpectEcpm && currentHighestAdBidding != null && currentHighestAdBidding.getEcpm() >= adSlot.getCentEcpm()) {
            loadHandler.post(new Runnable() {
                @Override
                public void run() {
                    callLoadAdFail(8, "低于当前最高价");
                }
            });
            return;
        }
        if (SystemClock.elapsedRealtime() - biddingStartTime >= adBiddingSlot.TotalTimeout) {
            loadHandler.post(new Runnable() {
                @Override
                public void run() {
                    callLoadAdFail(10, "瀑布流超时");
                }
            });
            return;
        }

        // The cache lookup runs on the calling thread. If either manager yields an ad the subclass
        // accepts, no network load and no timeout follow.
        if (isExpectEcpm && !Validation.isBlank(adCacheKey)) {
            if (loadCachedAd(biddingAdCachedManager, adCacheKey)) {
                return;
            }
            if (loadCachedAd(globalBiddingAdCachedManager, adCacheKey)) {
                return;
            }
        }

        // The timeout is armed only if loadBiddingAd did not already finish the load
        // synchronously. A positive slot Timeout wins. Otherwise BiddingType 1 uses BiddingTimeout
        // and BiddingType 2 uses adBiddingSlot.Timeout, and no timer is armed when the chosen
        // value is not positive. Example: type 1 with a null slot Timeout and BiddingTimeout 2000
        // gives a 2000 ms timer.
        loadHandler.post(new Runnable() {
            @Override
            public void run() {
                adLoadInfo.isRequest = true;
                loadBiddingAd(currentHighestAdBidding, biddingStartTime);
                if (isUnLoad.get()) {
                    if (adSlot.BiddingType == 1) {
                        if (adSlot.Timeout != null && adSlot.Timeout > 0) {
                            startTimeoutScheduler(adSlot.Timeout);
                        } else if (adBiddingSlot.BiddingTimeout > 0) {
                            startTimeoutScheduler(adBiddingSlot.BiddingTimeout);
                        }
                    } else if (adSlot.BiddingType == 2) {
                        if (adSlot.Timeout != null && adSlot.Timeout > 0) {
                            startTimeoutScheduler(adSlot.Timeout);
                        } else if (adBiddingSlot.Timeout > 0) {
                            startTimeoutScheduler(adBiddingSlot.Timeout);
                        }
                    }
                }
            }
        });

    }

    /**
     * Drains entries from the list. Each entry is removed when taken, whether or not it is
     * accepted, so invalid or rejected ads are discarded. It returns false for a null manager, a
     * missing list, or an emptied list.
     */
    private boolean loadCachedAd(BiddingAdCachedManager adCachedManager, String adCacheKey) {
        if (adCachedManager != null) {
            BiddingAdCachedList cachedList = adCachedManager.getAdCachedList(adCacheKey);
            if (cachedList != null) {
                AdRequest adRequest = cachedList.getAndRemoveAd();
                while (adRequest != null) {
                    if (adRequest.isValid() && setCachedAdRequest(adRequest)) {
                        return true;
                    }
                    adRequest = cachedList.getAndRemoveAd();
                }
            }
        }
        return false;
    }

    private void startTimeoutScheduler(int timeoutMs) {
        try {
            // A new single-thread scheduler is created for each arm and stored so that
            // stopTimeoutScheduler can shut it down.
            final ScheduledExecutorService scheduledExecutorService = timeoutScheduler = Executors.newSingleThreadScheduledExecutor();
            if (!scheduledExecutorService.isShutdown()) {
                timeoutScheduledFuture = scheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // The timer fires on the scheduler thread and hops to the load thread, so
                        // its isUnLoad check is ordered with the subclass's callbacks posted
                        // there.
                        runOnLoadThread(new Runnable() {
                            @Override
                            public void run() {
                                // A timeout does not end the load. isUnLoad stays true, so a later
                                // success or failure still reports, with isTimeout true. Only
                                // BiddingType 1 records TIME_OUT as the loss reason.
                                if (isUnLoad.get()) {
                                    isTimeout = true;
                                    if (adSlot.BiddingType == 1) {
                                        biddingLossType = BiddingLossType.TIME_OUT;
                                    }
                                    if (onAdBiddingListener != null) {
                                        ThreadUtils.runOnHandler(biddingHandler, new Runnable() {
                                            @Override
                                            public void run() {
                                                onAdBiddingListener.onTimeout(AdBidding.this);
                                            }
                                        });

                                    }
                                }
                                // Runs whether or not the load was still pending, releasing the
                                // scheduler's thread.
                                stopTimeoutScheduler();
                            }
                        });
                    }
                }, timeoutMs, TimeUnit.MILLISECONDS);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Cancels without interrupting, shuts the executor down and nulls both fields. When both
     * fields are already null it does nothing.
     */
    private void stopTimeoutScheduler() {
        try {
            if (timeoutScheduledFuture != null) {
                timeoutScheduledFuture.cancel(false);
            }
        } catch (Throwable e) {

        }
        timeoutScheduledFuture = null;
        try {
            if (timeoutScheduler != null) {
                timeoutScheduler.shutdown();
            }
        } catch (Throwable e) {

        }
        timeoutScheduler = null;
    }

    /**
     * Runs on the load thread. Its outcome is reported through callLoadAdSuccess or
     * callLoadAdFail. If neither has been called when it returns, the timeout is armed.
     */
    protected abstract void loadBiddingAd(AdBidding currentHighestAdBidding, long biddingStartTime);

    /**
     * Returning true accepts the cached request and ends the load path. Returning false makes
     * loadCachedAd try the next entry.
     */
    protected abstract boolean setCachedAdRequest(AdRequest adRequest);

    public void onNetworkAvailable() {

    }

    public void pause() {

    }

    public void resume() {

    }

    public void destroy() {

    }

    /**
     * Used only when there is no listener to take over the thread. quitSafely lets messages
     * already due run before the looper stops.
     */
    private void stopLoadThread() {
        loadHandler = null;
        try {
            if (loadThread != null) {
                loadThread.quitSafely();
                loadThread = null;
            }
        } catch (Throwable e) {
            loadThread = null;
        }
    }

    /**
     * Records the elapsed time and stops the timer before opening the loss-notice gate, so that a
     * waiting loss notice is sent from here.
     */
    private void loadFinished() {
        adLoadInfo.requestTime = SystemClock.elapsedRealtime() - startTime;
        stopTimeoutScheduler();
        canNotifyLossBidding.set(true);
        if (adSlot.BiddingType == 1 && isReceiveLossBidding.get() && isUnNotifyLossBidding.compareAndSet(true, false)) {
            isUnNotifyLossBidding.set(!notifyLossBidding());
        }
    }

    /**
     * When the conversion yields null, the earlier ecpm is kept, and the load still counts as a
     * success.
     */
    protected void callLoadAdSuccess(String ecpmString) {
        Integer ecpm = DataConvert.convertToInt(ecpmString);
        if (ecpm != null) {
            setEcpm(ecpm);
        }
        callLoadAdSuccess();
    }

    protected void callLoadAdSuccess(int ecpm) {
        setEcpm(ecpm);
        callLoadAdSuccess();
    }

    /**
     * Acts once per load. Later calls, and any call after callLoadAdFail, do nothing.
     * initExpectEcpm runs before isValid and the listener read the price. loadHandler and
     * loadThread are detached here, so the listener receives the HandlerThread through onLoad and
     * becomes responsible for it.
     */
    protected void callLoadAdSuccess() {
        if (isUnLoad.getAndSet(false)) {
            initExpectEcpm();
            loadFinished();
            adLoadInfo.isLoad = true;
            adLoadInfo.isFill = true;
            adLoadInfo.isValid = isValid();
            if (onAdBiddingListener == null) {
                stopLoadThread();
            } else {
                loadHandler = null;
                final HandlerThread thread = loadThread;
                loadThread = null;

                ThreadUtils.runOnHandler(biddingHandler, new Runnable() {
                    @Override
                    public void run() {
                        onAdBiddingListener.onLoad(thread, AdBidding.this, isTimeout);
                    }
                });

            }
        }
    }

    /**
     * Reports only if no earlier success or failure did so. Either way it leaves the ad marked
     * invalid.
     */
    protected void callLoadAdFail(final int errorCode, final String errorMsg) {
        isValid = false;
        if (isUnLoad.getAndSet(false)) {
            loadFinished();
            adLoadInfo.errorCode = errorCode;
            if (onAdBiddingListener == null) {
                stopLoadThread();
            } else {
                loadHandler = null;
                final HandlerThread thread = loadThread;
                loadThread = null;

                ThreadUtils.runOnHandler(biddingHandler, new Runnable() {
                    @Override
                    public void run() {
                        onAdBiddingListener.onLoadError(thread, AdBidding.this, isTimeout, errorCode, errorMsg);
                    }
                });
            }
        }
    }

    /**
     * Upload happens only when IsUploadAdShowInfo equals 1; the listener is not told.
     */
    public void callAdShow() {
        if (OperatorInfo.getInstance().getDetectSetting().IsUploadAdShowInfo == 1) {
            uploadAdShowInfo("http://api.example/api/AdLoadInfo/AddShow");
        }
    }

    /**
     * The listener is told first; the upload follows only when IsUploadAdExposeInfo equals 1.
     */
    protected void callAdExpose() {
        if (onAdBiddingListener != null) {
            onAdBiddingListener.onExpose();
        }
        if (OperatorInfo.getInstance().getDetectSetting().IsUploadAdExposeInfo == 1) {
            uploadAdShowInfo("http://api.example/api/AdLoadInfo/AddExpose");
        }
    }

    protected abstract void notifyHighestBiddingExpose();

    /**
     * The splash allow flag is set before the listener sees the click.
     */
    protected void callAdClick() {
        ConfigManager.setAllowSplashAppList(true);
        if (onAdBiddingListener != null) {
            onAdBiddingListener.onClick();
        }
    }

    protected abstract void notifyHighestBiddingClick();

    /**
     * Builds a record from the bidding id, adn, slot id, the current time and the price divided by
     * 100, for example 1250 sent as 12.5. The request is fire-and-forget and its result is
     * ignored.
     */
    private void uploadAdShowInfo(String url) {
        AdSlotShowInfo adSlotShowInfo = new AdSlotShowInfo();
        adSlotShowInfo.biddingId = adBiddingSlot.Id;
        adSlotShowInfo.adn = adSlot.Adn;
        adSlotShowInfo.slotId = adSlot.SlotId;
        adSlotShowInfo.date = new Date();
        adSlotShowInfo.ecpm = (ecpm / 100.0);
        HttpRequest request = new HttpRequest(url);
        request.json = JsonManager.toJson(new DataRequest(adSlotShowInfo, false));
        new HttpTask(request, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, DataResponse<String> response, Map<String, Cookie> headerCookies) {

            }
        }).execute();
    }

    public boolean isValid() {
        return isValid;
    }

    protected abstract boolean notifyLossBidding();

    public abstract void notifyWinBidding(AdBidding currentHighestAdBidding);

    /**
     * Acts only for BiddingType 1. The new highest bidder is kept when it comes from a different
     * adn. Otherwise, for example when both have the same adn or the new one is null, the current
     * highest is used. The notice is sent now only if the load has already finished; if not,
     * loadFinished sends it later.
     */
    protected void notifyLossBidding(AdBidding currentHighestAdBidding, AdBidding newHighestBidding) {
        if (adSlot.BiddingType == 1) {
            if (newHighestBidding != null && !newHighestBidding.getAdSlot().Adn.equals(adSlot.Adn)) {
                this.highestBidding = newHighestBidding;
            } else {
                this.highestBidding = currentHighestAdBidding;
            }
            isReceiveLossBidding.set(true);
            if (canNotifyLossBidding.get() && isUnNotifyLossBidding.compareAndSet(true, false)) {
                isUnNotifyLossBidding.set(!notifyLossBidding());
            }
        }
    }

}
