/*
 * Settings for cover images: target size, sampling and blur values, four edge image views, and
 * horizontal and vertical layout groups.
 */
package com.image.detect.model.ad.bidding;

import android.view.ViewGroup;
import android.widget.ImageView;

public class CoverImageOptions {

    public int targetWidth;
    public int targetHeight;
    public int sampling;
    public int sampleSize;
    public int blurSize;
    public ImageView topImage;
    public ImageView bottomImage;
    public ImageView leftImage;
    public ImageView rightImage;
    public ViewGroup horizontalLayout;
    public ViewGroup verticalLayout;
}
