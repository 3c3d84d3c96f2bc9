/*
 * Membership order request with a payment app id, signed as payAppId-orderId-time.
 */
package com.image.detect.http.request;

/**
 * 会员用户支付宝请求
 *
 */
public class VipUserAliRequest implements BaseData {
    /**
     * 支付应用Id
     */
    public String payAppId;

    /**
     * 订单Id
     */
    public String orderId;

    @Override
    public String getSignKey(long time) {
        return payAppId + "-" + orderId + "-" + time;
    }
}
