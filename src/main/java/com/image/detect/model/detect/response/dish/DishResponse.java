package com.image.detect.model.detect.response.dish;

import com.image.detect.model.detect.response.DetectResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品识别返回数据
 */
public class DishResponse extends DetectResponse {

    /**
     * 图像识别*
     */
    public List<Dish> result = new ArrayList<>();
}
