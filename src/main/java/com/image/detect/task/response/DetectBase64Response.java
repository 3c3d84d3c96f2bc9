/*
 * Pairs a base64 string with a DetectResponse in one holder.
 */
package com.image.detect.task.response;

import com.image.detect.model.detect.response.DetectResponse;

public class DetectBase64Response {
    public String base64;
    public DetectResponse detectResponse;
}
