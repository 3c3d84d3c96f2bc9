/*
 * Shows one small ad inside a host layout within a scroll view, taking a preloaded bidding result
 * from an optional cache when one is ready and otherwise running a fresh bidding load. A load runs
 * loadAd, then loadExpressAd once the base class is initialised, then initAd, loadCacheAd,
 * loadBiddingAd or showBiddingAd, and finally addAd. Express results render themselves, while
 * native results are drawn into a small video, single-image or multi-image view. Most paths end in
 * loadFinished plus the caller's optional listener, and constructors hook resume, pause and
 * destroy to the host lifecycle. Carousel reloads use the configured intervals and run only while
 * the host layout is shown.
 */
package com.image.detect.model.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.bidding.AdBidding;
import com.image.detect.model.ad.bidding.AdBiddingManager;
import com.image.detect.model.ad.bidding.AdImage;
import com.image.detect.model.ad.bidding.ExpressAdBidding;
import com.image.detect.model.ad.bidding.ExpressAdBiddingManager;
import com.image.detect.model.ad.bidding.NativeAdBidding;
import com.image.detect.model.ad.bidding.OnAdListener;
import com.image.detect.model.ad.bidding.OnExpressAdInteractionListener;
import com.image.detect.model.ad.bidding.OnNativeAdInteractionListener;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.cache.ExpressAdCacheManager;
import com.image.detect.model.ad.render.AdView;
import com.image.detect.model.ad.render.SmallImageAdView;
import com.image.detect.model.ad.render.SmallImagesAdView;
import com.image.detect.model.ad.render.SmallVideoAdView;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.ExtendScrollView;

import java.util.List;

public class ExpressAdManager extends ScrollAdManager {

    /**
     * Bidding cache handed to each fresh ExpressAdBiddingManager built in loadBiddingAd.
     */
    private BiddingAdCachedManager biddingAdCachedManager;
    /**
     * Optional cache of whole bidding managers; when null every load bids afresh and nothing is
     * parked for later.
     */
    private ExpressAdCacheManager expressAdCacheManager;
    /**
     * Picks which divider lines appear once an ad is shown; any value other than all, top or
     * bottom shows none.
     */
    private AdBorderType borderType;
    /**
     * Divider above the ad, taken from the inflated layout; setMargin sets its height.
     */
    private View topLine;
    private View bottomLine;
    /**
     * Container for the rendered ad view; addAd empties it first so it holds at most one ad view.
     */
    private LinearLayout adView;
    /**
     * Pending one-shot layout listener from loadDelayAd, kept so it can be removed before it
     * fires.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onDelayLayoutListener;
    /**
     * Host layout; its isShown result gates both loading and carousel.
     */
    private LinearLayout adLayout;

    /**
     * Builds without an express-ad cache, so each load bids afresh.
     */
    public ExpressAdManager(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, AdBorderType borderType, LinearLayout adLayout, ExtendScrollView rootLayout) {
        this(activity, biddingAdCachedManager, null, borderType, adLayout, rootLayout);
    }

    public ExpressAdManager(Fragment fragment, BiddingAdCachedManager biddingAdCachedManager, AdBorderType borderType, LinearLayout adLayout, ExtendScrollView rootLayout) {
        this(fragment, biddingAdCachedManager, null, borderType, adLayout, rootLayout);
    }

    public ExpressAdManager(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, AdBorderType borderType, int margin, LinearLayout adLayout, ExtendScrollView rootLayout) {
        this(activity, biddingAdCachedManager, null, borderType, margin, adLayout, rootLayout);
    }

    public ExpressAdManager(Fragment fragment, BiddingAdCachedManager biddingAdCachedManager, AdBorderType borderType, int margin, LinearLayout adLayout, ExtendScrollView rootLayout) {
        this(fragment, biddingAdCachedManager, null, borderType, margin, adLayout, rootLayout);
    }

