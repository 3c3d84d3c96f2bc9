/*
 * Callbacks for a splash ad's show error, exposure, click and close.
 */
package com.image.detect.model.ad.bidding;

public interface OnSplashAdInteractionListener {

    void onShowError(int errorCode, String errorMsg);

    void onExpose();

    void onClick();

    void onClose();

}
