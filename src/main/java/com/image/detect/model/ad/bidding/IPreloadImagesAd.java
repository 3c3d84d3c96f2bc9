/*
 * Marks ads that can preload and clear images, sharing one static isUnPreload flag across
 * implementations.
 */
package com.image.detect.model.ad.bidding;

import java.util.concurrent.atomic.AtomicBoolean;

public interface IPreloadImagesAd {

    AtomicBoolean isUnPreload = new AtomicBoolean(true);

    /**
     * 预加载图片
     */
    public void preloadImages();

    /**
     * 清除图片缓存
     */
    public void clearPreloadedImages();
}
