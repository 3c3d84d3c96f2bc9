/*
 * Callbacks for a reward ad's show error, exposure, click, close and reward outcome.
 */
package com.image.detect.model.ad.bidding;

public interface OnRewardAdInteractionListener {

    void onShowError(int errorCode, String errorMsg);

    void onExpose();

    void onClick();

    void onClose();

    void onReward(boolean isReward);

}
