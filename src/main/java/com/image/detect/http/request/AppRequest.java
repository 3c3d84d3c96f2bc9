/*
 * App info request signed from app id, version and time; appId a, version 3 and time 1000 give
 * a-3-1000.
 */
package com.image.detect.http.request;

/**
 * 请求应用信息
 *
 */
public class AppRequest implements BaseData {
    /**
     * 应用Id
     */
    public String appId;

    /**
     * 版本
     */
    public int version;

    @Override
    public String getSignKey(long time) {
        return appId + "-" + version + "-" + time;
    }
}
