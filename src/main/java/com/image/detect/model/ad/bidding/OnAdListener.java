/*
 * Delivers a manager's load result: the winning ad, or a bare error.
 */
package com.image.detect.model.ad.bidding;

public interface OnAdListener<T> {

    void onLoad(T adBidding);

    void onError();

}
