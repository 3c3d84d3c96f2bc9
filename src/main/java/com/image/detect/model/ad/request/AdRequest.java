/*
 * Holds the state shared by ad requests: a cache key, a slot id, a validity flag that subclasses
 * clear on failure or destroy, and a load timestamp that their isValid overrides compare against
 * the current elapsed time.
 */
package com.image.detect.model.ad.request;

/**
 * 广告请求基类，子类负责向各广告平台请求广告并保存结果
 */
public abstract class AdRequest {

    /** 缓存键，BiddingAdCachedManager 按它存放请求 **/
    protected final String cacheKey;
    /** 广告位ID **/
    protected final String slotId;
    /** 请求失败或销毁后置为false **/
    protected boolean isValid = true;
    /** 加载成功时间（SystemClock.elapsedRealtime） **/
    protected long loadedTime;

    public AdRequest(String cacheKey, String slotId) {
        this.cacheKey = cacheKey;
        this.slotId = slotId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * 广告是否可用，子类再加上广告对象和过期检查
     */
    public boolean isValid() {
        return isValid;
    }

    /**
     * 能否全局缓存
     */
    public boolean canGlobalCached() {
        return false;
    }

    /**
     * 销毁广告
     */
    public abstract void destroy();
}
