/*
 * Groups cached bidding ad requests into per-key stacks, either per ad format through the static
 * instances or per activity through the lifecycle constructor. addCachedAd files a request under
 * the key the request carries, and getAdCachedList returns the stack for a given key so the caller
 * can pop from it; getCachedKey builds such keys from a slot pair. The map is guarded by its own
 * lock, and each stack locks its own contents.
 */
package com.image.detect.model.ad.cache;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.AdSlotType;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.task.ThreadUtils;
import com.image.detect.validation.Validation;

import java.text.DecimalFormat;
import java.util.HashMap;

public class BiddingAdCachedManager {

    //开屏
    public static final BiddingAdCachedManager splashAdCachedManager = new BiddingAdCachedManager();
    //信息流
    public static final BiddingAdCachedManager expressAdCachedManager = new BiddingAdCachedManager();
    //信息流小图
    public static final BiddingAdCachedManager expressSmallAdCachedManager = new BiddingAdCachedManager();
    //Banner
    public static final BiddingAdCachedManager bannerAdCachedManager = new BiddingAdCachedManager();
    //Native
    public static final BiddingAdCachedManager nativeAdCachedManager = new BiddingAdCachedManager();
    //Reward
    public static final BiddingAdCachedManager rewardAdCachedManager = new BiddingAdCachedManager();

    /**
     * Maps a cache key to its stack of requests. Entries are created lazily and are never removed,
     * only emptied on destroy.
     */
    private final HashMap<String, BiddingAdCachedList> adCachedMap = new HashMap<>();

    public BiddingAdCachedManager() {

    }

    public BiddingAdCachedManager(FragmentActivity activity) {
        // Observer registration is posted to the UI thread. When the activity is destroyed, every
        // stack is cleared and its requests destroyed, while the keys stay in the map.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onDestroy(@NonNull LifecycleOwner owner) {
                        synchronized (adCachedMap) {
                            for (BiddingAdCachedList adCachedList : adCachedMap.values()) {
                                adCachedList.clear();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Joins Adn, the slot type, an optional _Native marker and Ecpm with at most two decimals.
     * NativeGrid is folded into Native so both share one pool. For example, Adn A, SlotType
     * NativeGrid, IsNative 1 and Ecpm 3.0 give A_Native_Native_3.
     */
    public static String getCachedKey(AdBiddingSlot biddingSlot, AdSlot adSlot) {
        return adSlot.Adn + "_"
                + (AdSlotType.NativeGrid.name().equals(biddingSlot.SlotType) ? AdSlotType.Native.name() : biddingSlot.SlotType)
                + (adSlot.IsNative == 1 ? "_Native" : "") + "_" + new DecimalFormat("#.##").format(adSlot.Ecpm);
    }

    /**
     * Returns null when nothing was ever cached under the key.
     */
    public BiddingAdCachedList getAdCachedList(String cachedKey) {
        synchronized (adCachedMap) {
            return adCachedMap.get(cachedKey);
        }
    }

    public void addCachedAd(AdRequest adRequest) {
        String cachedKey = adRequest.getCacheKey();
        // Requests with a blank key are dropped without being cached.
        if (!Validation.isBlank(cachedKey)) {
            synchronized (adCachedMap) {
                BiddingAdCachedList adCachedList = adCachedMap.get(cachedKey);
                if (adCachedList == null) {
                    adCachedList = new BiddingAdCachedList();
                    adCachedList.addAd(adRequest);
                    adCachedMap.put(cachedKey, adCachedList);
                } else {
                    adCachedList.addAd(adRequest);
                }
            }
        }
    }
}
