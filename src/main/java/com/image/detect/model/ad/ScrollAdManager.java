/*
 * Decides when to load an ad placed inside an ExtendScrollView, from how close the slot is to the
 * visible area. On global layout it measures the content height, the slot's offset in the content
 * and the viewport height. From these it builds three nested trigger bands: exact visibility, a
 * wider scroll band and a still wider fling band, sized by ratios from the bidding API. After the
 * first measurement it listens for scroll changes and calls the subclass's onLoadScrollAd when the
 * slot enters a band. During a fling it uses the ScrollView's internal scroller, read by
 * reflection, to test where the fling will stop. Changes in exact visibility start and stop the
 * inherited carousel, and close removes all three listeners.
 */
package com.image.detect.model.ad;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.OverScroller;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnScrollChangedListener;
import com.image.detect.model.ad.api.AdBiddingApi;
import com.image.detect.view.extend.ExtendScrollView;
import com.image.detect.view.model.ScrollFlingData;

import java.lang.reflect.Field;

public abstract class ScrollAdManager extends CarouselAdManager {
    private OnActionListener onInitListener;
    private boolean isInited = false;

    /**
     * canLoadScrollAd marks a trigger that is still pending, so later scroll events repeat it.
     * canCheckLoadScrollAd allows another trigger when the slot enters a narrower band. Both reset
     * to false/true when the slot leaves the fling band.
     */
    protected boolean canLoadScrollAd = false;
    protected boolean canCheckLoadScrollAd = true;
    /**
     * The bands are nested: isLoadVisible implies isScrollLoadVisible, which implies
     * isFlingLoadVisible.
     */
    private boolean isFlingLoadVisible = false;
    private boolean isScrollLoadVisible = false;
    protected boolean isLoadVisible = false;
    /**
     * True when the slot's top equals the content height, meaning the slot is at the very end. It
     * selects AdCachedBottomScale for the scroll-up band.
     */
    private boolean isAtBottom = false;
    private int rootHeight;
    private int flingUpHeight;
    private int flingDownHeight;
    private int scrollUpHeight;
    private int scrollDownHeight;
    private int adTop;
    private int adValidHeight;
    /**
     * The value the caller asked for. adValidHeight is this value capped at maxAdValidHeight, one
     * fifth of the viewport.
     */
    private int requestedAdValidHeight;
    private int scrollHeight;
    private int maxAdValidHeight;
    protected View scrollBaseLayout;
    protected ExtendScrollView scrollLayout;
    private OverScroller overScroller;
    private boolean isOverScroller;
    private Scroller scroller;
    private boolean isScroller;
    protected View rootLayout;

    private final OnScrollChangedListener onScrollChangedListener;
    private final ViewTreeObserver.OnGlobalLayoutListener onScrollLayoutListener;
    private final ViewTreeObserver.OnGlobalLayoutListener onRootLayoutListener;

