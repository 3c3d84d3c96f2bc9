// Sigmob 广告对象的公用部分（替身，对应 SDK 各广告共有的价格、元数据与竞价通知）
package com.sigmob.windad;

import com.sigmob.sdk.base.models.WindAdMetaData;

import java.util.Map;

public abstract class WindBiddingAd {
    protected final WindAdRequest request;
    private final WindAdMetaData metaData;
    /** 最近一次竞价通知的内容 */
    public Map<String, Object> bidResult;

    protected WindBiddingAd(WindAdRequest request) {
        this.request = request;
        this.metaData = new WindAdMetaData(request.getPlacementId() + "-" + System.nanoTime());
    }

    protected String placementId() {
        return request.getPlacementId();
    }

    protected boolean hasPlacement() {
        return placementId() != null && !placementId().isEmpty();
    }

    public String getEcpm() {
        return SigStub.ecpm(placementId());
    }

    public WindAdMetaData getWindAdMetaData() {
        return metaData;
    }

    /**
     * Both notices only keep the map in bidResult; the real SDK reports them to its server.
     */
    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        bidResult = info;
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        bidResult = info;
    }
}
