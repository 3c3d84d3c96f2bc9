/*
 * Loads native ads through a Sigmob WindNativeUnifiedAd created on each call, identified by slotId
 * and the current operator's user id. The load listener either records the returned list and load
 * time or invalidates the request, and it forwards both outcomes to the listener from
 * setOnAdListener. The manager is returned and kept for getNativeAdManager. destroy releases the
 * loaded ad data objects once and leaves the request invalid.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.util.HashMap;
import java.util.List;

public class SigmobNativeAdRequest extends AdRequest{
    private final int adCount;
    private WindNativeUnifiedAd nativeAdManager;
    private List<WindNativeAdData> ad;
    private boolean canDestroy = true;
    private WindNativeUnifiedAd.WindNativeAdLoadListener onAdListener;

    public SigmobNativeAdRequest(String slotId, String slotType, int adCount) {
        super(slotId, slotType);
        this.adCount = adCount;
    }


    public WindNativeUnifiedAd loadAd(){
        Operator operator = OperatorInfo.getInstance().getOperator();
        // A missing operator sends a null user id instead of stopping the request.
        String userId = operator == null ? null : operator.UserId;
        // Each call replaces the previous manager, so getNativeAdManager reaches only the latest
        // one.
        nativeAdManager = new WindNativeUnifiedAd(new WindNativeAdRequest(slotId, userId, new HashMap<>()));
        nativeAdManager.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdError(WindAdError error, String placementId) {
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onAdError(error, placementId);
                }
            }

            @Override
            public void onAdLoad(List<WindNativeAdData> list, String placementId) {
                loadedTime = SystemClock.elapsedRealtime();
                ad = list;
                if (onAdListener != null) {
                    onAdListener.onAdLoad(list, placementId);
                }
            }
        });
        // The listener is attached before loading starts, so callbacks from this load reach it.
        nativeAdManager.loadAd(adCount);
        return nativeAdManager;
    }

    public WindNativeUnifiedAd getNativeAdManager() {
        return nativeAdManager;
    }

    public List<WindNativeAdData> getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // The limit is one hour (3600000 ms) on elapsedRealtime since onAdLoad, and an empty list
        // is invalid.
        return super.isValid() && ad != null && !ad.isEmpty() && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    @Override
    public void destroy() {
        // canDestroy lets ads be released only once, so a second call does nothing. If no ads have
        // loaded yet, the flag stays set so that a later destroy can still release them.
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            for (WindNativeAdData data : ad) {
                data.destroy();
            }
        }
    }

    public void setOnAdListener(WindNativeUnifiedAd.WindNativeAdLoadListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
