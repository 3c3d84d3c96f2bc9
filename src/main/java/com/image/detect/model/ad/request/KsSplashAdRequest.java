/*
 * Loads a splash ad through the KsAdSDK, with the scene sized from
 * ConfigManager.getScreenRealSize. loadAd passes the error, request-result and load callbacks
 * through to the SplashScreenAdListener from setOnAdListener, and on success stores the ad and its
 * load time. isValid accepts the stored ad only while the SDK reports it enabled and it is less
 * than an hour old.
 */
package com.image.detect.model.ad.request;

import android.content.Context;
import android.os.SystemClock;
import android.util.Size;

import com.image.detect.config.ConfigManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KsSplashAdRequest extends AdRequest{
    private KsSplashScreenAd ad;
    private KsLoadManager.SplashScreenAdListener onAdListener;

    public KsSplashAdRequest(String slotId, String slotType) {
        super(slotId, slotType);
    }

    public void loadAd(Context context){
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // No load manager means the SDK is not initialised, so the listener gets code 11 and no
        // request is made.
        if (loadManager == null) {
            isValid = false;
            if (onAdListener != null) {
                onAdListener.onError(11, "广告平台未初始化");
            }
            return;
        }
        Size realSize = ConfigManager.getScreenRealSize(context);
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(slotId));
        builder.screenOrientation(1)
                .width(realSize.getWidth())
                .height(realSize.getHeight());
        loadManager.loadSplashScreenAd(builder.build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onError(i, s);
                }
            }

            @Override
            public void onRequestResult(int i) {
                if (onAdListener != null) {
                    onAdListener.onRequestResult(i);
                }
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                loadedTime = SystemClock.elapsedRealtime();
                // Qualified with the outer class because the callback parameter is also named ad.
                KsSplashAdRequest.this.ad = ad;
                if (onAdListener != null) {
                    onAdListener.onSplashScreenAdLoad(ad);
                }
            }
        });
    }

    public KsSplashScreenAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // Besides the one-hour age limit, the SDK's own isAdEnable must return true.
        return super.isValid() && ad != null && ad.isAdEnable() &&
                SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    @Override
    public void destroy() {

    }

    public void setOnAdListener(KsLoadManager.SplashScreenAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
