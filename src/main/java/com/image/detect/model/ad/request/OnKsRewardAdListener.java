/*
 * Callbacks driven by KsRewardAdRequest: onLoad with the first returned ad, onVideoCached once its
 * video is cached, and onError for failures.
 */
package com.image.detect.model.ad.request;

import com.kwad.sdk.api.KsRewardVideoAd;

public interface OnKsRewardAdListener {
    void onError(int code, String message);
    void onLoad(KsRewardVideoAd ad);
    void onVideoCached();
}
