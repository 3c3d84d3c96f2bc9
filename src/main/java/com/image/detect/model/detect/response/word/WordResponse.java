/*
 * Detection response whose words_result list starts empty and holds each recognized text block as
 * a Word.
 */
package com.image.detect.model.detect.response.word;

import com.image.detect.model.detect.response.DetectResponse;

import java.util.ArrayList;
import java.util.List;

public class WordResponse extends DetectResponse {

    /**
     * 识别出的字符块
     */
    public List<Word> words_result = new ArrayList<>();


}
