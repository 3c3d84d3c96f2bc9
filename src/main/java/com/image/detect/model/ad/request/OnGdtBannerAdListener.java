/*
 * Callback contract for a Gdt banner view: load success, or an error carrying the view, then
 * exposure, click, close and leaving the application.
 */
package com.image.detect.model.ad.request;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public interface OnGdtBannerAdListener {

    void onLoad(UnifiedBannerView ad);

    void onError(AdError error, UnifiedBannerView ad);

    void onExpose();

    void onClose();

    void onClick();

    void onLeftApplication();
}
