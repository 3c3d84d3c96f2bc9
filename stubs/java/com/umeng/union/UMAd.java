// 友盟各类广告对象的公用部分（替身，对应 SDK 广告共有的价格、应用信息与客户端竞价）
package com.umeng.union;

import com.umeng.union.api.UMUnionApi;

public abstract class UMAd implements UMUnionApi.ClientBidding {
    protected final String slotId;
    /** 竞价结果：胜出传入的价，竞败原因，未通知为 null */
    public Double bidPrice;
    public UMUnionApi.ClientBidding.LossReason lossReason;

    UMAd(String slotId) {
        this.slotId = slotId;
    }

    public int getECPM() {
        // Fixed per slot id here, where the SDK returns a bid price.
        return UMStub.ecpm(slotId);
    }

    /** 落地页广告，没有下载应用信息 */
    public UMUnionApi.DownloadAppInfo getAppInfo() {
        return null;
    }

    String title() {
        return UMStub.title(slotId);
    }

    @Override
    public void win(double bidECPM) {
        bidPrice = bidECPM;
    }

    @Override
    public void loss(double bidECPM, LossReason reason) {
        bidPrice = bidECPM;
        lossReason = reason;
    }
}
