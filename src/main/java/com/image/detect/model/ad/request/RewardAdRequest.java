/*
 * Base for reward video requests that tracks whether the video is still caching and whether
 * caching succeeded; isCaching starts true until setCached is called.
 */
package com.image.detect.model.ad.request;

public class RewardAdRequest extends AdRequest{
    public boolean isCaching = true;
    public boolean isCached = false;

    public RewardAdRequest(String slotId, String slotType) {
        super(slotId, slotType);
    }

    /**
     * Any call, whether it reports success or failure, ends the caching phase; KsRewardAdRequest
     * calls it on failures too, so a failed ad is no longer treated as pending.
     */
    public void setCached(boolean cached) {
        isCached = cached;
        isCaching = false;
    }

    @Override
    public void destroy() {

    }
}
