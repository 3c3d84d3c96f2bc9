package com.image.detect.http.request;

/**
 * 基础数据
 *
 */
public interface BaseData {
    /**
     * 获取签名键
     * @return 签名键
     */
    String getSignKey(long time);

}
