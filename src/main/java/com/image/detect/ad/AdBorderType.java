package com.image.detect.ad;

/**
 * Chooses which separator lines AdManager.showView turns on once a banner arrives.
 */
public enum AdBorderType {
    /** 底部 */
    bottom,
    /** 上部 */
    top,
    /** 无 */
    none,
    /** 上下 */
    all;
}
