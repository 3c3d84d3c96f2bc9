package com.image.detect.model.detect.response.ingredient;

import com.image.detect.model.detect.response.DetectResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 食材识别返回数据
 */
public class IngredientResponse extends DetectResponse {

    /**
     * 识别结果*
     */
    public List<Ingredient> result = new ArrayList<>();

}
