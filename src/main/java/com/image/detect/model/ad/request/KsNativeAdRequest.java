/*
 * Requests native ads through the KsAdSDK load manager, sizing the scene to the screen only for
 * the Splash slot type. loadAd assembles a scene with extra display data and an ad count, then
 * forwards the SDK's error or load callback to the listener from setOnAdListener. The loaded list
 * is kept for getAd. isValid treats it as usable only while it is non-empty and under an hour old.
 */
package com.image.detect.model.ad.request;

import android.content.Context;
import android.os.SystemClock;
import android.util.Size;

import com.image.detect.config.ConfigManager;
import com.image.detect.model.ad.api.AdSlotType;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.List;

public class KsNativeAdRequest extends AdRequest{
    private final int adCount;
    /**
     * Drives both the rotate option and the shake option of the native extra data, so this one
     * flag turns both interactions on or off together.
     */
    private final boolean canInteraction;
    private List<KsNativeAd> ad;
    private KsLoadManager.NativeAdListener onAdListener;

    public KsNativeAdRequest(String slotId, String slotType, int adCount, boolean canInteraction) {
        super(slotId, slotType);
        this.adCount = adCount;
        this.canInteraction = canInteraction;
    }

    /**
     * The slotType argument is checked here, not the value given to the constructor.
     */
    public void loadAd(Context context, String slotType){
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // Without an initialised SDK there is no load manager, so the request is invalidated and
        // the listener receives code 11 without any request being sent.
        if (loadManager == null) {
            isValid = false;
            if (onAdListener != null) {
                onAdListener.onError(11, "广告平台未初始化");
            }
            return;
        }
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(slotId))
                .setNativeAdExtraData(new NativeAdExtraData()
                        .setShowLiveStatus(1)
                        .setShowLiveStyle(1)
                        .setEnableRotate(canInteraction)
                        .setEnableShake(canInteraction)
                ).adNum(adCount);
        // Only AdSlotType.Splash sets an explicit width and height, taken from
        // ConfigManager.getScreenRealSize; other slot types leave both unset on the builder.
        if (AdSlotType.Splash.name().equals(slotType)) {
            Size realSize = ConfigManager.getScreenRealSize(context);
            builder.width(realSize.getWidth());
            builder.height(realSize.getHeight());
        }
        loadManager.loadNativeAd(builder.build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onError(i, s);
                }
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                loadedTime = SystemClock.elapsedRealtime();
                ad = list;
                if (onAdListener != null) {
                    onAdListener.onNativeAdLoad(list);
                }
            }
        });
    }

    public List<KsNativeAd> getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // The ad expires 3600000 ms (one hour) after the load callback stamped loadedTime, and an
        // empty list is never valid.
        return super.isValid() && ad != null && !ad.isEmpty() && SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    @Override
    public void destroy() {

    }

    public void setOnAdListener(KsLoadManager.NativeAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
