package com.image.detect.model.detect.response.car;

import com.image.detect.model.detect.response.DetectResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型识别返回数据
 */
public class CarResponse extends DetectResponse {

    /**
     * 图像识别*
     */
    public List<Car> result = new ArrayList<>();

    /*颜色结果*/
    public String color_result;

}
