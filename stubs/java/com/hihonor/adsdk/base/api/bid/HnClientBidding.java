// 替身：荣耀 com.hihonor.adsdk.base.api.bid.HnClientBidding（竞价结果通知）
package com.hihonor.adsdk.base.api.bid;

public interface HnClientBidding {
    void sendWinNotification(long winPrice, long secondPrice);

    void sendLossNotification(long price, int reason, String advSys, String pkgName);
}
