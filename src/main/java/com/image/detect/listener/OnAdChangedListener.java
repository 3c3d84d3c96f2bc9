package com.image.detect.listener;

/**
 * Single callback whose flag says whether the ad value is now empty.
 */
public interface OnAdChangedListener {

    /**
     * 广告值是否改变
     * @param isEmpty 是否为空
     */
    void onChanged(boolean isEmpty);
}
