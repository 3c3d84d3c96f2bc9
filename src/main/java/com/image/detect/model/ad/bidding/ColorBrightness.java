/*
 * One rectangle given as left, top, width and height integers.
 */
package com.image.detect.model.ad.bidding;

public class ColorBrightness {

    public int left;

    public int top;

    public int width;

    public int height;
}