    public ScrollAdManager(FragmentActivity fragmentActivity, View scrollBaseLayout, ExtendScrollView scrollLayout, int adValidHeight) {
        super(fragmentActivity);

        this.scrollBaseLayout = scrollBaseLayout;
        this.scrollLayout = scrollLayout;
        this.adValidHeight = adValidHeight;
        this.requestedAdValidHeight = adValidHeight;
        // Reads ScrollView's private mScroller. If it is neither scroller type, or reflection
        // fails, ExtendScrollView tracks flings itself and getFlingData supplies them later.
        try {
            Field fieldScroller = ScrollView.class.getDeclaredField("mScroller");
            fieldScroller.setAccessible(true);
            Object overScroller = fieldScroller.get(scrollLayout);
            if (overScroller instanceof OverScroller) {
                this.overScroller = (OverScroller) overScroller;
                isOverScroller = true;
            } else if (overScroller instanceof Scroller) {
                this.scroller = (Scroller) overScroller;
                isScroller = true;
            } else {
                scrollLayout.setUseFling(true);
            }
        } catch (Throwable e) {
            scrollLayout.setUseFling(true);
        }
        // The content child. Its height minus the viewport height is the scroll range.
        rootLayout = scrollLayout.getChildAt(0);

        onScrollChangedListener = new OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int l, int t) {
                // The old flags are kept so that entering a band can be told apart from staying in
                // it.
                boolean oldIsFlingLoadVisible = isFlingLoadVisible;
                boolean oldIsScrollLoadVisible = isScrollLoadVisible;
                boolean oldIsLoadVisible = isLoadVisible;
                updateLoadVisible();

                if (!isFlingLoadVisible) {
                    return;
                }
                // A pending trigger fires again, and entering the fling band always triggers.
                // While still inside the fling band, entering the scroll band or the exact band
                // triggers only if canCheckLoadScrollAd is set.
                boolean isLoad = false;
                if (canLoadScrollAd) {
                    isLoad = true;
                } else if (!oldIsFlingLoadVisible) {
                    isLoad = true;
                } else if (canCheckLoadScrollAd) {
                    if (isScrollLoadVisible && !oldIsScrollLoadVisible) {
                        isLoad = true;
                    } else if (isLoadVisible && !oldIsLoadVisible) {
                        isLoad = true;
                    }
                }
                if (!isLoad) {
                    return;
                }
                canLoadScrollAd = true;
                canCheckLoadScrollAd = false;
                // If the scroller is idle, the current position decides through scrollLoadAd.
                // Mid-fling, the ad loads only if the slot would be visible where the fling stops;
                // otherwise canLoadScrollAd stays set and later events try again.
                if (isOverScroller) {
                    if (overScroller.isFinished()) {
                        scrollLoadAd(l, t);
                    } else if (isFinalVisible(overScroller.getFinalY())) {
                        loadScrollAd();
                    }
                } else if (isScroller) {
                    if (scroller.isFinished()) {
                        scrollLoadAd(l, t);
                    } else if (isFinalVisible(scroller.getFinalY())) {
                        loadScrollAd();
                    }
                } else {
                    // Null fling data means no fling is in progress.
                    ScrollFlingData flingData = scrollLayout.getFlingData();
                    if (flingData == null) {
                        scrollLoadAd(l, t);
                    } else if (isFinalVisible(calculateFinalData(flingData.startY, flingData.velocityY))) {
                        loadScrollAd();
                    }
                }
            }
        };

        // Both the scroll view and its content are observed, because a size change in either
        // alters the bands.
        onScrollLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                init();
            }
        };
        scrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(onScrollLayoutListener);
        
        onRootLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                init();
            }
        };
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(onRootLayoutListener);

        // If nothing is laid out yet, the heights are 0 and init returns until a layout pass runs.
        init();
    }

    /**
     * Adds getTop of the view and of each View ancestor up to rootView, not counting rootView
     * itself. For example, top 40 inside a parent at 300 in the root gives 340. If rootView is not
     * an ancestor, it stops at the first parent that is not a View.
     */
    public int getTopInRootView(final View view, final View rootView) {
        int top = view.getTop();
        ViewParent parent = view.getParent();
        while (parent instanceof View && parent != rootView) {// ViewRootImpl
            top += ((View) parent).getTop();
            parent = parent.getParent();
        }
        return top;
    }

    private void init() {
        boolean isInitialization = false;
        boolean isAtBottomChanged = false;
        int tempHeight = rootLayout.getHeight();
        // Only a non-zero content height that differs from the last one is re-measured.
        if (tempHeight > 0 && tempHeight != rootHeight) {
            isInitialization = true;
            rootHeight = tempHeight;
            adTop = getTopInRootView(scrollBaseLayout, rootLayout);
            boolean oldIsAtBottom = isAtBottom;
            isAtBottom = adTop == rootHeight;
            if (isAtBottom != oldIsAtBottom) {
                isAtBottomChanged = true;
            }
        }
        // The viewport height excludes padding; a change to it, or to isAtBottom, rebuilds the
        // bands.
        tempHeight = scrollLayout.getHeight() - scrollLayout.getPaddingTop() - scrollLayout.getPaddingBottom();
        if (tempHeight > 0 && (isAtBottomChanged || tempHeight != scrollHeight)) {
            isInitialization = true;
            scrollHeight = tempHeight;
            // For example, a 1000 px viewport caps the valid height at 200, so a requested 250
            // becomes 200.
            maxAdValidHeight = tempHeight / 5;
            setAdValidHeight(requestedAdValidHeight);
            AdBiddingApi adBiddingApi = operatorInfo.getAdBiddingApi();
            // Each band is the viewport height times a ratio; a ratio of 0.5 on 1000 px gives 500
            // px.
            flingDownHeight = (int) (tempHeight * adBiddingApi.AdCachedFlingDownScale);
            flingUpHeight = (int) (tempHeight * adBiddingApi.AdCachedFlingUpScale);
            scrollDownHeight = (int) (tempHeight * adBiddingApi.AdCachedScrollDownScale);
            scrollUpHeight = (int) (tempHeight * (isAtBottom ? adBiddingApi.AdCachedBottomScale : adBiddingApi.AdCachedScrollUpScale));
        }
        // Skips when nothing changed or a height is still unknown.
        if (!isInitialization || rootHeight <= 0 || scrollHeight <= 0) {
            return;
        }
        updateLoadVisible();
        // The scroll listener is added and onInitListener fires once, on the first successful
        // measurement.
        if (!isInited) {
            isInited = true;

            scrollLayout.addOnScrollChangedListener(onScrollChangedListener);

            if (onInitListener != null) {
                onInitListener.onAction();
            }
        }
    }

    /**
     * Clamps y to the range from 0 to the scroll range. For content 3000 and viewport 1000, 2500
     * becomes 2000 and -10 becomes 0. When the content is shorter than the viewport, only the
     * lower clamp applies.
     */
    private int getValidY(int y) {
        if (y < 0) {
            return 0;
        } else {
            int maxY = rootLayout.getHeight() - scrollLayout.getHeight();
            return (maxY > 0 && y > maxY) ? maxY : y;
        }
    }

    /**
     * Runs the fling on a throwaway OverScroller with the same vertical bounds to get the Y where
     * it would stop.
     */
    private int calculateFinalData(int startY, int velocityY) {
        OverScroller scroller = new OverScroller(scrollLayout.getContext());
        int contentHeight = rootLayout.getHeight();
        scroller.fling(0, startY, 0, velocityY, 0, 0,  0, getValidY(contentHeight - scrollLayout.getHeight()));
        return scroller.getFinalY();
    }

    /**
     * True when in the exact band, or when the slot's top lies inside the current viewport.
     */
    protected boolean isAdLayoutVisible() {
        if (isLoadVisible) {
            return true;
        }
        int top = getValidY(scrollLayout.getScrollY());
        return adTop >= top && adTop < top + scrollLayout.getHeight();
    }

    private void scrollLoadAd(int l, int t) {
        if (isLoadVisible) {
            loadScrollAd();
        } else if (isScrollLoadVisible) {
            // Loads when l − t and adTop − l have the same sign, with a zero second value accepted
            // on either side. For example, l=500, t=400, adTop=900 gives 100 and 400, so the ad
            // loads.
            int distance = l - t;
            int dy = adTop - l;
            if ((distance > 0 && dy >= 0) || (distance < 0 && dy <= 0)) {
                loadScrollAd();
            }
        }
    }

    /**
     * Tests the viewport at the clamped final Y. A slot ending within the last viewport height
     * only needs its top inside; otherwise its whole valid height must fit. With a valid height of
     * 0, the top must be strictly above the bottom edge.
     */
    private boolean isFinalVisible(int finalY) {
        boolean isVisible = false;
        int top = getValidY(finalY);
        if (adTop >= top) {
            int viewHeight = scrollLayout.getHeight();
            int viewBottom = top + viewHeight;
            int adBottom = adTop + adValidHeight;
            if (adBottom >= rootLayout.getHeight() - viewHeight) {
                isVisible = adTop <= viewBottom;
            } else {
                isVisible = adValidHeight == 0 ? adBottom < viewBottom : adBottom <= viewBottom;
            }
        }
        return isVisible;
    }

    /**
     * maxHeight is the scroll range, so a slot ending inside the last viewport counts once its top
     * is shown.
     */
    private boolean isLoadVisible(int minY, int maxY, int adTop, int adBottom, int maxHeight) {
        boolean isVisible = false;
        // 广告开始位置必须大于等于top
        if (adTop >= minY) {
            // 未设置有效高度或广告结束位置到达底部时，广告开始位置在可见范围内即可（含底边：页底的空广告位高度为0）
            if (adValidHeight == 0 || adBottom >= maxHeight) {
                isVisible = adTop <= maxY;
            } else {
                // 广告必须在有效距离内显示完毕，如果结束位置和底部相等可认为有效
                isVisible = adBottom <= maxY;
            }
        }
        return isVisible;
    }

    /**
     * Widens the viewport step by step: the scroll band extends it scrollDownHeight up and
     * scrollUpHeight down. The fling band extends further by the fling heights.
     */
    private void updateLoadVisible() {
        int height = scrollLayout.getHeight();
        int maxHeight = rootLayout.getHeight() - height;
        int top = getValidY(scrollLayout.getScrollY());
        int bottom = top + height;
        int adBottom = adTop + adValidHeight;
        boolean oldIsLoadVisible = isLoadVisible;

        isLoadVisible = isLoadVisible(top, bottom, adTop, adBottom, maxHeight);
        if (isLoadVisible) {
            isScrollLoadVisible = true;
            isFlingLoadVisible = true;
        } else {
            if (scrollUpHeight == 0 && scrollDownHeight == 0) {
                isScrollLoadVisible = false;
            } else {
                // top and bottom are reused, so the fling band grows from the scroll band. For
                // example, viewport 0–1000 with scrollUp 500 and flingUp 1000 gives a fling band
                // bottom of 2500.
                top = getValidY(top - scrollDownHeight);
                bottom = bottom + scrollUpHeight;
                isScrollLoadVisible = isLoadVisible(top, bottom, adTop, adBottom, maxHeight);
            }
            if (isScrollLoadVisible) {
                isFlingLoadVisible = true;
            } else {
                if (flingUpHeight == 0 && flingDownHeight == 0) {
                    isFlingLoadVisible = false;
                } else {
                    isFlingLoadVisible = isLoadVisible(getValidY(top - flingDownHeight), bottom + flingUpHeight, adTop, adBottom, maxHeight);
                }
            }
        }
        // Leaving the fling band rearms both gates, so the next entry triggers a load.
        if (!isFlingLoadVisible) {
            canLoadScrollAd = false;
            canCheckLoadScrollAd = true;
        }
        // The carousel only changes when exact visibility flips.
        if (isLoadVisible != oldIsLoadVisible) {
            if (isLoadVisible) {
                startCarousel();
            } else {
                stopCarousel();
            }
        }
    }

    abstract protected void onLoadScrollAd();

    private void loadScrollAd() {
        // Clearing both gates means the next load needs the slot to leave and re-enter the fling
        // band.
        canLoadScrollAd = false;
        canCheckLoadScrollAd = false;

        onLoadScrollAd();
    }

    @Override
    protected boolean canCarousel() {
        // The carousel runs only while the slot is in the exact band.
        return isLoadVisible && super.canCarousel();
    }

    @Override
    protected void close() {
        super.close();

        scrollLayout.removeOnScrollChangedListener(onScrollChangedListener);
        scrollLayout.getViewTreeObserver().removeOnGlobalLayoutListener(onScrollLayoutListener);
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(onRootLayoutListener);
    }

    public boolean isInited() {
        return isInited;
    }

    public void setOnInitListener(OnActionListener onInitListener) {
        this.onInitListener = onInitListener;
    }

    public void setAdValidHeight(int adValidHeight) {
        this.requestedAdValidHeight = adValidHeight;
        // Before init, maxAdValidHeight is 0, so a non-negative request is stored as 0 until init
        // applies requestedAdValidHeight again.
        this.adValidHeight = Math.min(adValidHeight, maxAdValidHeight);
    }
}
