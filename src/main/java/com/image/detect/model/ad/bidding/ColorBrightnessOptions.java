/*
 * Request settings: the region list starts empty, the target size may be null, and the listener
 * receives a double array.
 */
package com.image.detect.model.ad.bidding;

import com.image.detect.listener.OnCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class ColorBrightnessOptions {

    public List<ColorBrightness> colorBrightnesses = new ArrayList<>();

    public Integer targetWidth;

    public Integer targetHeight;

    public OnCompleteListener<double[]> onCompleteListener;
}
