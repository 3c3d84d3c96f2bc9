// 替身：广点通 com.qq.e.comm.pi.IBiddingLoss（竞败通知）
package com.qq.e.comm.pi;

import java.util.Map;

public interface IBiddingLoss {
    void sendLossNotification(Map<String, Object> map);
}
