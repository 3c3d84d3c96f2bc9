/*
 * Shows one rotating banner ad inside a layout that is inflated into a caller-given parent. A load
 * goes loadAd, then initAd, then loadBiddingAd. That builds a fresh BannerAdBiddingManager whose
 * loaded result is either an express banner, rendered directly, or a native ad bound to a locally
 * built view. A successful render swaps the view in through addAd, and exposure or any failure
 * reports through the inherited loadFinished. The carousel base calls onCarouselAd to reload,
 * using intervals from the operator's bidding settings. The owning activity's or fragment's
 * lifecycle drives resume, pause and destroy.
 */
package com.image.detect.model.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.ad.bidding.AdBidding;
import com.image.detect.model.ad.bidding.AdBiddingManager;
import com.image.detect.model.ad.bidding.BannerAdBidding;
import com.image.detect.model.ad.bidding.BannerAdBiddingManager;
import com.image.detect.model.ad.bidding.NativeAdBidding;
import com.image.detect.model.ad.bidding.OnAdListener;
import com.image.detect.model.ad.bidding.OnExpressAdInteractionListener;
import com.image.detect.model.ad.bidding.OnNativeAdInteractionListener;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.render.AdView;
import com.image.detect.model.ad.render.BannerImageAdView;
import com.image.detect.model.ad.render.BannerVideoAdView;
import com.image.detect.validation.Validation;

// 横幅广告管理对象
public class BannerAdManager extends CarouselAdManager {

    /**
     * Container that holds only the current ad view.
     */
    private LinearLayout adView;
    /**
     * Cache handed to each new bidding manager.
     */
    private BiddingAdCachedManager biddingAdCachedManager;
    /**
     * Divider lines shown around the ad according to borderType.
     */
    private View topLine, bottomLine;

    /**
     * When this is none, updateView never touches the lines on show.
     */
    private AdBorderType borderType;

