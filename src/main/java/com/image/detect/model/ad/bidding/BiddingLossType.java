package com.image.detect.model.ad.bidding;

/**
 * Reason given to a losing bidder. Each value's comment gives its meaning.
 */
public enum BiddingLossType {
    LOW_PRICE,  //出价过低，出价小于最高价
    NO_PRICE,  //无价，不报价或请求失败
    TIME_OUT,  //超时
    NO_AD,  //无广告
    AD_DATA_ERROR,  //广告数据异常
    OTHER //其他错误
}
