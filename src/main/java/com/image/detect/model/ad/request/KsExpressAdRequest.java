/*
 * Requests a batch of feed ads through the KsAdSDK load manager and keeps the returned list for
 * reuse from a shared cache. loadAd builds a scene from the numeric slot id, the screen width and
 * the ad count. It then relays the SDK's error or load callback to the listener from
 * setOnAdListener, which must be set before loadAd to see the outcome. isValid accepts the request
 * only while the list is non-empty and under an hour old.
 */
package com.image.detect.model.ad.request;

import android.content.Context;
import android.os.SystemClock;

import com.image.detect.config.ConfigManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class KsExpressAdRequest extends AdRequest{
    private final int adCount;
    private List<KsFeedAd> ad;
    private KsLoadManager.FeedAdListener onAdListener;

    public KsExpressAdRequest(String slotId, String slotType, int adCount) {
        super(slotId, slotType);
        this.adCount = adCount;
    }

    public void loadAd(Context context){
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager means the SDK has not been initialised, so the request is marked
        // invalid and the listener gets code 11 with a not-initialised message; no request is
        // made.
        if (loadManager == null) {
            isValid = false;
            if (onAdListener != null) {
                onAdListener.onError(11, "广告平台未初始化");
            }
            return;
        }
        // slotId must be a decimal number, because Long.parseLong throws NumberFormatException
        // otherwise, before any callback can fire.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(slotId));
        builder.width(ConfigManager.getScreenSize(context).getWidth());
        builder.adNum(adCount);
        loadManager.loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onError(i, s);
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                loadedTime = SystemClock.elapsedRealtime();
                ad = list;
                if (onAdListener != null) {
                    onAdListener.onFeedAdLoad(list);
                }
            }
        });
    }

    public List<KsFeedAd> getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // 3600000 ms is one hour, measured on elapsedRealtime so that wall-clock changes do not
        // matter. For example, an ad loaded at 1000 ms is still valid at 3600999 ms and stale at
        // 3601000 ms.
        return super.isValid() && ad != null && !ad.isEmpty() &&
                SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    @Override
    public void destroy() {

    }

    public void setOnAdListener(KsLoadManager.FeedAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
