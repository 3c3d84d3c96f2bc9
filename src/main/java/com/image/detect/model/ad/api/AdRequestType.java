/*
 * Integer codes kept in AdBiddingSlot.RequestType that choose how its slots are requested and
 * which result wins.
 */
package com.image.detect.model.ad.api;

public class AdRequestType {
    /**
     * 快速请求，依次加载暗投列表广告，返回成功的立刻返回，返回错误的遍历剩余广告数，无剩余就返回错误
     */
    public static final int QuickRequest = 0;
    /**
     * 指定数量加载广告，如果在指定数量内都找不到广告，就返回失败
     */
    public static final int FixedCountRequest = 1;
    /**
     * 一家有价格结束循环，有多家有结果的，比较等待时间，取等待时间最短的广告返回
     */
    public static final int SameEcpmRequest = 2;
    /**
     * 一家有价格结束循环，有多家有结果的，比较ecpm价格，取价格最高的广告返回
     */
    public static final int DifferentAdnRequest = 3;
}
