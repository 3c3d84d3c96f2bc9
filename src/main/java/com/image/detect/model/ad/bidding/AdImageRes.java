/*
 * Holds an ad image's two int resource values, res and blackRes, along with its width and height.
 */
package com.image.detect.model.ad.bidding;

public class AdImageRes {

    public int res;
    public int blackRes;
    public int width;
    public int height;

    public AdImageRes(int res, int blackRes, int width, int height) {
        this.res = res;
        this.blackRes = blackRes;
        this.width = width;
        this.height = height;
    }
}
