/*
 * Pairs a Bitmap with its ImageFormat, both as public mutable fields.
 */
package com.image.detect.image;

import android.graphics.Bitmap;

public class ImageData {
    public ImageFormat imageFormat;
    public Bitmap image;

    public ImageData(ImageFormat imageFormat, Bitmap image) {
        this.imageFormat = imageFormat;
        this.image = image;
    }
}
