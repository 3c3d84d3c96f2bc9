/*
 * Runs one ad-loading round for a slot and picks the valid ad with the highest eCPM. Bidding ads
 * all load at once, while "expect" ads load from an ordered queue, either one at a time or in
 * groups. If nothing wins, a chain of common ads is tried in order. loadAd posts the setup onto a
 * HandlerThread. Each load callback updates shared lists and atomic counters, then calls
 * checkBidFinish, which runs loadBidFinish to rank, notify and cache the ads. After every load has
 * ended, checkAllAdFinished optionally uploads load statistics, returns threads to a static pool
 * and destroys unused ads. Subclasses create ads and receive the result.
 */
package com.image.detect.model.ad.bidding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.task.ThreadUtils;
import com.image.detect.task.response.DataResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cookie;

public abstract class AdBiddingManager {

    /**
     * Upper bound on idle threads kept in coreThreads between rounds; checkAllAdFinished refills
     * the pool up to this count and quits the rest.
     */
    private static final int coreCount = 12;
    /**
     * Static, so every manager instance shares it: loadAd takes threads out and checkAllAdFinished
     * puts them back.
     */
    private static List<HandlerThread> coreThreads = new ArrayList<>();
    /**
     * Starts true and is cleared only by the activity's lifecycle onDestroy; when false, canLoad
     * blocks new loads and a winning ad is reported as a failure.
     */
    private final AtomicBoolean isForeground = new AtomicBoolean(true);
    /**
     * Cleared by destroy(); checked alongside isForeground wherever the page's state matters.
     */
    private final AtomicBoolean isNotDestroy = new AtomicBoolean(true);
    /**
     * One-shot guard so destroy() releases successedAdBidding at most once.
     */
    private boolean canDestroy = true;
    //管理类信息
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
    private HandlerThread biddingThread;
    /**
     * Threads for this round: getCachedThread hands them out and listener callbacks add them back
     * when an ad finishes.
     */
    private List<HandlerThread> cachedThreads = new ArrayList<>();
    private Handler biddingHandler;
    /**
     * Base time for isTimeout and requestTime; the same value is passed to every ad's loadAd.
     */
    private long startTime;
    /**
     * True while bids are still being ranked; loadBidFinish clears it, so later callbacks skip
     * ranking and only release threads or cache ads.
     */
    private final AtomicBoolean isBidding = new AtomicBoolean();
    private final AtomicBoolean isBiddingFinished = new AtomicBoolean();
    /**
     * Number of bidding ads not yet reported through onLoad or onLoadError; it is set to
     * adBiddings.size() before any of them starts.
     */
    private final AtomicInteger loadingBiddingCount = new AtomicInteger();
    private final AtomicBoolean isExpectFinished = new AtomicBoolean();
    /**
     * Index in adExpects of the next expect ad not yet started; everything before it has been
     * started.
     */
    private final AtomicInteger nextExpectIndex = new AtomicInteger();
    private final AtomicInteger loadingExpectCount = new AtomicInteger();
    private final AtomicInteger nextCommonIndex = new AtomicInteger();
    /**
     * Holds checkAllAdFinished off while the common-ad chain is still running, because common ads
     * are not counted in the loading counters.
     */
    private final AtomicBoolean isCommonLoading = new AtomicBoolean();
    /**
     * Starts true. checkAllAdFinished flips it once, so its cleanup runs a single time, and
     * destroy() waits for that flip.
     */
    private final AtomicBoolean isAdLoading = new AtomicBoolean(true);
    private final AdLoadInfo adLoadInfo = new AdLoadInfo();
    private final List<AdBidding> adBiddings = new ArrayList<>();
    private final List<AdBidding> successedAdBiddings = new ArrayList<>();
    private final List<AdBidding> adExpects = new ArrayList<>();
    /**
     * Expect ads started but not yet reported or timed out; its first element is the benchmark
     * checkBidFinish uses to stop early.
     */
    private final List<AdBidding> loadingAdExpects = new ArrayList<>();
    private final List<AdBidding> successedAdExpects = new ArrayList<>();
    /**
     * Expect ads to destroy during cleanup: failed loads and ads that could not be cached.
     */
    private final List<AdBidding> invalidAdExpects = new ArrayList<>();
    private final List<AdBidding> adCommons = new ArrayList<>();
    protected final FragmentActivity fragmentActivity;
    protected final BiddingAdCachedManager biddingAdCachedManager;
    protected final BiddingAdCachedManager globalBiddingAdCachedManager;
    protected final AdBiddingSlot adBiddingSlot;
    /**
     * Set only in loadBidFinish to the final winner. It is used for the stats upload, passed to
     * common ads, and excluded from expose and click forwarding.
     */
    private AdBidding highestAdBidding; //服务器统计用
    /**
     * Running best valid ad during the round; it can change many times before loadBidFinish
     * settles it.
     */
    private AdBidding currentHighestAdBidding;
    /**
     * The ad handed to onLoadAdSuccess; cleanup skips it and destroy() releases it.
     */
    private AdBidding successedAdBidding;

    public AdBiddingManager(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager, BiddingAdCachedManager globalBiddingAdCachedManager, AdBiddingSlot adBiddingSlot) {
        this.fragmentActivity = fragmentActivity;
        this.biddingAdCachedManager = biddingAdCachedManager;
        this.globalBiddingAdCachedManager = globalBiddingAdCachedManager;
        this.adBiddingSlot = adBiddingSlot;
        // Tags the upload record with the slot id before any load starts.
        adLoadInfo.biddingId = adBiddingSlot.Id;
        // The observer only clears isForeground; it does not stop loads already running.
        fragmentActivity.getLifecycle().addObserver(new DefaultLifecycleObserver() {

           @Override
           public void onDestroy(LifecycleOwner owner) {
               isForeground.set(false);
           }
       });
    }

