package com.image.detect.model.detect.response.animal;

import com.image.detect.model.detect.response.DetectResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 动物识别返回数据
 */
public class AnimalResponse extends DetectResponse {

    /**
     * 动物图像识别
     */
    public List<Animal> result = new ArrayList<>();
}
