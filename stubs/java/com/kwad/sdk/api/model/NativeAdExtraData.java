// 替身：快手 com.kwad.sdk.api.model.NativeAdExtraData（自渲染请求附加项）
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    public boolean enableRotate;
    public boolean enableShake;

    /**
     * The live status and live style settings are ignored here.
     */
    public NativeAdExtraData setShowLiveStatus(int status) {
        return this;
    }

    public NativeAdExtraData setShowLiveStyle(int style) {
        return this;
    }

    public NativeAdExtraData setEnableRotate(boolean enable) {
        enableRotate = enable;
        return this;
    }

    public NativeAdExtraData setEnableShake(boolean enable) {
        enableShake = enable;
        return this;
    }
}
