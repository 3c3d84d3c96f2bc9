/*
 * Detection response carrying a stars list of People entries that starts empty.
 */
package com.image.detect.model.detect.response.people;

import com.image.detect.model.detect.response.DetectResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众人物识别返回数据
 */
public class PeopleResponse extends DetectResponse {

    public List<People> stars = new ArrayList<>();
}
