/*
 * Request by user id, signed as userId-time, for example u-1000.
 */
package com.image.detect.http.request;

/**
 * 用户主键请求
 *
 */
public class UserIdRequest implements BaseData {

    /**
     * 用户Id
     */
    public String userId;

    @Override
    public String getSignKey(long time) {
        return userId + "-" + time;
    }
}
