package com.image.detect.model.detect.response.currency;

import com.image.detect.model.detect.response.DetectResponse;

/**
 * 钱币识别返回数据
 */
public class CurrencyResponse extends DetectResponse {

    /**
     * 图像识别*
     */
    public Currency result;
}
