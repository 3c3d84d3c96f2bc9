package com.image.detect.wxapi;

/**
 * 微信支付附加数据（PayReq.extData 的JSON）
 */
public class PayData {
    /**
     * 支付类型（PayDataType）
     */
    public String type;

    /**
     * 订单号
     */
    public String orderId;
}