    public ExpressAdManager(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, ExpressAdCacheManager expressAdCacheManager, AdBorderType borderType, LinearLayout adLayout, ExtendScrollView rootLayout) {
        // The last base-class argument is the configured ExpressSmallValidHieght converted from dp
        // to pixels.
        super(activity, adLayout, rootLayout, ConfigManager.convertDpToPx(activity, OperatorInfo.getInstance().getAdBiddingApi().ExpressSmallValidHieght));
        init(activity, biddingAdCachedManager, expressAdCacheManager, borderType, adLayout);
        // Ties resume(true), pause() and destroy() to the activity lifecycle, so callers need not
        // forward those events.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                resume(true);
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                pause();
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                destroy();
            }
        });
    }

    public ExpressAdManager(Fragment fragment, BiddingAdCachedManager biddingAdCachedManager, ExpressAdCacheManager expressAdCacheManager, AdBorderType borderType, LinearLayout adLayout, ExtendScrollView rootLayout) {
        // fragment.getActivity() must already be non-null here, so the fragment has to be attached
        // at construction.
        super(fragment.getActivity(), adLayout, rootLayout, ConfigManager.convertDpToPx(fragment.getActivity(), OperatorInfo.getInstance().getAdBiddingApi().ExpressSmallValidHieght));
        init(fragment.getActivity(), biddingAdCachedManager, expressAdCacheManager, borderType, adLayout);
        // Observes the fragment's own lifecycle, not its activity's, so pause and destroy follow
        // the fragment.
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                resume(true);
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                pause();
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                destroy();
            }
        });
    }

    public ExpressAdManager(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, ExpressAdCacheManager expressAdCacheManager, AdBorderType borderType, int margin, LinearLayout adLayout, ExtendScrollView rootLayout) {
        this(activity, biddingAdCachedManager, expressAdCacheManager, borderType, adLayout, rootLayout);
        // Runs after the delegated constructor because setMargin needs topLine and bottomLine,
        // which init looks up.
        setMargin(margin);
    }

    public ExpressAdManager(Fragment fragment, BiddingAdCachedManager biddingAdCachedManager, ExpressAdCacheManager expressAdCacheManager, AdBorderType borderType, int margin, LinearLayout adLayout, ExtendScrollView rootLayout) {
        this(fragment, biddingAdCachedManager, expressAdCacheManager, borderType, adLayout, rootLayout);
        setMargin(margin);
    }

    private void init(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, ExpressAdCacheManager expressAdCacheManager, AdBorderType borderType, LinearLayout adLayout) {
        this.biddingAdCachedManager = biddingAdCachedManager;
        this.expressAdCacheManager = expressAdCacheManager;
        this.borderType = borderType;
        this.adLayout = adLayout;
        // Inflated without a parent and then added with width -1 (MATCH_PARENT) and height -2
        // (WRAP_CONTENT).
        View view_ad = LayoutInflater.from(activity).inflate(R.layout.view_ad_express, null);
        adLayout.addView(view_ad, new LinearLayout.LayoutParams(-1, -2));
        adView = view_ad.findViewById(R.id.view_express_ad);
        topLine = view_ad.findViewById(R.id.view_express_ad_top_line);
        bottomLine = view_ad.findViewById(R.id.view_express_ad_bottom_line);
    }

    /**
     * The value becomes the raw LayoutParams height of both dividers, so callers must pass pixels;
     * a margin of 12 gives each line a height of 12 px.
     */
    private void setMargin(int densityHeight) {
        ViewGroup.LayoutParams layoutParams = topLine.getLayoutParams();
        layoutParams.height = densityHeight;
        topLine.setLayoutParams(layoutParams);

        layoutParams = bottomLine.getLayoutParams();
        layoutParams.height = densityHeight;
        bottomLine.setLayoutParams(layoutParams);
    }

    @Override
    protected boolean canCarousel() {
        // Blocks carousel rotation while the host layout or any ancestor is hidden or detached,
        // even if the base class would allow it.
        return super.canCarousel() && adLayout.isShown();
    }

    @Override
    protected long getShowCarouselInterval() {
        return operatorInfo.getAdBiddingApi().ExpressShowCarouselInterval;
    }

    @Override
    protected long getClickCarouselInterval() {
        return operatorInfo.getAdBiddingApi().ExpressClickCarouselInterval;
    }

    @Override
    protected void onCarouselAd() {
        // Carousel reloads pass isCarousel true and have no caller waiting, so no listener is
        // sent.
        loadAd(true, null);
    }

    private void clearOnDelayLayoutListener() {
        // Clearing the field after removal makes repeated calls harmless.
        if (onDelayLayoutListener != null) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(onDelayLayoutListener);
            onDelayLayoutListener = null;
        }
    }

    @Override
    public void clear() {
        super.clear();
        // The pending delay listener is removed only while foreground; in the background it stays
        // registered.
        if (isForeground) {
            clearOnDelayLayoutListener();
        }
    }

    public void onNetworkAvailable() {
        // Resumes without the flag the lifecycle path uses, tells the current bidding manager
        // about the network, then starts a normal load.
        resume(false);
        if (adBiddingManager != null) {
            adBiddingManager.onNetworkAvailable();
        }
        loadAd();
    }

    public void onNetworkAvailable(final OnActionListener onLoadedListener) {
        resume(false);
        if (adBiddingManager != null) {
            adBiddingManager.onNetworkAvailable();
        }
        loadAd(false, onLoadedListener);
    }

    @Override
    protected boolean canLoadAd(boolean isCarousel) {
        return super.canLoadAd(isCarousel) && adLayout.isShown();
    }

    public void loadAd() {
        loadAd(false, null);
    }

    public void loadAd(final OnActionListener onLoadedListener) {
        loadAd(false, onLoadedListener);
    }

    /**
     * If the base class is not yet initialised the whole decision waits for its init callback;
     * when isLoadVisible is false nothing loads, but the listener is still sent so the caller is
     * not left waiting.
     */
    private void loadAd(final boolean isCarousel, final OnActionListener onLoadedListener) {
        if (isInited()) {
            if (isLoadVisible) {
                loadExpressAd(isCarousel, onLoadedListener);
            } else {
                sendOnLoadedListener(onLoadedListener);
            }
        } else {
            setOnInitListener(new OnActionListener() {
                @Override
                public void onAction() {
                    if (isLoadVisible) {
                        loadExpressAd(isCarousel, onLoadedListener);
                    } else {
                        sendOnLoadedListener(onLoadedListener);
                    }
                }
            });
        }
    }

    public void loadDelayAd() {
        loadDelayAd(null);
    }

    /**
     * Replaces any earlier pending delay so only one delayed load is queued.
     */
    public void loadDelayAd(final OnActionListener onLoadedListener) {
        clearOnDelayLayoutListener();
        onDelayLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes where the root is still 0 px tall are skipped; the first pass
                // with, for example, 800 px removes the listener and then loads, so later passes
                // cannot load again.
                if (rootLayout.getHeight() > 0) {
                    clearOnDelayLayoutListener();
                    loadAd(false, onLoadedListener);
                }
            }
        };
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(onDelayLayoutListener);
    }

    /**
     * Scroll-triggered loads are plain loads with no listener.
     */
    @Override
    protected void onLoadScrollAd() {
        loadExpressAd(false, null);
    }

    private void loadExpressAd(final boolean isCarousel, final OnActionListener onLoadedListener) {
        // An immediate load supersedes any pending delayed load.
        clearOnDelayLayoutListener();
        if (canLoadAd(isCarousel)) {
            // Marks loading, stops the carousel and turns off scroll-load checks before the
            // asynchronous init, so none of them starts a second load meanwhile.
            isLoading = true;
            stopCarousel();
            canLoadScrollAd = false;
            canCheckLoadScrollAd = false;
            initAd(new OnActionListener() {
                @Override
                public void onAction() {
                    // The init listener is dropped before loading so it cannot start the load a
                    // second time.
                    clearOnAdInitListener();
                    loadCacheAd(onLoadedListener);
                }
            });
        } else {
            // A refused load still reports through the listener, with whatever isSuccessed
            // currently holds.
            sendOnLoadedListener(onLoadedListener);
        }
    }

    private void loadCacheAd(final OnActionListener onLoadedListener) {
        // In the background this does nothing, and the listener is never called.
        if (isForeground) {
            if (isVisible && !operatorInfo.isShieldAd()) {
                if (expressAdCacheManager == null) {
                    loadBiddingAd(onLoadedListener);
                } else {
                    // The cached manager is taken out of the cache; if showing it fails, the retry
                    // hook calls this method again, so cached ads are tried one by one until the
                    // cache is empty and a fresh bid starts.
                    ExpressAdBiddingManager biddingManager = expressAdCacheManager.getAndRemoveBiddingAd();
                    if (biddingManager == null) {
                        loadBiddingAd(onLoadedListener);
                    } else {
                        setAdBiddingManager(biddingManager);
                        showBiddingAd(biddingManager, onLoadedListener, new OnActionListener() {
                            @Override
                            public void onAction() {
                                loadCacheAd(onLoadedListener);
                            }
                        });
                    }
                }
            } else {
                // Hidden or shielded: reports failure without loading.
                loadFinished(false, onLoadedListener);
            }
        }
    }

    private void loadBiddingAd(final OnActionListener onLoadedListener) {
        if (isForeground) {
            FragmentActivity activity = this.activity.get();
            // If the activity reference has been cleared this returns silently and the listener is
            // not called.
            if (activity == null) {
                return;
            }
            if (isVisible && !operatorInfo.isShieldAd()) {
                final ExpressAdBiddingManager expressAdBiddingManager = new ExpressAdBiddingManager(activity, biddingAdCachedManager, operatorInfo.getAdSlotManager().getExpressSmallSlot());
                setAdBiddingManager(expressAdBiddingManager);
                expressAdBiddingManager.setOnAdListener(new OnAdListener<AdBidding>() {
                    @Override
                    public void onError() {
                        // Results arrive asynchronously, so foreground is checked again before
                        // acting.
                        if (ExpressAdManager.this.isForeground) {
                            loadFinished(false, onLoadedListener);
                        }
                    }

                    @Override
                    public void onLoad(AdBidding expressAdBidding) {
                        if (ExpressAdManager.this.isForeground) {
                            if (expressAdCacheManager == null) {
                                // Shielding may have been turned on during the bid, so it is
                                // checked again before showing.
                                if (operatorInfo.isShieldAd()) {
                                    loadFinished(false, onLoadedListener);
                                } else {
                                    showBiddingAd(expressAdBiddingManager, onLoadedListener, new OnActionListener() {
                                        @Override
                                        public void onAction() {
                                            if (ExpressAdManager.this.isForeground) {
                                                loadFinished(false, onLoadedListener);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // With a cache, a result that is no longer on screen is parked
                                // instead of being shown out of view.
                                if (ExpressAdManager.this.isVisible && isAdLayoutVisible()) {
                                    showBiddingAd(expressAdBiddingManager, onLoadedListener, new OnActionListener() {
                                        @Override
                                        public void onAction() {
                                            if (ExpressAdManager.this.isForeground) {
                                                loadFinished(false, onLoadedListener);
                                            }
                                        }
                                    });
                                } else {
                                    // Not visible: keep the loaded ad in the cache for later
                                    if (expressAdBidding.isValid()) {
                                        // Drops this manager from the temp and current fields
                                        // before caching, so afterwards only the cache holds it.
                                        if (tempAdBiddingManager == expressAdBiddingManager) {
                                            tempAdBiddingManager = null;
                                        }
                                        if (adBiddingManager == expressAdBiddingManager) {
                                            adBiddingManager = null;
                                        }
                                        expressAdCacheManager.addBiddingAd(expressAdBiddingManager);
                                    }
                                    // An invalid result is simply dropped; either way this load
                                    // reports failure.
                                    loadFinished(false, onLoadedListener);
                                }
                            }
                        }
                    }
                });
                expressAdBiddingManager.loadAd();
            } else {
                loadFinished(false, onLoadedListener);
            }
        }
    }

    /**
     * onFailListener is the retry hook: for cached ads it tries the next cached one, for fresh
     * bids it reports failure. A cleared activity returns without calling either listener.
     */
    private void showBiddingAd(final ExpressAdBiddingManager ad, final OnActionListener onLoadedListener, final OnActionListener onFailListener) {
        FragmentActivity activity = this.activity.get();
        if (activity == null) {
            return;
        }
        final AdBidding expressAdBidding = ad.getExpressAdBidding();
        // A missing or expired result goes straight to the retry hook.
        if (expressAdBidding == null || !expressAdBidding.isValid()) {
            onFailListener.onAction();
        } else {
            if (expressAdBidding instanceof ExpressAdBidding) {
                final ExpressAdBidding expressAd = (ExpressAdBidding) expressAdBidding;
                // The listener is set before render because the outcome only arrives through these
                // callbacks.
                expressAd.setOnExpressAdInteractionListener(new OnExpressAdInteractionListener() {
                    @Override
                    public void onRenderFail(int code, String message) {
                        onFailListener.onAction();
                    }

                    @Override
                    public void onRenderSuccess(View renderView) {
                        // A render finishing in the background is not added to the layout.
                        if (ExpressAdManager.this.isForeground) {
                            addAd(renderView, ad, expressAd);
                        }
                    }

                    @Override
                    public void onShowError(int code, String message) {
                        // The partly shown view is cleared only in the foreground, but the retry
                        // hook runs either way.
                        if (ExpressAdManager.this.isForeground) {
                            clearViewBeforeFinish();
                        }
                        onFailListener.onAction();
                    }

                    @Override
                    public void onExpose() {
                        // Success is reported on exposure, not on render success, so the listener
                        // waits until the ad is actually shown.
                        loadFinished(true, onLoadedListener);
                    }

                    @Override
                    public void onClick() {
                        setClicked(true);
                    }

                    @Override
                    public void onClose() {
                        close();
                    }
                });
                expressAd.render();
            } else if (expressAdBidding instanceof NativeAdBidding) {
                final NativeAdBidding nativeAd = (NativeAdBidding) expressAdBidding;
                // Label falls back from description to title to name when the earlier one is
                // blank.
                String text = nativeAd.getDesc();
                if (Validation.isBlank(text)) {
                    text = nativeAd.getTitle();
                    if (Validation.isBlank(text)) {
                        text = nativeAd.getName();
                    }
                }
                AdView nativeAdView;
                // Video uses SmallVideoAdView; otherwise no images gives SmallImageAdView with a
                // null image, two or more (for example 3) give SmallImagesAdView, and exactly one
                // gives SmallImageAdView with that image.
                if (nativeAd.isVideo()) {
                    nativeAdView = new SmallVideoAdView(activity, nativeAd.getVideoWidth(), nativeAd.getVideoHeight(), text, nativeAd.getCreativeText(), nativeAd.getLogo(), nativeAd.getAppInfo());
                } else {
                    List<AdImage> imageList = nativeAd.getOptimalImages();
                    if (imageList == null || imageList.isEmpty()) {
                        nativeAdView = new SmallImageAdView(activity, null, text, nativeAd.getCreativeText(), nativeAd.getLogo(), nativeAd.getAppInfo());
                    } else if (imageList.size() > 1) {
                        nativeAdView = new SmallImagesAdView(activity, imageList, text, nativeAd.getCreativeText(), nativeAd.getLogo(), nativeAd.getAppInfo());
                    } else {
                        nativeAdView = new SmallImageAdView(activity, imageList.get(0), text, nativeAd.getCreativeText(), nativeAd.getLogo(), nativeAd.getAppInfo());
                    }
                }
                nativeAd.setOnNativeAdInteractionListener(new OnNativeAdInteractionListener() {
                    @Override
                    public void onRenderFail() {
                        onFailListener.onAction();
                    }

                    @Override
                    public void onRenderSuccess(View renderView) {
                        if (ExpressAdManager.this.isForeground) {
                            addAd(renderView, ad, nativeAd);
                        }
                    }

                    @Override
                    public void onShowError(int code, String message) {
                        if (ExpressAdManager.this.isForeground) {
                            clearViewBeforeFinish();
                        }
                        onFailListener.onAction();
                    }

                    @Override
                    public void onExpose() {
                        loadFinished(true, onLoadedListener);
                    }

                    @Override
                    public void onClick() {
                        setClicked(true);
                    }

                    @Override
                    public void onClose() {
                        close();
                    }

                    @Override
                    public void onDownloadDialogShow() {

                    }

                    @Override
                    public void onDownloadDialogClose() {

                    }
                });
                // Registering the view drives the listener callbacks above, just as render does
                // for express ads.
                nativeAd.registerView(activity, nativeAdView);
            } else {
                // Any other AdBidding subtype counts as a failure.
                onFailListener.onAction();
            }
        }
    }

    private void loadFinished(boolean isSuccessed, OnActionListener onLoadedListener) {
        // Base state is updated first so sendOnLoadedListener reads the new isSuccessed.
        loadFinished(isSuccessed);
        sendOnLoadedListener(onLoadedListener);
    }

    private void sendOnLoadedListener(final OnActionListener onLoadedListener) {
        if (onLoadedListener == null) {
            return;
        }

        // After a success the listener waits until adView has a nonzero height, so callers can
        // measure the ad; after a failure it fires at once.
        if (this.isSuccessed) {
            if (adView.getHeight() > 0) {
                onLoadedListener.onAction();
            } else {
                adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (adView.getHeight() > 0) {
                            // Removes itself on the first pass with a height above 0, so the
                            // listener fires only once.
                            adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            onLoadedListener.onAction();
                        }
                    }
                });
            }
        } else {
            onLoadedListener.onAction();
        }
    }

    @Override
    protected void addAd(View renderView, AdBiddingManager ad, AdBidding iAd) {
        // Base bookkeeping runs first, then the old ad is removed so adView holds only the new
        // one.
        super.addAd(renderView, ad, iAd);
        clearView();
        // Detached from any previous parent because Android refuses to add a view that already has
        // one.
        ConfigManager.removeFromParent(renderView);
        adView.addView(renderView, new LinearLayout.LayoutParams(-1, -2));
    }

    @Override
    protected void updateView(boolean isShowed) {
        // Acts only on a change, so repeated calls with the same state leave the dividers alone.
        if (isShowed != this.isShowed) {
            this.isShowed = isShowed;
            if (isShowed) {
                initBorderType();
            } else {
                // Both dividers are hidden while no ad is shown, whatever the border type.
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void clearView() {
        adView.removeAllViews();
    }

    private void initBorderType() {
        // Shows dividers by border type: all shows both, top or bottom shows one, and any other
        // value, null included, shows neither.
        if (borderType == AdBorderType.all) {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } else if (borderType == AdBorderType.top) {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.GONE);
        } else if (borderType == AdBorderType.bottom) {
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }
}