    /**
     * A load may start only while the page is alive, this manager is not destroyed and ads are not
     * shielded.
     */
    private boolean canLoad() {
        return isForeground.get() && isNotDestroy.get() && !operatorInfo.isShieldAd();
    }

    public void onNetworkAvailable() {

    }

    public void pause() {

    }

    public void resume() {

    }

    /**
     * Picks a thread for the round. Example: the pool holds 8 threads, there are 3 bidding slots
     * and RequestCount is 2. The first thread is removed and becomes biddingThread. threadCount is
     * 5 and existCount is 7, so the first 5 threads move to cachedThreads and are cleared from the
     * pool, leaving 2. If 1 to 5 threads remain, the whole pool list becomes cachedThreads and the
     * pool is replaced by an empty list. Further threads are created on demand by getCachedThread.
     */
    public void loadAd() {
        final HandlerThread hdThread;
        if (coreThreads.isEmpty()) {
            hdThread = new HandlerThread("adBidding");
            hdThread.start();
        } else {
            hdThread = coreThreads.remove(0);
            int threadCount = adBiddingSlot.biddingAdSlots.size() + adBiddingSlot.RequestCount;
            int existCount = coreThreads.size();
            if (existCount > threadCount) {
                List<HandlerThread> threads = coreThreads.subList(0, threadCount);
                cachedThreads = new ArrayList<>(threads);
                threads.clear();
            } else if (existCount > 0) {
                cachedThreads = coreThreads;
                coreThreads = new ArrayList<>();
            }
        }
        biddingThread = hdThread;
        biddingHandler = new Handler(hdThread.getLooper());
        // Everything from building the ads onward runs on biddingThread's looper.
        biddingHandler.post(new Runnable() {
            @Override
            public void run() {
                // Slots for which getAdBidding returns null are skipped, so adBiddings can be
                // shorter than biddingAdSlots.
                for (int i = 0; i < adBiddingSlot.biddingAdSlots.size(); i++) {
                    AdBidding adBidding = getAdBidding(adBiddingSlot.biddingAdSlots.get(i));
                    if (adBidding != null) {
                        adBiddings.add(adBidding);
                    }
                }
                for (int i = 0; i < adBiddingSlot.expectAdSlots.size(); i++) {
                    AdBidding adBidding = getAdBidding(adBiddingSlot.expectAdSlots.get(i));
                    if (adBidding != null) {
                        adExpects.add(adBidding);
                    }
                }
                adLoadInfo.date = new Date();
                // An empty list counts as already finished. If both lists are empty, the round
                // goes straight to the common chain.
                isBiddingFinished.set(adBiddings.isEmpty());
                isExpectFinished.set(adExpects.isEmpty());
                if (!isBiddingFinished.get() || !isExpectFinished.get()) {
                    isBidding.set(true);
                    loadingBiddingCount.set(adBiddings.size());
                    int loadingCount;
                    // Size of the first expect batch. With RequestType 2 it is the run of equal
                    // Ecpm from index 0, and with RequestType 3 it is the leading run of distinct
                    // Adn. Otherwise RequestCount is clamped to at least 1 and at most the list
                    // size: with 5 expects, 0 gives 1 and 8 gives 5. Each branch gives 0 when
                    // adExpects is empty.
                    if (adBiddingSlot.RequestType == 2) {
                        loadingCount = getSameEcpmExpectCount(0);
                    } else if (adBiddingSlot.RequestType == 3) {
                        loadingCount = getDifferentAdnExpectCount(0);
                    } else {
                        loadingCount = Math.min(Math.max(adBiddingSlot.RequestCount, 1), adExpects.size());
                    }
                    // The batch is recorded in loadingAdExpects and nextExpectIndex before any
                    // load starts, so its callbacks already see the index pointing past the batch.
                    for (int i = 0; i < loadingCount; i++) {
                        loadingAdExpects.add(adExpects.get(i));
                    }
                    loadingExpectCount.set(loadingCount);
                    nextExpectIndex.set(loadingCount);
                    startTime = SystemClock.elapsedRealtime();
                    for (int i = 0; i < adBiddings.size(); i++) {
                        // Each bidding ad gets the current best valid ad (null at first), the
                        // shared handler and a thread of its own.
                        adBiddings.get(i).loadAd(getValidHighestAdBidding(), biddingHandler, getCachedThread(), startTime, new OnAdBiddingListener() {

                            @Override
                            public void onLoad(HandlerThread handlerThread, AdBidding adBidding, boolean isEnd) {
                                // The thread is handed back and the counter decremented even when
                                // the round has closed, so checkAllAdFinished can still reach
                                // zero.
                                cachedThreads.add(handlerThread);
                                loadingBiddingCount.decrementAndGet();
                                if (isBidding.get()) {
                                    // The ad is added to the success list before
                                    // updateHighestAdBidding, so a rescan caused by an invalid
                                    // best already includes it.
                                    successedAdBiddings.add(adBidding);
                                    boolean isSuccess = updateHighestAdBidding(adBidding);
                                    // The bidding side finishes once every bidding ad has
                                    // reported, or earlier through onTimeout.
                                    if (loadingBiddingCount.get() <= 0) {
                                        isBiddingFinished.set(true);
                                    }
                                    checkBidFinish(isSuccess);
                                }
                                checkAllAdFinished();
                            }

                            @Override
                            public void onLoadError(HandlerThread handlerThread, AdBidding adBidding, boolean isEnd, int errorCode, String message) {
                                cachedThreads.add(handlerThread);
                                loadingBiddingCount.decrementAndGet();
                                if (isBidding.get()) {
                                    if (loadingBiddingCount.get() <= 0) {
                                        isBiddingFinished.set(true);
                                    }
                                    checkBidFinish(false);
                                }
                                checkAllAdFinished();
                            }

                            @Override
                            public void onTimeout(AdBidding adBidding) {
                                if (isBidding.get()) {
                                    isBiddingFinished.set(true);
                                    checkBidFinish(false);
                                }
                            }

                            // Exposure and click events are forwarded to the other bidding ads.
                            @Override
                            public void onExpose() {
                                highestBiddingExpose();
                            }

                            @Override
                            public void onClick() {
                                highestBiddingClick();
                            }
                        });
                    }
                    // The expect batch starts after the bidding ads. Each ad gets a new listener
                    // from getOnExpectAdListener.
                    for (int i = 0; i < loadingCount; i++) {
                        adExpects.get(i).loadAd(getValidHighestAdBidding(), biddingHandler, getCachedThread(), startTime, getOnExpectAdListener());
                    }
                } else {
                    startTime = SystemClock.elapsedRealtime();
                    loadCommonAd();
                    checkAllAdFinished();
                }
            }
        });
    }

