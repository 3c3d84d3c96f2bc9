/*
 * Callback contract for one ad bidding's load result, exposure, timeout and click; load results
 * carry the HandlerThread and a bidding flag.
 */
package com.image.detect.model.ad.bidding;

import android.os.HandlerThread;

public interface OnAdBiddingListener {

    void onLoad(HandlerThread handlerThread, AdBidding adBidding, boolean isBidding);

    void onLoadError(HandlerThread handlerThread, AdBidding adBidding, boolean isBidding, int errorCode, String errorMsg);

    void onExpose();

    void onTimeout(AdBidding adBidding);

    void onClick();

}
