/*
 * Envelope that pairs a payload with the base fields and signs the payload's key instead of the
 * user key.
 */
package com.image.detect.http.request;

import com.image.detect.http.security.AdvancedEncryption;

/**
 * 数据请求
 *
 */
public class DataRequest extends BaseRequest {
    /**
     * 数据
     */
    public BaseData data;

    /**
     * 数据请求
     *
     * @param data 数据
     */
    public DataRequest(BaseData data) {
        this(data, true);
    }

    /**
     * 数据请求
     *
     * @param data 数据
     */
    public DataRequest(BaseData data, boolean isRealDeviceId) {
        super(isRealDeviceId);
        this.data = data;
        // The base constructor has already set time, so the payload is signed with the same
        // timestamp that is sent.
        sign = AdvancedEncryption.encrypt(data.getSignKey(time));
    }
}
