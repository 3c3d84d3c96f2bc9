/*
 * Base for ad managers, holding two owned resources: one ad-init listener registered with
 * MainApplication and one bidding manager. Each setter releases the previous resource before
 * taking the new one, so each manager holds at most one of each. clear() releases both.
 */
package com.image.detect.model.ad;

import com.image.detect.MainApplication;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.bidding.AdBiddingManager;

public class AdManager {

    /**
     * Shared singleton, read by subclasses for ad settings.
     */
    protected final OperatorInfo operatorInfo = OperatorInfo.getInstance(); // 操作信息对象
    protected AdBiddingManager adBiddingManager; // 广告竞价管理对象
    private OnActionListener onAdInitListener; // 广告初始化监听器

    /**
     * 初始化广告
     *
     * @param listener 广告初始化监听器
     */
    protected void initAd(OnActionListener listener) {
        // Unregisters the earlier listener first, so repeated calls never leave stale listeners
        // registered with MainApplication.
        clearOnAdInitListener(); // 清除广告初始化监听器
        onAdInitListener = listener;
        MainApplication.initAd(onAdInitListener); // 初始化广告
    }

    /**
     * 清除广告初始化监听器
     */
    public void clearOnAdInitListener() {
        // Null check makes repeated calls harmless.
        if (onAdInitListener != null) {
            MainApplication.removeOnAdInitListener(onAdInitListener);
            onAdInitListener = null;
        }
    }

    /**
     * 清除广告管理对象
     */
    public void clear() {
        clearOnAdInitListener(); // 清除广告初始化监听器
        destroyAdBiddingManager(); // 销毁广告竞价管理对象
    }

    /**
     * 设置广告竞价管理对象
     *
     * @param manager 广告竞价管理对象
     */
    protected void setAdBiddingManager(AdBiddingManager manager) {
        // The old manager is destroyed before being replaced, so its pending callbacks stop.
        destroyAdBiddingManager(); // 销毁广告竞价管理对象
        adBiddingManager = manager; // 广告竞价管理对象
    }

    /**
     * 销毁广告竞价管理对象
     */
    protected void destroyAdBiddingManager() {
        // Nulling after destroy prevents a second destroy call.
        if (adBiddingManager != null) {
            adBiddingManager.destroy();
            adBiddingManager = null;
        }
    }
}
