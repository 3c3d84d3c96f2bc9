/*
 * Callbacks for one ad's life: video errors, render outcome, click, show, close and reward
 * verification.
 */
package com.image.detect.listener;

public interface OnAdListener {

    /**
     * 视频广告异常
     */
    void onVideoError();

    /**
     * 广告渲染成功
     */
    void onRenderSuccess();

    /**
     * 广告渲染失败
     */
    void onRenderFail();

    /**
     * 广告点击
     */
    void onClick();

    /**
     * 广告显示
     */
    void onShow();

    /**
     * 广告关闭
     */
    void onClose();

    /**
     * 广告激励
     */
    void onReward(boolean verify);
}
