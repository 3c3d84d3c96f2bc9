/*
 * Holds tunable defaults for ad loading as public mutable fields: carousel and click intervals in
 * milliseconds, close-button, logo and info text sizes, valid display heights, and cache scroll
 * scales.
 */
package com.image.detect.model.ad.api;

public class AdBiddingApi {
    /**
     * Unlike the fields below, no unit is stated for this 2000 default.
     */
    public long AdSdkInitTimeout = 2000;

    /**
     * 自媒体类，有轮播的横幅，插屏，信息流使用，两次展示、点击正常上报的间隔，单位毫秒
     */
    public long BannerShowCarouselInterval = 60 * 1000;
    /**
     * Click reports may repeat sooner than shows: 30 seconds here against 60 for banner shows.
     */
    public long BannerClickCarouselInterval = 30 * 1000;
    public long ExpressShowCarouselInterval = 2 * 60 * 1000;
    public long ExpressClickCarouselInterval = 30 * 1000;

    /**
     * 自媒体类的信息流使用，两次展示、点击正常上报的间隔，单位毫秒
     */
    public long NativeShowCarouselInterval = 2 * 60 * 1000;
    public long NativeClickCarouselInterval = 30 * 1000;

    /**
     * 广告点击延迟时间，单位毫秒
     */
    public long AdClickCarouselDelayTime = 10 * 1000;
    public long AdErrorCarouselInterval = 20 * 1000;

    /**
     * 广告轮播间隔，单位毫秒
     */
    public long AdCarouselDelayTime = 5 * 1000;

    /**
     * 是否处理并缓存广告图
     */
    public int CanPreloadImage = 1;
    /**
     * Integer flag like CanPreloadImage, but it defaults to 0 where preloading defaults to 1.
     */
    public int CanCahceImage = 0;

    /**
     * 关闭按钮LayoutParams的Size大小，默认9dp，单位dp
     */
    public float AdCloseSize = 9;
    public float AdCloseLargeSize = 14;
    public float SplashAdCloseSize = 12;
    public float SplashAdCloseLargeSize = 14;

    /**
     * Logo按钮Margin值、Log文字大小，
     * LayoutParams的Size大小，单位dp
     */
    public float AdLogoSize = 10;
    public float AdLogoLargeSize = 13;
    public float SplashAdLogoLargeSize = 13;

    /**
     * 下载类广告详情按钮，文字大小，默认9sp，单位sp
     */
    public float AdAppInfoSize = 9;
    public float AdAppInfoLargeSize = 9;

    /**
     * 广告图有效展示高度，默认0，单位dp
     */
    public int ExpressValidHieght = 0;
    public int ExpressSmallValidHieght = 0;
    public int NativeValidHieght = 0;

    public float AdCachedScrollUpScale = 0;
    public float AdCachedScrollDownScale = 0;
    /**
     * This is the only cache scale with a non-zero default, 0.05f; the scroll and fling scales
     * start at 0.
     */
    public float AdCachedBottomScale = 0.05f;

    public float AdCachedFlingUpScale = 0;
    public float AdCachedFlingDownScale = 0;
}
