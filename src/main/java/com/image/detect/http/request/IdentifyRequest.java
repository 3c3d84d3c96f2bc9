/*
 * Lookup by a single id, signed as id-time, for example x-1000.
 */
package com.image.detect.http.request;

/**
 * 主键请求
 *
 */
public class IdentifyRequest implements BaseData {
    /**
     * 主键
     */
    public String id;

    @Override
    public String getSignKey(long time) {
        return id + "-" + time;
    }
}
