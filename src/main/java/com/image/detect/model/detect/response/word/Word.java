/*
 * One recognized text block with its words and probability statistics.
 */
package com.image.detect.model.detect.response.word;

import java.io.Serializable;

public class Word implements Serializable {

    public WordProbability probability;
    public String words;//识别出的文字

}
