/*
 * Callbacks for a native ad's render, show error, exposure, click and close, plus download dialog
 * shown and closed.
 */
package com.image.detect.model.ad.bidding;

import android.view.View;

public interface OnNativeAdInteractionListener {

    void onRenderSuccess(View adView);

    void onRenderFail();

    void onShowError(int errorCode, String errorMsg);

    void onExpose();

    void onClick();

    void onClose();

    void onDownloadDialogShow();

    void onDownloadDialogClose();

}
