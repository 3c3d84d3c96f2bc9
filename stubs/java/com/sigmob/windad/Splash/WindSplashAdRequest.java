// 替身：Sigmob com.sigmob.windad.Splash.WindSplashAdRequest（开屏请求参数）
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindSplashAdRequest extends WindAdRequest {
    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }

    /**
     * Empty body in this stub, so the delay is ignored. The real request uses it as the load
     * timeout.
     */
    public void setFetchDelay(int seconds) {
    }
}
