/*
 * Ad bidding request whose signing key joins app id, app version, API version and time, for
 * example a-3-2-1000.
 */
package com.image.detect.http.request;

/**
 * 广告竞价请求
 *
 */
public class AdBiddingApiRequest implements BaseData {
    /**
     * 应用Id
     */
    public String appId;
    /**
     * APP版本
     */
    public int appVersion;
    /**
     * 接口版本
     */
    public int apiVersion;

    @Override
    public String getSignKey(long time) {
        return appId + "-" + appVersion + "-" + apiVersion + "-" + time;
    }
}
