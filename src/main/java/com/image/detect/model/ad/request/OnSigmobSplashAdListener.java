/*
 * Callbacks for a Sigmob splash ad: load, load errors carrying the ad, show errors, and click,
 * exposure and close events.
 */
package com.image.detect.model.ad.request;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdError;

public interface OnSigmobSplashAdListener {
    void onLoad(WindSplashAD ad);

    void onError(WindAdError error, WindSplashAD ad);

    void onShowError(WindAdError error);

    void onClick();

    void onExpose();

    void onClose();
}