    /**
     * Reuses a cached thread when one is available, otherwise starts a new one; every thread is
     * handed back through a listener or quit in cleanup.
     */
    private HandlerThread getCachedThread() {
        if (cachedThreads.isEmpty()) {
            HandlerThread handlerThread = new HandlerThread("adBidding");
            handlerThread.start();
            return handlerThread;
        } else {
            return cachedThreads.remove(0);
        }
    }

    /**
     * RequestType 0 gets a listener that refills the loading set one ad at a time through
     * loadNextExpect. Every other value gets one that waits until the whole group has reported,
     * then calls loadNextGroupExpect.
     */
    private OnAdBiddingListener getOnExpectAdListener() {
        if (adBiddingSlot.RequestType == 0) {
            return new OnAdBiddingListener() {

                @Override
                public void onLoad(HandlerThread handlerThread, AdBidding adBidding, boolean isEnd) {
                    cachedThreads.add(handlerThread);
                    loadingExpectCount.decrementAndGet();
                    if (isBidding.get()) {
                        successedAdExpects.add(adBidding);
                        boolean isSuccess = updateHighestAdBidding(adBidding);
                        // When the ad reports isEnd, the round is only checked for finish and no
                        // further expect ad is started.
                        if (isEnd) {
                            checkBidFinish(isSuccess);
                        } else {
                            loadingAdExpects.remove(adBidding);
                            // If the queue is used up and nothing else is loading, the expect side
                            // is done. Otherwise checkBidFinish(true) may stop early when the best
                            // ad already beats the next candidate, and only if it does not is a
                            // replacement loaded.
                            if (nextExpectIndex.get() >= adExpects.size() && loadingAdExpects.isEmpty()) {
                                isExpectFinished.set(true);
                                checkBidFinish(false);
                            } else {
                                if (!checkBidFinish(true)) {
                                    loadNextExpect();
                                }
                            }
                        }
                    } else {
                        // An ad succeeding after the round has closed is offered to a cache
                        // instead of being ranked.
                        addCachedAdBidding(adBidding);
                    }
                    checkAllAdFinished();
                }

                @Override
                public void onLoadError(HandlerThread handlerThread, AdBidding adBidding, boolean isEnd, int errorCode, String message) {
                    cachedThreads.add(handlerThread);
                    loadingExpectCount.decrementAndGet();
                    if (isBidding.get()) {
                        if (isEnd) {
                            checkBidFinish(false);
                        } else {
                            loadingAdExpects.remove(adBidding);
                            if (nextExpectIndex.get() >= adExpects.size() && loadingAdExpects.isEmpty()) {
                                isExpectFinished.set(true);
                                checkBidFinish(false);
                            } else {
                                if (!checkBidFinish(true)) {
                                    loadNextExpect();
                                }
                            }
                        }
                    }
                    // Every failed expect ad is queued for destruction, whether or not the round
                    // is still open.
                    invalidAdExpects.add(adBidding);
                    checkAllAdFinished();
                }

                @Override
                public void onTimeout(AdBidding adBidding) {
                    if (isBidding.get()) {
                        loadingAdExpects.remove(adBidding);
                        if (nextExpectIndex.get() >= adExpects.size() && loadingAdExpects.isEmpty()) {
                            isExpectFinished.set(true);
                            checkBidFinish(false);
                        } else {
                            if (!checkBidFinish(true)) {
                                loadNextExpect();
                            }
                        }
                    }
                }

                @Override
                public void onExpose() {
                    highestBiddingExpose();
                }

                @Override
                public void onClick() {
                    highestBiddingClick();
                }
            };
        }
        return new OnAdBiddingListener() {

            @Override
            public void onLoad(HandlerThread handlerThread, AdBidding adBidding, boolean isEnd) {
                cachedThreads.add(handlerThread);
                loadingExpectCount.decrementAndGet();
                if (isBidding.get()) {
                    successedAdExpects.add(adBidding);
                    boolean isSuccess = updateHighestAdBidding(adBidding);
                    if (isEnd) {
                        checkBidFinish(isSuccess);
                    } else {
                        loadingAdExpects.remove(adBidding);
                        // The next group starts only when every ad of the current group has
                        // reported. Until then checkBidFinish(true) can only end the expect side
                        // early.
                        if (loadingAdExpects.isEmpty()) {
                            if (nextExpectIndex.get() >= adExpects.size()) {
                                isExpectFinished.set(true);
                                checkBidFinish(false);
                            } else {
                                if (!checkBidFinish(true)) {
                                    loadNextGroupExpect();
                                }
                            }
                        } else {
                            checkBidFinish(true);
                        }
                    }
                } else {
                    addCachedAdBidding(adBidding);
                }
                checkAllAdFinished();
            }

            @Override
            public void onLoadError(HandlerThread handlerThread, AdBidding adBidding, boolean isEnd, int errorCode, String message) {
                cachedThreads.add(handlerThread);
                loadingExpectCount.decrementAndGet();
                if (isBidding.get()) {
                    if (isEnd) {
                        checkBidFinish(false);
                    } else {
                        loadingAdExpects.remove(adBidding);
                        if (loadingAdExpects.isEmpty()) {
                            if (nextExpectIndex.get() >= adExpects.size()) {
                                isExpectFinished.set(true);
                                checkBidFinish(false);
                            } else {
                                if (!checkBidFinish(true)) {
                                    loadNextGroupExpect();
                                }
                            }
                        } else {
                            checkBidFinish(true);
                        }
                    }
                }
                invalidAdExpects.add(adBidding);
                checkAllAdFinished();
            }

            @Override
            public void onTimeout(AdBidding adBidding) {
                if (isBidding.get()) {
                    loadingAdExpects.remove(adBidding);
                    if (loadingAdExpects.isEmpty()) {
                        if (nextExpectIndex.get() >= adExpects.size()) {
                            isExpectFinished.set(true);
                            checkBidFinish(false);
                        } else {
                            if (!checkBidFinish(true)) {
                                loadNextGroupExpect();
                            }
                        }
                    } else {
                        checkBidFinish(true);
                    }
                }
            }

            @Override
            public void onExpose() {
                highestBiddingExpose();
            }

            @Override
            public void onClick() {
                highestBiddingClick();
            }
        };
    }

