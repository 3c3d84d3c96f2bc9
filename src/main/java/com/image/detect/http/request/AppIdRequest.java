/*
 * Request holding only an app id, signed as appId-time, for example a-1000.
 */
package com.image.detect.http.request;

/**
 * 应用Id请求
 *
 */
public class AppIdRequest implements BaseData {
    /**
     * 应用Id
     */
    public String appId;

    @Override
    public String getSignKey(long time) {
        return appId + "-" + time;
    }
}
