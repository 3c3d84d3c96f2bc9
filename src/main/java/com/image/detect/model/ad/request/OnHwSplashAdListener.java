/*
 * Callbacks for a Hw splash ad, which keep load errors, which carry the ad, separate from errors
 * raised while showing it.
 */
package com.image.detect.model.ad.request;

import com.huawei.openalliance.ad.inter.PPSSplashAd;

public interface OnHwSplashAdListener {
    void onLoad(PPSSplashAd ad);

    void onError(int errorCode, PPSSplashAd ad);

    void onShow();

    void onClose();

    void onShowError(int errorCode);
}
