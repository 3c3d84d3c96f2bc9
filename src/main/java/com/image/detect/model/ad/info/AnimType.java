package com.image.detect.model.ad.info;

/**
 * AnimManager compares these constants by name(), so renaming one changes which configured values
 * match.
 */
public enum AnimType {
    //旋转
    Rotate,
    //缩放
    Scale,
    //透明
    Alpha
}
