package com.image.detect.model.detect.response.landmark;

import com.image.detect.model.detect.response.DetectResponse;

/**
 * 地标识别返回数据
 */
public class LandMarkResponse extends DetectResponse {

    //图像识别结果
    public LandMark result;

}