    /**
     * Starts the ad at nextExpectIndex if one remains and loading is allowed. Otherwise, if
     * nothing is loading, it marks the expect side finished. If loading is blocked while others
     * are still running, it does nothing, and the last callback finishes the side.
     */
    private void loadNextExpect() {
        if (!isExpectFinished.get()) {
            int loadIndex = nextExpectIndex.get();
            if (loadIndex < adExpects.size() && canLoad()) {
                AdBidding adBidding = adExpects.get(loadIndex);
                loadingAdExpects.add(adBidding);
                loadingExpectCount.incrementAndGet();
                nextExpectIndex.incrementAndGet();
                adBidding.loadAd(getValidHighestAdBidding(), biddingHandler, getCachedThread(), startTime, getOnExpectAdListener());
            } else if (loadingAdExpects.isEmpty()) {
                isExpectFinished.set(true);
                checkBidFinish(false);
            }
        }
    }

    /**
     * Group size follows the rules in loadAd, counted from loadIndex. Example: RequestCount 3,
     * loadIndex 4 and 6 expects give min(7, 6) = 6, so the group is indices 4 and 5.
     */
    private void loadNextGroupExpect() {
        if (!isExpectFinished.get()) {
            int loadIndex = nextExpectIndex.get();
            if (loadIndex < adExpects.size() && canLoad()) {
                int loadedIndex;
                if (adBiddingSlot.RequestType == 3) {
                    loadedIndex = loadIndex + getDifferentAdnExpectCount(loadIndex);
                } else if (adBiddingSlot.RequestType == 2) {
                    loadedIndex = loadIndex + getSameEcpmExpectCount(loadIndex);
                } else {
                    loadedIndex = Math.min(loadIndex + Math.max(adBiddingSlot.RequestCount, 1), adExpects.size());
                }
                for (int i = loadIndex; i < loadedIndex; i++) {
                    loadingAdExpects.add(adExpects.get(i));
                }
                loadingExpectCount.addAndGet(loadedIndex - loadIndex);
                nextExpectIndex.set(loadedIndex);
                for (int i = loadIndex; i < loadedIndex; i++) {
                    adExpects.get(i).loadAd(getValidHighestAdBidding(), biddingHandler, getCachedThread(), startTime, getOnExpectAdListener());
                }
            } else if (loadingAdExpects.isEmpty()) {
                isExpectFinished.set(true);
                checkBidFinish(false);
            }
        }
    }

