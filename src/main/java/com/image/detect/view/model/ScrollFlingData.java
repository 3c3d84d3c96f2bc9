/*
 * Mutable pair of the scroll Y where a fling began and its starting velocity.
 */
package com.image.detect.view.model;

/**
 * 滚动视图的惯性滑动数据：开始位置和速度
 */
public class ScrollFlingData {
    public int startY;
    public int velocityY;

    public ScrollFlingData(int startY, int velocityY) {
        this.startY = startY;
        this.velocityY = velocityY;
    }
}
