// 替身：广点通 com.qq.e.comm.pi.IBidding（竞胜通知；广告对象也可发竞败通知）
package com.qq.e.comm.pi;

import java.util.Map;

public interface IBidding extends IBiddingLoss {
    void sendWinNotification(Map<String, Object> map);
}
