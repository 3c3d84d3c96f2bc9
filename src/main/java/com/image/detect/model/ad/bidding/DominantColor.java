/*
 * Pairs a color int with an integer count.
 */
package com.image.detect.model.ad.bidding;

public class DominantColor {

    public int color;
    public int count;
}
