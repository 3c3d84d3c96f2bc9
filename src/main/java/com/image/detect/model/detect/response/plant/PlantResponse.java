package com.image.detect.model.detect.response.plant;

import com.image.detect.model.detect.response.DetectResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 植物识别返回数据
 */
public class PlantResponse extends DetectResponse {

    /**
     * 植物识别结果
     */
    public List<Plant> result = new ArrayList<>();

}
