/*
 * Detection request carrying a detection record plus picture bytes and their format.
 */
package com.image.detect.http.request;

import com.image.detect.model.detect.DetectIdentify;

/**
 * 检测验证请求
 *
 */
public class DetectIdentifyRequest implements BaseData {
    /**
     * 检测验证
     */
    public DetectIdentify detect;
    /**
     * 图片
     */
    public String pictureBytes;
    /**
     * 图片格式
     */
    public String pictureFormat;

    /**
     * 检测验证请求
     *
     * @param detect 检测验证
     */
    public DetectIdentifyRequest(DetectIdentify detect) {
        this.detect = detect;
    }

    /**
     * Delegates the key to the record, so detect must be set before a DataRequest wraps this
     * object, because that constructor signs at once.
     */
    @Override
    public String getSignKey(long time) {
        return detect.getSignKey(time);
    }
}
