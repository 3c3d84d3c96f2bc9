// 快手各类广告对象的公用部分（替身，对应 SDK 各广告接口共有的竞价方法）
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.KSAdInfoData;

import java.util.Collections;

public abstract class KsAd {
    final KsScene scene;
    final int width;
    final int height;
    /** 竞价结果：胜出价，未通知为 0；竞败原因码，未通知为 -1 */
    public long bidEcpm;
    public int lossCode = -1;

    KsAd(KsScene scene) {
        this.scene = scene;
        this.width = scene.width > 0 ? scene.width : 1280;
        this.height = scene.height > 0 ? scene.height : 720;
    }

    /**
     * The price here is derived from the position id; the real SDK returns the price sent by the
     * ad server.
     */
    public int getECPM() {
        return KsStub.ecpm(scene.posId);
    }

    public void setBidEcpm(long bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public void setBidEcpm(long bidEcpm, long secondEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
        lossCode = code;
    }

    public int getMaterialType() {
        return 2;
    }

    public boolean isAdEnable() {
        return true;
    }

    String title() {
        return KsStub.title(scene.posId);
    }

    String image() {
        return KsStub.image(scene.posId, width, height);
    }

    KSAdInfoData infoData() {
        return new KSAdInfoData(title(), "快手推广", title(), Collections.singletonList(image()));
    }
}
