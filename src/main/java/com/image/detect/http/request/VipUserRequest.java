/*
 * Membership request by order id, signed as orderId-time, for example o-1000.
 */
package com.image.detect.http.request;

/**
 * 会员用户请求
 *
 */
public class VipUserRequest implements BaseData {

    /**
     * 订单Id
     */
    public String orderId;

    @Override
    public String getSignKey(long time) {
        return orderId + "-" + time;
    }
}
