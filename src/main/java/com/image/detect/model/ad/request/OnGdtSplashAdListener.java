/*
 * Callbacks for a Gdt splash ad: load, show, exposure, click and close, plus errors that carry the
 * ad object.
 */
package com.image.detect.model.ad.request;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

public interface OnGdtSplashAdListener {

    void onLoad(SplashAD ad);

    void onShow();

    void onExpose();

    void onClose();

    void onClick();

    void onError(AdError error, SplashAD ad);
}
