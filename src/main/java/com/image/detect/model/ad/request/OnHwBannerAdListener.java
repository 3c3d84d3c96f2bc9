/*
 * Callbacks for a Hw banner view: loaded, failed with an int error code along with the view, or
 * closed.
 */
package com.image.detect.model.ad.request;

import com.huawei.openalliance.ad.views.PPSBannerView;

public interface OnHwBannerAdListener {
    void onLoad(PPSBannerView ad);

    void onError(int errorCode, PPSBannerView ad);

    void onClose();
}
