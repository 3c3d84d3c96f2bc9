/*
 * Per-activity stack of cached express bidding managers: addBiddingAd pushes and
 * getAndRemoveBiddingAd pops the newest. When the activity is destroyed, each cached manager is
 * destroyed and the list is emptied. Unlike BiddingAdCachedList, the list has no locking of its
 * own.
 */
package com.image.detect.model.ad.cache;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.image.detect.model.ad.bidding.ExpressAdBiddingManager;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdCacheManager {

    private final List<ExpressAdBiddingManager> biddingCachedDatas = new ArrayList<>();

    public ExpressAdCacheManager(FragmentActivity activity) {
        // The observer is registered directly, so the constructor must run on the main thread, as
        // Lifecycle.addObserver requires.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                //页面销毁时清空缓存广告
                for (int i = 0; i < biddingCachedDatas.size(); i++) {
                    biddingCachedDatas.get(i).destroy();
                }
                biddingCachedDatas.clear();
            }
        });
    }

    /**
     * 获取缓存
     */
    public ExpressAdBiddingManager getAndRemoveBiddingAd() {
        // An empty list gives -1, so null is returned.
        int index = biddingCachedDatas.size() - 1;
        if (index >= 0) {
            return biddingCachedDatas.remove(index);
        }
        return null;
    }

    /**
     * 添加缓存
     */
    public void addBiddingAd(ExpressAdBiddingManager bindingAdManager) {
        biddingCachedDatas.add(bindingAdManager);
    }
}
