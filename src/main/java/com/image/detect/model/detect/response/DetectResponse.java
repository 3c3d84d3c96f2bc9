/*
 * Detection response base: isEmpty starts true and score starts at 1.0.
 */
package com.image.detect.model.detect.response;

import com.image.detect.task.response.BaseResponse;

import java.io.Serializable;

public class DetectResponse extends BaseResponse implements Serializable {

    public boolean isEmpty = true;
    public float score = 1.0f;
}
