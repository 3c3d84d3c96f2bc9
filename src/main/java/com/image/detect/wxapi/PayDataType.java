package com.image.detect.wxapi;

/**
 * 微信支付附加数据的类型
 */
public enum PayDataType {
    Vip // 购买VIP
}
