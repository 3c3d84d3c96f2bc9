/*
 * Membership reward request signed from app id, user, payment id, reward amount and time, for
 * example a-u-p-5-1000.
 */
package com.image.detect.http.request;

/**
 * 会员奖励请求
 *
 */
public class VipRewardRequest implements BaseData {
    /**
     * 应用Id
     */
    public String appId;
    /**
     * 用户Id
     */
    public String userId;
    /**
     * 支付Id
     */
    public String payId;
    /**
     * 奖励
     */
    public long reward;
    @Override
    public String getSignKey(long time) {
        return appId + "-" + userId + "-" + payId + "-" + reward + "-" + time;
    }
}
