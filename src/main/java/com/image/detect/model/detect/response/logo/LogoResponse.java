package com.image.detect.model.detect.response.logo;

import com.image.detect.model.detect.response.DetectResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Logo识别返回数据
 */
public class LogoResponse extends DetectResponse {

    /**
     * 图像识别*
     */
    public List<Logo> result = new ArrayList<>();
}
