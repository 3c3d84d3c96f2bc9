/*
 * Callbacks across a Gdt reward video's life: load and video caching, show, exposure, click, video
 * completion, reward data, close, and errors that carry the ad.
 */
package com.image.detect.model.ad.request;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface OnGdtRewardAdListener {
    void onLoad(RewardVideoAD ad);
    void onShow();
    void onReward(Map<String, Object> data);
    void onVideoComplete();
    void onClick();
    void onExpose();
    void onClose();
    void onError(AdError error, RewardVideoAD ad);
    void onVideoCached();
}
