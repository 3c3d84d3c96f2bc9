/*
 * Callbacks for a Hw native ad load: either the list of loaded ads or an int error code.
 */
package com.image.detect.model.ad.request;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;

public interface OnHwNativeAdListener {
    void onLoad(List<INativeAd> ad);

    void onError(int errorCode);
}
