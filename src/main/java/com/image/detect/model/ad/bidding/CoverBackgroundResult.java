/*
 * Result carrying a size, an orientation flag and two backgrounds.
 */
package com.image.detect.model.ad.bidding;

public class CoverBackgroundResult {

    public int size;

    public boolean isVertical;

    public CoverBackground firstBg;

    public CoverBackground secondBg;
}
