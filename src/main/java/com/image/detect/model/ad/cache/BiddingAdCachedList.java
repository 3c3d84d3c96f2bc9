/*
 * Stack of cached ad requests for one cache key, guarded by a lock on the list: addAd pushes,
 * getAndRemoveAd pops the newest, and clear destroys each request before emptying.
 */
package com.image.detect.model.ad.cache;

import com.image.detect.model.ad.request.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class BiddingAdCachedList {

    private final List<AdRequest> adRequests = new ArrayList<>();

    public void clear() {
        synchronized (adRequests) {
            for (int i = 0; i < adRequests.size(); i++) {
                adRequests.get(i).destroy();
            }
            adRequests.clear();
        }
    }

    public AdRequest getAndRemoveAd() {
        synchronized (adRequests) {
            // An empty list gives -1, so null is returned.
            int index = adRequests.size() - 1;
            if (index >= 0) {
                return adRequests.remove(index);
            }
            return null;
        }
    }

    public void addAd(AdRequest adRequest) {
        synchronized (adRequests) {
            adRequests.add(adRequest);
        }
    }
}
