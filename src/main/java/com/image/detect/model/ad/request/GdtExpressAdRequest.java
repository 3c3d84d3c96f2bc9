/*
 * Requests a batch of template-rendered ad views. loadAd builds a new loader with the application
 * context at full width and auto height, and asks for adCount ads. Each callback updates this
 * request's own state first and is then relayed to the optional listener: onNoAD clears the valid
 * flag, and onADLoaded stores the list and its time. Render, exposure, click, close and leave
 * events pass through unchanged. destroy destroys each stored view, once.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.image.detect.MainApplication;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通模板渲染广告请求
 */
public class GdtExpressAdRequest extends AdRequest {
    /**
     * The number of ads asked for in one loadAD call.
     */
    private final int adCount;
    /**
     * Replaced on every loadAd call; the getter returns the latest loader.
     */
    private NativeExpressAD expressAdManager;
    private List<NativeExpressADView> ad;
    private boolean canDestroy = true;
    private NativeExpressAD.NativeExpressADListener onAdListener;

    public GdtExpressAdRequest(String slotId, String slotType, int adCount) {
        super(slotId, slotType);
        this.adCount = adCount;
    }

    /**
     * Each call builds a new NativeExpressAD (full width, auto height) and returns it.
     */
    public NativeExpressAD loadAd() {
        // The loader is tied to the application context, not to any activity.
        expressAdManager = new NativeExpressAD(MainApplication.getApplication(),
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), slotId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        // A failed request can no longer become valid, even if a later load
                        // succeeds.
                        isValid = false;
                        if (onAdListener != null) {
                            onAdListener.onNoAD(adError);
                        }
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // An empty list is still stored as loaded; isValid() rejects it afterwards.
                        loadedTime = SystemClock.elapsedRealtime();
                        ad = list;
                        if (onAdListener != null) {
                            onAdListener.onADLoaded(list);
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView view) {
                        if (onAdListener != null) {
                            onAdListener.onRenderFail(view);
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView view) {
                        if (onAdListener != null) {
                            onAdListener.onRenderSuccess(view);
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView view) {
                        if (onAdListener != null) {
                            onAdListener.onADExposure(view);
                        }
                    }

                    @Override
                    public void onADClicked(NativeExpressADView view) {
                        if (onAdListener != null) {
                            onAdListener.onADClicked(view);
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView view) {
                        if (onAdListener != null) {
                            onAdListener.onADClosed(view);
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView view) {
                        if (onAdListener != null) {
                            onAdListener.onADLeftApplication(view);
                        }
                    }
                });
        // Loading starts after the listener is in place, so no callback is missed.
        expressAdManager.loadAD(adCount);
        return expressAdManager;
    }

    public NativeExpressAD getExpressAdManager() {
        return expressAdManager;
    }

    public List<NativeExpressADView> getAd() {
        return ad;
    }

    /**
     * ad and loadedTime are set together in onADLoaded, so a non-null list always carries a real
     * timestamp.
     */
    @Override
    public boolean isValid() {
        // Expires 3600000 ms, one hour, after loadedTime; empty lists never count as valid.
        return super.isValid() && ad != null && !ad.isEmpty() && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    @Override
    public void destroy() {
        // Before onADLoaded, ad is null, so destroy does nothing and the flag stays set; isValid
        // is still false because ad is null.
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            for (NativeExpressADView view : ad) {
                view.destroy();
            }
        }
    }

    /**
     * Events are relayed only while a listener is set; ones that arrive earlier are dropped.
     */
    public void setOnAdListener(NativeExpressAD.NativeExpressADListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
