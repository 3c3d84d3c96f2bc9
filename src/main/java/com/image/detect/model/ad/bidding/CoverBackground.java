/*
 * Holds a background bitmap and an optional color; either may be null.
 */
package com.image.detect.model.ad.bidding;

import android.graphics.Bitmap;

public class CoverBackground {

    public Bitmap bgBitmap;

    public Integer bgColor;
}
