/*
 * Requests a batch of self-rendered native ad data. loadAd builds a new loader with the
 * application context and asks for adCount items. onNoAD clears the valid flag, while onADLoaded
 * records the time and the list before forwarding to the optional listener. destroy destroys each
 * stored item, once.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.image.detect.MainApplication;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通原生自渲染广告请求
 */
public class GdtNativeAdRequest extends AdRequest {
    private final int adCount;
    private NativeUnifiedAD nativeAdManager;
    private List<NativeUnifiedADData> ad;
    private boolean canDestroy = true;
    private NativeADUnifiedListener onAdListener;

    public GdtNativeAdRequest(String slotId, String slotType, int adCount) {
        super(slotId, slotType);
        this.adCount = adCount;
    }

    /**
     * Each call builds a new NativeUnifiedAD and replaces the stored manager; it is returned for
     * the caller to hold.
     */
    public NativeUnifiedAD loadAd() {
        nativeAdManager = new NativeUnifiedAD(MainApplication.getApplication(), slotId, new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // A failed request can no longer become valid, even if a later load succeeds.
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onNoAD(adError);
                }
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // The time is recorded before forwarding, so the listener can already check
                // isValid and getAd.
                loadedTime = SystemClock.elapsedRealtime();
                ad = list;
                if (onAdListener != null) {
                    onAdListener.onADLoaded(list);
                }
            }
        });
        // Loading starts after the listener is in place, so no callback is missed.
        nativeAdManager.loadData(adCount);
        return nativeAdManager;
    }

    public NativeUnifiedAD getNativeAdManager() {
        return nativeAdManager;
    }

    public List<NativeUnifiedADData> getAd() {
        return ad;
    }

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
        // This does nothing until a list is stored; after the first call, canDestroy blocks
        // repeats.
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            for (NativeUnifiedADData data : ad) {
                data.destroy();
            }
        }
    }

    public void setOnAdListener(NativeADUnifiedListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
