/*
 * Detection response holding a ZXing decode Result.
 */
package com.image.detect.model.detect.response.qr;

import com.google.zxing.Result;
import com.image.detect.model.detect.response.DetectResponse;

public class QrResponse extends DetectResponse {

    public Result result;

}
