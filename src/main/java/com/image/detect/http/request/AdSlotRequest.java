/*
 * Ad slot request carrying the app id, the app version and a version number for each ad format.
 */
package com.image.detect.http.request;

/**
 * 获取广告插槽请求
 *
 */
public class AdSlotRequest implements BaseData {
    /**
     * 应用Id
     */
    public String appId;
    /**
     * 应用版本号
     */
    public int appVersion;
    /**
     * 横幅广告SDK版本
     */
    public int bannerVersion;
    /**
     * 渲染广告SDK版本
     */
    public int expressVersion;
    /**
     * 渲染小尺寸广告SDK版本
     */
    public int expressSmallVersion;
    /**
     * 激励视频广告SDK版本
     */
    public int rewardVersion;
    /**
     * 开屏广告SDK版本
     */
    public int splashVersion;
    /**
     * 原生广告SDK版本
     */
    public int nativeVersion;
    /**
     * 原生广告宫格SDK版本
     */
    public int nativeGridVersion;

    /**
     * Only the app id and time are signed, so the per-format version fields can change without
     * changing the key, for example a-1000.
     */
    @Override
    public String getSignKey(long time) {
        return appId + "-" + time;
    }
}
