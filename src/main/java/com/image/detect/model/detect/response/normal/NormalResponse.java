package com.image.detect.model.detect.response.normal;

import com.image.detect.model.detect.response.DetectResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用物体识别返回数据
 */
public class NormalResponse extends DetectResponse {

    /**
     * 图像识别*
     */
    public List<Normal> result = new ArrayList<>();
}
