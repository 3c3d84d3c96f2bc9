/*
 * Logo upload carrying the logo data and its format.
 */
package com.image.detect.http.request;

/**
 * Logo 请求
 *
 */
public class LogoRequest implements BaseData {

    /**
     * Logo
     */
    public String logo;

    /**
     * Logo 格式
     */
    public String logoFormat;

    /**
     * Only the time is signed, so the logo content does not affect the key.
     */
    @Override
    public String getSignKey(long time) {
        return Long.toString(time);
    }
}
