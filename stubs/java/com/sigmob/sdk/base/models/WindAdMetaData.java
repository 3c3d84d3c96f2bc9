// 替身：Sigmob com.sigmob.sdk.base.models.WindAdMetaData（广告元数据）
package com.sigmob.sdk.base.models;

public class WindAdMetaData {
    private final String adId;

    public WindAdMetaData(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