    /**
     * Length of the run of exactly equal adSlot.Ecpm starting at startIndex; it returns 0 past the
     * end. Example: Ecpm values 50, 50, 30 from index 0 give 2.
     */
    private int getSameEcpmExpectCount(int startIndex) {
        if (startIndex < adExpects.size()) {
            int count = 1;
            double lastEcpm = adExpects.get(startIndex).adSlot.Ecpm;
            for (int i = startIndex + 1; i < adExpects.size(); i++) {
                if (lastEcpm == adExpects.get(i).adSlot.Ecpm) {
                    count++;
                } else {
                    break;
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * Length of the run from startIndex before any Adn repeats, checked against every Adn already
     * in the run and not just the previous one. Example: A, B, A, C from index 0 give 2. The map
     * is used only as a set.
     */
    private int getDifferentAdnExpectCount(int startIndex) {
        if (startIndex < adExpects.size()) {
            int count = 0;
            Map<String, String> adnMap = new HashMap<>();
            for (int i = startIndex; i < adExpects.size(); i++) {
                String adn = adExpects.get(i).adSlot.Adn;
                if (adnMap.containsKey(adn)) {
                    break;
                }
                adnMap.put(adn, "");
                count++;
            }
            return count;
        }
        return 0;
    }

    /**
     * Elapsed time must strictly exceed TotalTimeout, measured in elapsedRealtime's milliseconds
     * from startTime.
     */
    private boolean isTimeout() {
        return SystemClock.elapsedRealtime() - startTime > adBiddingSlot.TotalTimeout;
    }

    /**
     * If the best ad has become invalid, this releases its preloaded images, rescans both success
     * lists for a new best and returns false. It returns true when the best is still valid or is
     * null.
     */
    private boolean checkHighestAdBidding() {
        if (currentHighestAdBidding != null && !currentHighestAdBidding.isValid()) {
            if (currentHighestAdBidding instanceof IPreloadImagesAd) {
                ((IPreloadImagesAd) currentHighestAdBidding).clearPreloadedImages();
            }
            currentHighestAdBidding = null;
            updateHighestAdBidding(successedAdBiddings);
            updateHighestAdBidding(successedAdExpects);
            return false;
        }
        return true;
    }

    private AdBidding getValidHighestAdBidding() {
        checkHighestAdBidding();
        return currentHighestAdBidding;
    }

    /**
     * Only a strictly higher eCPM replaces the best, so among ties the first one found stays. The
     * displaced best's preloaded images are cleared.
     */
    private void updateHighestAdBidding(List<AdBidding> adBiddings) {
        for (int i = 0; i < adBiddings.size(); i++) {
            AdBidding adBidding = adBiddings.get(i);
            if (adBidding.isValid()) {
                if (currentHighestAdBidding == null || currentHighestAdBidding.getEcpm() < adBidding.getEcpm()) {
                    if (currentHighestAdBidding != adBidding && currentHighestAdBidding instanceof IPreloadImagesAd) {
                        ((IPreloadImagesAd) currentHighestAdBidding).clearPreloadedImages();
                    }
                    currentHighestAdBidding = adBidding;
                }
            }
        }
    }

    /**
     * Returns true when adBidding becomes the new best, and false when it is invalid or not
     * strictly higher. It also returns true when the previous best had expired and was replaced by
     * a rescan, which has already considered adBidding.
     */
    private boolean updateHighestAdBidding(AdBidding adBidding) {
        if (checkHighestAdBidding()) {
            if (adBidding.isValid() && (currentHighestAdBidding == null || currentHighestAdBidding.getEcpm() < adBidding.getEcpm())) {
                if (currentHighestAdBidding != adBidding && currentHighestAdBidding instanceof IPreloadImagesAd) {
                    ((IPreloadImagesAd) currentHighestAdBidding).clearPreloadedImages();
                }
                currentHighestAdBidding = adBidding;
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Returns true only after loadBidFinish has run. Both sides finished closes the round if a
     * best exists or nothing is still loading; otherwise it waits. With isNotEnd and the expect
     * side open, a best whose getEcpm is at least the getCentEcpm of the first loading expect (or
     * the next queued one) ends the expect side. Example: 120 against 100 ends it. The round
     * closes only if bidding is also done. A timeout always closes the round.
     */
    private boolean checkBidFinish(boolean isNotEnd) {
        if (isBiddingFinished.get() && isExpectFinished.get()) {
            checkHighestAdBidding();
            if (currentHighestAdBidding != null || (loadingBiddingCount.get() <= 0 && loadingExpectCount.get() <= 0)) {
                loadBidFinish();
                return true;
            }
        } else if(isNotEnd && !isExpectFinished.get()) {
            checkHighestAdBidding();
            if (currentHighestAdBidding != null) {
                if (!loadingAdExpects.isEmpty()) {
                    if (currentHighestAdBidding.getEcpm() >= loadingAdExpects.get(0).adSlot.getCentEcpm()) {
                        isExpectFinished.set(true);
                        if (isBiddingFinished.get()) {
                            loadBidFinish();
                            return true;
                        }
                    }
                } else {
                    int index = nextExpectIndex.get();
                    if (index < adExpects.size() && currentHighestAdBidding.getEcpm() >= adExpects.get(index).adSlot.getCentEcpm()) {
                        isExpectFinished.set(true);
                        if (isBiddingFinished.get()) {
                            loadBidFinish();
                            return true;
                        }
                    }
                }
            }
        }
        if (isTimeout()) {
            adLoadInfo.isTimeout = true;
            loadBidFinish();
            return true;
        }
        // If the round stays open, the current best ad's images are preloaded while the page is
        // alive.
        if (isForeground.get() && isNotDestroy.get() && currentHighestAdBidding instanceof IPreloadImagesAd) {
            //预加载当前最高出价广告的图片
            ((IPreloadImagesAd) currentHighestAdBidding).preloadImages();
        }
        return false;
    }

    /**
     * Closes the round, picks the final winner, notifies every bidding ad, then either reports
     * success or falls back to the common chain.
     */
    private void loadBidFinish() {
        isBidding.set(false);
        adLoadInfo.requestTime = SystemClock.elapsedRealtime() - startTime;
        //ecpm相同时优先选择竞价广告
        if (checkHighestAdBidding() && currentHighestAdBidding != null && currentHighestAdBidding.adSlot.BiddingType == 2) {
            for (int i = 0; i < successedAdBiddings.size(); i++) {
                AdBidding adBidding = successedAdBiddings.get(i);
                if (adBidding.isValid() && currentHighestAdBidding.getEcpm() == adBidding.getEcpm()) {
                    currentHighestAdBidding = adBidding;
                    break;
                }
            }
        }
        //ecpm相同的广告按展示次数与展示比例选择
        if (currentHighestAdBidding != null && currentHighestAdBidding.adSlot.BiddingType == 2) {
            List<AdBidding> adList = new ArrayList<>();
            for (int i = 0; i < successedAdExpects.size(); i++) {
                AdBidding adBidding = successedAdExpects.get(i);
                if (adBidding.isValid() && currentHighestAdBidding.getEcpm() == adBidding.getEcpm()) {
                    adList.add(adBidding);
                }
            }
            if (adList.size() > 1) {
                double sumCount = 0;
                double sumRatio = 0;
                for (int i = 0; i < adList.size(); i++) {
                    AdBidding adBidding = adList.get(i);
                    sumCount += adBidding.adSlot.ShowedCount;
                    sumRatio += adBidding.adSlot.ShowRatio;
                }
                if (sumCount > 0 && sumRatio > 0) {
                    for (int i = 0; i < adList.size(); i++) {
                        AdBidding adBidding = adList.get(i);
                        if (adBidding.adSlot.ShowedCount * sumRatio <= adBidding.adSlot.ShowRatio * sumCount) {
                            currentHighestAdBidding = adBidding;
                            break;
                        }
                    }
                }
            }
        }
        // Starts from the winner and takes the strictly highest positive eCPM among all bidding
        // and expect ads, loaded or not, without checking validity. It is passed to the losers.
        AdBidding upLoadBidding = currentHighestAdBidding;
        //查找向服务器上传的ecpm最大广告
        for (int i = 0; i < adBiddings.size(); i++) {
            AdBidding adBidding = adBiddings.get(i);
            if (adBidding.getEcpm() > 0 && (upLoadBidding == null || upLoadBidding.getEcpm() < adBidding.getEcpm())) {
                upLoadBidding = adBidding;
            }
        }
        for (int i = 0; i < adExpects.size(); i++) {
            AdBidding adBidding = adExpects.get(i);
            if (adBidding.getEcpm() > 0 && (upLoadBidding == null || upLoadBidding.getEcpm() < adBidding.getEcpm())) {
                upLoadBidding = adBidding;
            }
        }
        // Loss reasons: with no winner, every successful bidding ad gets AD_DATA_ERROR. Otherwise
        // each non-winner gets LOW_PRICE if valid with a positive eCPM, AD_DATA_ERROR if invalid
        // with a positive eCPM, and NO_PRICE if it has no price.
        if (currentHighestAdBidding == null) {
            for (int i = 0; i < successedAdBiddings.size(); i++) {
                AdBidding adBidding = successedAdBiddings.get(i);
                adBidding.setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                if (adBidding instanceof IPreloadImagesAd) {
                    ((IPreloadImagesAd) adBidding).clearPreloadedImages();
                }
            }
        } else {
            for (int i = 0; i < successedAdBiddings.size(); i++) {
                AdBidding adBidding = successedAdBiddings.get(i);
                if (adBidding != currentHighestAdBidding) {
                    if (adBidding.getEcpm() > 0) {
                        if (adBidding.isValid()) {
                            adBidding.setBiddingLossType(BiddingLossType.LOW_PRICE);
                        } else {
                            adBidding.setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                        }
                    } else {
                        adBidding.setBiddingLossType(BiddingLossType.NO_PRICE);
                    }
                    if (adBidding instanceof IPreloadImagesAd) {
                        ((IPreloadImagesAd) adBidding).clearPreloadedImages();
                    }
                }
            }
        }
        // Every bidding ad except the winner is told of its loss, including ads that failed or
        // never reported; the winner passed may be null.
        for (int i = 0; i < adBiddings.size(); i++) {
            AdBidding adBidding = adBiddings.get(i);
            if (adBidding != currentHighestAdBidding) {
                adBidding.notifyLossBidding(currentHighestAdBidding, upLoadBidding);
            }
        }
        // Without a winner, expect ads release their images and the common chain takes over.
        if (currentHighestAdBidding == null) {
            for (int i = 0; i < successedAdExpects.size(); i++) {
                AdBidding adBidding = successedAdExpects.get(i);
                if (adBidding instanceof IPreloadImagesAd) {
                    ((IPreloadImagesAd) adBidding).clearPreloadedImages();
                }
            }
            loadCommonAd();
        } else {
            //调用竞胜接口
            if (currentHighestAdBidding.adSlot.BiddingType == 1) {
                AdBidding secondAdBidding = null;
                for (int i = 0; i < adBiddings.size(); i++) {
                    AdBidding adBidding = adBiddings.get(i);
                    if (adBidding != currentHighestAdBidding && adBidding.getEcpm() > 0
                            && adBidding.getEcpm() <= currentHighestAdBidding.getEcpm()
                            && (secondAdBidding == null || secondAdBidding.getEcpm() < adBidding.getEcpm())) {
                        secondAdBidding = adBidding;
                    }
                }
                for (int i = 0; i < adExpects.size(); i++) {
                    AdBidding adBidding = adExpects.get(i);
                    if (adBidding != currentHighestAdBidding && adBidding.getEcpm() > 0
                            && adBidding.getEcpm() <= currentHighestAdBidding.getEcpm()
                            && (secondAdBidding == null || secondAdBidding.getEcpm() < adBidding.getEcpm())) {
                        secondAdBidding = adBidding;
                    }
                }
                currentHighestAdBidding.notifyWinBidding(secondAdBidding);
            }
            // Set before loadAdSuccess, so expose and click forwarding and the upload refer to the
            // final winner.
            highestAdBidding = currentHighestAdBidding;
            highestAdBidding.adLoadInfo.isWin = true;
            if (currentHighestAdBidding.adSlot.BiddingType == 2) {
                // Counting the win feeds the ShowedCount and ShowRatio comparison above.
                currentHighestAdBidding.adSlot.ShowedCount++;
            }
            // Successful expect ads that lost are cached, or queued for destruction if caching is
            // not possible.
            for (int i = 0; i < successedAdExpects.size(); i++) {
                AdBidding adBidding = successedAdExpects.get(i);
                if (adBidding != currentHighestAdBidding) {
                    addCachedAdBidding(adBidding);
                    if (adBidding instanceof IPreloadImagesAd) {
                        ((IPreloadImagesAd) adBidding).clearPreloadedImages();
                    }
                }
            }
            loadAdSuccess(currentHighestAdBidding);
        }
    }

    /**
     * Reached from loadAd when there are no bidding or expect ads, or from loadBidFinish when
     * there is no winner. It fails right away if the round has timed out or loading is blocked,
     * and otherwise restarts the chain at index 0.
     */
    private void loadCommonAd() {
        if (isTimeout()) {
            loadAdFail();
        } else {
            if (canLoad()) {
                isCommonLoading.set(true);
                nextCommonIndex.set(0);
                loadNextCommonAd();
            } else {
                loadAdFail();
            }
        }
    }

    /**
     * Tries commonAdSlots strictly in order, one at a time. Slots with no ad are skipped by
     * recursion. The first valid loaded ad succeeds; an invalid load or an error moves on. Running
     * out of slots, timing out or being blocked ends the chain with a failure.
     */
    private void loadNextCommonAd() {
        if (isTimeout()) {
            isCommonLoading.set(false);
            loadAdFail();
        } else if (canLoad()) {
            int commonIndex = nextCommonIndex.get();
            if (commonIndex < adBiddingSlot.commonAdSlots.size()) {
                AdBidding adBidding = getAdBidding(adBiddingSlot.commonAdSlots.get(commonIndex));
                nextCommonIndex.incrementAndGet();
                if (adBidding == null) {
                    loadNextCommonAd();
                } else {
                    adCommons.add(adBidding);
                    // Common ads are recorded in adCommons for the upload and cleanup, but not in
                    // the loading counters.
                    adBidding.loadAd(highestAdBidding, biddingHandler, getCachedThread(), startTime, new OnAdBiddingListener() {

                        @Override
                        public void onLoad(HandlerThread handlerThread, AdBidding adBidding, boolean isEnd) {
                            cachedThreads.add(handlerThread);
                            if (adBidding.isValid()) {
                                isCommonLoading.set(false);
                                loadAdSuccess(adBidding);
                            } else {
                                loadNextCommonAd();
                            }
                            checkAllAdFinished();
                        }

                        @Override
                        public void onLoadError(HandlerThread handlerThread, AdBidding adBidding, boolean isEnd, int errorCode, String message) {
                            cachedThreads.add(handlerThread);
                            loadNextCommonAd();
                            checkAllAdFinished();
                        }

                        @Override
                        public void onTimeout(AdBidding adBidding) {

                        }

                        @Override
                        public void onExpose() {

                        }

                        @Override
                        public void onClick() {

                        }
                    });
                }
            } else {
                isCommonLoading.set(false);
                loadAdFail();
            }
        } else {
            isCommonLoading.set(false);
            loadAdFail();
        }
    }

    /**
     * Valid ads with a request go to the global cache when allowed and a global manager exists,
     * otherwise to the page cache while the page is alive. Anything else is queued for destruction
     * in cleanup. The global cache is not gated by isForeground.
     */
    private void addCachedAdBidding(AdBidding adBidding) {
        if (adBidding.isValid()) {
            AdRequest adRequest = adBidding.getAdRequest();
            if (adRequest != null) {
                if (adRequest.canGlobalCached() && globalBiddingAdCachedManager != null) {
                    globalBiddingAdCachedManager.addCachedAd(adRequest);
                } else if (isForeground.get() && biddingAdCachedManager != null) {
                    biddingAdCachedManager.addCachedAd(adRequest);
                } else {
                    invalidAdExpects.add(adBidding);
                }
            } else {
                invalidAdExpects.add(adBidding);
            }
        } else {
            invalidAdExpects.add(adBidding);
        }
    }

    /**
     * Because || short-circuits, isAdLoading is cleared only once no bidding, expect or common
     * load is pending, so the rest runs exactly once per round.
     */
    private void checkAllAdFinished() {
        if (loadingBiddingCount.get() > 0 || loadingExpectCount.get() > 0 || isCommonLoading.get() || !isAdLoading.getAndSet(false)) {
            return;
        }
        // The upload is sent only when the setting equals 1. The winner's ecpm is divided by
        // 100.0, so 250 becomes 2.5. Only slot records whose canUpload is true are sent, and the
        // response is ignored.
        if (operatorInfo.getDetectSetting().IsUploadAdLoadInfo == 1) {
            if (highestAdBidding == null) {
                adLoadInfo.isFill = false;
            } else {
                adLoadInfo.isFill = true;
                adLoadInfo.ecpm = highestAdBidding.ecpm / 100.0;
            }
            adLoadInfo.adLoadInfos = new ArrayList<>();
            for (int i = 0; i < adBiddings.size(); i++) {
                AdSlotLoadInfo adSlotLoadInfo = adBiddings.get(i).adLoadInfo;
                if (adSlotLoadInfo.canUpload()) {
                    adLoadInfo.adLoadInfos.add(adSlotLoadInfo);
                }
            }
            for (int i = 0; i < adExpects.size(); i++) {
                AdSlotLoadInfo adSlotLoadInfo = adExpects.get(i).adLoadInfo;
                if (adSlotLoadInfo.canUpload()) {
                    adLoadInfo.adLoadInfos.add(adSlotLoadInfo);
                }
            }
            for (int i = 0; i < adCommons.size(); i++) {
                AdSlotLoadInfo adSlotLoadInfo = adCommons.get(i).adLoadInfo;
                if (adSlotLoadInfo.canUpload()) {
                    adLoadInfo.adLoadInfos.add(adSlotLoadInfo);
                }
            }
            HttpRequest request = new HttpRequest("http://api.example/api/AdLoadInfo/Add");
            request.json = JsonManager.toJson(new DataRequest(adLoadInfo, false));
            new HttpTask(request, new OnHttpCompleteListener() {

                @Override
                public void onComplete(boolean isSuccess, DataResponse<String> dataResponse, Map<String, Cookie> map) {

                }
            }).execute();
        }
        // The round's own thread joins the cached list once; nulling the field prevents adding it
        // twice.
        HandlerThread hdThread = biddingThread;
        if (hdThread != null) {
            biddingThread = null;
            cachedThreads.add(hdThread);
        }
        // Rebalances the pool on the UI thread. Example: pool 10 and 5 cached give requestCount 2,
        // so 2 threads join the pool and 3 are quit. A full pool quits every cached thread.
        ThreadUtils.runOnUIThreadFromThread(new Runnable() {
            @Override
            public void run() {
                int requestCount = coreCount - coreThreads.size();
                if (requestCount > 0) {
                    int existCount = cachedThreads.size();
                    if (existCount > requestCount) {
                        coreThreads.addAll(cachedThreads.subList(0, requestCount));
                        stopThreads(cachedThreads.subList(requestCount, existCount));
                    } else {
                        coreThreads.addAll(cachedThreads);
                    }
                } else {
                    stopThreads(cachedThreads);
                }
                cachedThreads.clear();
                // Bidding and common ads other than the reported winner are destroyed, along with
                // invalid expects. Cached expect ads are left alone because the cache now holds
                // them.
                for (int i = 0; i < adBiddings.size(); i++) {
                    AdBidding adBidding = adBiddings.get(i);
                    if (adBidding != successedAdBidding)  {
                        adBidding.destroy();
                    }
                }
                for (int i = 0; i < invalidAdExpects.size(); i++) {
                    invalidAdExpects.get(i).destroy();
                }
                for (int i = 0; i < adCommons.size(); i++) {
                    AdBidding adBidding = adCommons.get(i);
                    if (adBidding != successedAdBidding)  {
                        adBidding.destroy();
                    }
                }
                // If the page or manager went away during the round, destroy() is run now that
                // isAdLoading is false.
                if (!isForeground.get() || !isNotDestroy.get()) {
                    destroy();
                }
            }
        });
    }

    /**
     * Each thread is quit on its own, so an exception from one does not stop the others.
     */
    private void stopThreads(List<HandlerThread> handlerThreads) {
        for (int i = 0; i < handlerThreads.size(); i++) {
            HandlerThread handlerThread = handlerThreads.get(i);
            try {
                handlerThread.quitSafely();
            } catch (Throwable ignored){}
        }
    }

    /**
     * If the page is gone or the manager is destroyed, a BiddingType 2 winner is cached and
     * failure is reported. Otherwise successedAdBidding is set before the post, so cleanup already
     * skips it.
     */
    private void loadAdSuccess(final AdBidding adBidding) {
        if (!isForeground.get() || !isNotDestroy.get()) {
            if (adBidding.adSlot.BiddingType == 2) {
                addCachedAdBidding(adBidding);
                if (adBidding instanceof IPreloadImagesAd) {
                    ((IPreloadImagesAd) adBidding).clearPreloadedImages();
                }
            }
            loadAdFail();
            return;
        }
        successedAdBidding = adBidding;
        ThreadUtils.runOnUIThreadFromThread(new Runnable() {
            @Override
            public void run() {
                onLoadAdSuccess(adBidding);
            }
        });
    }

    /**
     * Failure is always delivered through ThreadUtils.runOnUIThreadFromThread, like success.
     */
    private void loadAdFail() {
        ThreadUtils.runOnUIThreadFromThread(new Runnable() {
            @Override
            public void run() {
                onLoadAdFail();
            }
        });
    }

    /**
     * Tells every bidding ad except the winner that the winner was exposed; it does nothing before
     * a winner exists.
     */
    private void highestBiddingExpose() {
        if (highestAdBidding != null) {
            for (int i = 0; i < adBiddings.size(); i++) {
                AdBidding adBidding = adBiddings.get(i);
                if (adBidding != highestAdBidding) {
                    adBidding.notifyHighestBiddingExpose();
                }
            }
        }
    }

    /**
     * Same forwarding as highestBiddingExpose, for clicks.
     */
    private void highestBiddingClick() {
        if (highestAdBidding != null) {
            for (int i = 0; i < adBiddings.size(); i++) {
                AdBidding adBidding = adBiddings.get(i);
                if (adBidding != highestAdBidding) {
                    adBidding.notifyHighestBiddingClick();
                }
            }
        }
    }

    /**
     * Returning null skips that slot in every list.
     */
    protected abstract AdBidding getAdBidding(AdSlot adSlot);

    protected abstract void onLoadAdSuccess(AdBidding adBidding);

    protected abstract void onLoadAdFail();

    /**
     * Blocks further loads. The winner is released only after round cleanup has run; if loading is
     * still under way, checkAllAdFinished calls this again at its end.
     */
    public void destroy() {
        isNotDestroy.set(false);
        if (!isAdLoading.get()) {
            if (canDestroy) {
                canDestroy = false;
                if (successedAdBidding != null) {
                    successedAdBidding.destroy();
                }
            }
        }
    }
}