    public BannerAdManager(FragmentActivity activity, BiddingAdCachedManager adCachedManager, AdBorderType borderType, LinearLayout parent) {
        super(activity);

        init(activity, adCachedManager, borderType, parent);

        // Lifecycle events forward to the inherited resume, pause and destroy, so the caller needs
        // no manual calls.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                // Resumes with true here; onNetworkAvailable passes false.
                resume(true);
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                pause();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                destroy();
            }
        });
    }

    /**
     * Same as the activity constructor, but it observes the fragment's own lifecycle and takes its
     * activity for context.
     */
    public BannerAdManager(Fragment fragment, BiddingAdCachedManager adCachedManager, AdBorderType borderType, LinearLayout parent) {
        super(fragment.getActivity());

        init(fragment.getActivity(), adCachedManager, borderType, parent);

        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                resume(true);
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                pause();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                destroy();
            }
        });
    }

    // 初始化对象
    private void init(FragmentActivity activity, BiddingAdCachedManager adCachedManager, AdBorderType borderType, LinearLayout parent) {
        biddingAdCachedManager = adCachedManager; // 竞价广告缓存管理
        this.borderType = borderType; // 边框类型

        // Inflated without a root, so the parent's LayoutParams below set its size.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_ad, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        parent.addView(view, new LinearLayout.LayoutParams(-1, -2));
        adView = view.findViewById(R.id.view_ad);
        topLine = view.findViewById(R.id.view_ad_top_line);
        bottomLine = view.findViewById(R.id.view_ad_bottom_line);
    }

    /**
     * Interval between rotations after an ad is shown, read live on each call from the bidding
     * settings.
     */
    @Override
    protected long getShowCarouselInterval() {
        return operatorInfo.getAdBiddingApi().BannerShowCarouselInterval;
    }

    /**
     * Interval used after the ad was clicked, also read from the bidding settings.
     */
    @Override
    protected long getClickCarouselInterval() {
        return operatorInfo.getAdBiddingApi().BannerClickCarouselInterval;
    }

    /**
     * Carousel-triggered reloads pass true, so canLoadAd can treat them apart from explicit loads.
     */
    @Override
    protected void onCarouselAd() {
        loadAd(true); // 加载广告
    }

    // 网络可用
    public void onNetworkAvailable() {
        // Resumes first, then tells any current bidding manager, then tries a normal non-carousel
        // load.
        resume(false); // 还原
        if (adBiddingManager != null) {
            adBiddingManager.onNetworkAvailable();
        }

        loadAd(); // 加载广告
    }

    // 加载广告
    public void loadAd() {
        loadAd(false); // 加载广告
    }

    // 加载广告
    private void loadAd(boolean carouselAd) {
        // The inherited canLoadAd guard prevents overlapping loads.
        if (canLoadAd(carouselAd)) { // 可以加载广告
            // isLoading is set before the asynchronous init starts, and the carousel is stopped so
            // no rotation fires mid-load.
            isLoading = true;
            stopCarousel(); // 停止轮播

            // The callback unregisters itself before loading, so MainApplication does not keep
            // this listener after init.
            initAd(new OnActionListener() {

                @Override
                public void onAction() {
                    clearOnAdInitListener(); // 清除广告初始化监听器
                    loadBiddingAd(); // 加载竞价广告
                }
            });
        }
    }

    // 加载竟价广告
    private void loadBiddingAd() {
        // Init can finish after the screen was paused, so a late callback does nothing.
        if (!isForeground) { // 不在前台，关闭
            return;
        }
        // The inherited activity reference may return null once the screen is gone.
        FragmentActivity activity = this.activity.get();

        if (activity == null) { // 上下文为空
            return;
        }

        // A hidden banner or a shielded user ends the load at once as a failure.
        if (isVisible && !operatorInfo.isShieldAd()) { // 可见并且不屏蔽广告
            // A new bidding manager is built on every load. setAdBiddingManager destroys the
            // previous one.
            BannerAdBiddingManager bannerAdBiddingManager = new BannerAdBiddingManager(activity, biddingAdCachedManager, operatorInfo.getAdSlotManager().getBannerSlot());
            setAdBiddingManager(bannerAdBiddingManager);

            // Each callback checks isForeground, so results arriving after a pause are dropped.
            bannerAdBiddingManager.setOnAdListener(new OnAdListener<AdBidding>() {

                @Override
                public void onError() {
                    if (isForeground) {
                        loadFinished(false);
                    }
                }

                @Override
                public void onLoad(AdBidding adBidding) {
                    if (isForeground) {
                        FragmentActivity activity = BannerAdManager.this.activity.get();

                        if (activity == null) { // 上下文为空
                            return;
                        }

                        // Shielding is checked again because it can change while the bid is in
                        // flight.
                        if (operatorInfo.isShieldAd()) {
                            loadFinished(false);
                        } else {

                            if (adBidding.isValid()) {

                                // Express banner: it renders its own view, and onRenderSuccess
                                // hands that view to addAd.
                                if (adBidding instanceof BannerAdBidding) {
                                    BannerAdBidding bannerAdBidding = (BannerAdBidding) adBidding;

                                    bannerAdBidding.setOnBannerAdInteractionListener(new OnExpressAdInteractionListener() {

                                        @Override
                                        public void onRenderSuccess(View view) {
                                            if (isForeground) {
                                                addAd(view, bannerAdBiddingManager, bannerAdBidding);
                                            }
                                        }

                                        @Override
                                        public void onRenderFail(int errorCode, String errorMessage) {
                                            if (isForeground) {
                                                loadFinished(false);
                                            }
                                        }

                                        @Override
                                        public void onShowError(int errorCode, String errorMessage) {
                                            if (isForeground) {
                                                // A show error removes the ad view already added
                                                // before reporting failure.
                                                clearViewBeforeFinish(); // 完成前清除视图
                                                loadFinished(false);
                                            }
                                        }

                                        // Exposure counts as a successful finish and, unlike the
                                        // other callbacks, does not check isForeground.
                                        @Override
                                        public void onExpose() {
                                            loadFinished(true);
                                        }

                                        @Override
                                        public void onClick() {
                                            // Marks a click so the base can use the click
                                            // interval.
                                            setClicked(true);
                                        }

                                        @Override
                                        public void onClose() {
                                            close();
                                        }
                                    });

                                    // Rendering starts only after the listener is attached, so the
                                    // outcome always reaches it.
                                    bannerAdBidding.render();
                                } else if (adBidding instanceof NativeAdBidding) {
                                    NativeAdBidding nativeAdBidding = (NativeAdBidding) adBidding;
                                    // Label fallback goes desc, then title, then name. For
                                    // example, a blank desc with title "X" gives "X".
                                    String showName = nativeAdBidding.getDesc();
                                    if (Validation.isBlank(showName)) {
                                        showName = nativeAdBidding.getTitle();
                                        if (Validation.isBlank(showName)) {
                                            showName = nativeAdBidding.getName();
                                        }
                                    }
                                    // Video ads get a view sized by the video dimensions. Other
                                    // ads get an image view built from the optimal icon.
                                    AdView adView = nativeAdBidding.isVideo() ? new BannerVideoAdView(activity, nativeAdBidding.getVideoWidth(),
                                            nativeAdBidding.getVideoHeight(), showName, nativeAdBidding.getCreativeText(), nativeAdBidding.getLogo()) :
                                            new BannerImageAdView(activity, nativeAdBidding.getOptimalIcon(), showName, nativeAdBidding.getCreativeText(),
                                                    nativeAdBidding.getLogo());
                                    nativeAdBidding.setOnNativeAdInteractionListener(new OnNativeAdInteractionListener() {

                                        @Override
                                        public void onRenderSuccess(View view) {
                                            if (isForeground) {
                                                addAd(view, bannerAdBiddingManager, nativeAdBidding);
                                            }
                                        }

                                        @Override
                                        public void onRenderFail() {
                                            if (isForeground) {
                                                loadFinished(false);
                                            }
                                        }

                                        @Override
                                        public void onShowError(int errorCode, String errorMessage) {
                                            if (isForeground) {
                                                clearViewBeforeFinish(); // 完成前清除视图
                                                loadFinished(false);
                                            }
                                        }

                                        @Override
                                        public void onExpose() {
                                            loadFinished(true);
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
                                        public void onDownloadDialogClose() {

                                        }

                                        @Override
                                        public void onDownloadDialogShow() {

                                        }
                                    });

                                    // Binds the ad to the built view. Its onRenderSuccess then
                                    // delivers the view to addAd.
                                    nativeAdBidding.registerView(activity, adView);
                                } else {
                                    // Any other bidding type, or an invalid bid below, ends as a
                                    // failure.
                                    loadFinished(false);
                                }
                            } else {
                                loadFinished(false);
                            }
                        }
                    }
                }
            });

            // The listener is attached before loading starts.
            bannerAdBiddingManager.loadAd();
        } else {
            loadFinished(false);
        }
    }

    @Override
    protected void addAd(View view, AdBiddingManager adBiddingManager, AdBidding adBidding) {
        // The base handling runs first, then the old ad is removed.
        super.addAd(view, adBiddingManager, adBidding); // 添加广告

        clearView(); // 清除视图
        // A view can have only one parent, so it is detached before being added here.
        ConfigManager.removeFromParent(view); // 从父视图移除
        adView.addView(view, new LinearLayout.LayoutParams(-1, -2));
    }

    @Override
    protected void updateView(boolean isShowed) {
        // Acts only when the shown state changes. Repeated calls with the same value skip the
        // visibility updates.
        if (isShowed != this.isShowed) {
            this.isShowed = isShowed;

            if (isShowed) {
                // all shows both lines, top and bottom show one each. With none, both lines keep
                // their prior visibility when shown.
                if (borderType == AdBorderType.all) {
                    topLine.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.VISIBLE);
                } else if (borderType == AdBorderType.top) {
                    topLine.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.GONE);
                } else if (borderType == AdBorderType.bottom) {
                    topLine.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.VISIBLE);
                }
            } else {
                // Hiding always removes both lines, whatever the border type.
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void clearView() {
        // Empties the container. The inflated layout and its divider lines stay in place.
        adView.removeAllViews(); // 移除全部视图
    }
}
