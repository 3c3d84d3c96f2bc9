/*
 * Callbacks for an express ad: render result with its view, show error, exposure, click and close.
 */
package com.image.detect.model.ad.bidding;

import android.view.View;

public interface OnExpressAdInteractionListener {

    void onRenderSuccess(View adView);

    void onRenderFail(int errorCode, String errorMsg);

    void onShowError(int errorCode, String errorMsg);

    void onExpose();

    void onClick();

    void onClose();

}
