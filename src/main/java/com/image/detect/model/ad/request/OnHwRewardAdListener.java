/*
 * Callbacks for a Hw reward ad load: either the loaded ad or an int error code.
 */
package com.image.detect.model.ad.request;

import com.huawei.openalliance.ad.inter.data.IRewardAd;

public interface OnHwRewardAdListener {
    void onLoad(IRewardAd ad);

    void onError(int errorCode);
}
