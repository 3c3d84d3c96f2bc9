/*
 * Confidence statistics for a text block: average, minimum and variance.
 */
package com.image.detect.model.detect.response.word;

import java.io.Serializable;

public class WordProbability implements Serializable {

    public float average;
    public float min;
    public float variance;

}
