// 替身：Sigmob com.sigmob.windad.rewardVideo.WindRewardVideoAd（盖在当前界面上；不发奖励，除非测试设置 rewardForTest）
package com.sigmob.windad.rewardVideo;

import stub.ads.AdViews;

import android.app.Activity;
import android.view.View;

import com.sigmob.windad.SigStub;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindBiddingAd;

import java.util.HashMap;

public class WindRewardVideoAd extends WindBiddingAd {
    /** 只有测试自己设为 true 时，看完视频才发奖励 */
    public static boolean rewardForTest = false;
    private WindRewardVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request);
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!hasPlacement()) {
                    if (listener != null) {
                        listener.onRewardAdLoadError(new WindAdError(600002, "广告位为空"), placementId());
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onRewardAdPreLoadSuccess(placementId());
                    listener.onRewardAdLoadSuccess(placementId());
                }
            }
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    /**
     * The options map is ignored here; the real SDK passes these show options on with the play.
     */
    public void show(HashMap<String, String> options) {
        Activity activity = WindAds.sharedAds().getTopActivity();
        final View[] page = new View[1];
        if (activity != null) {
            page[0] = AdViews.view(activity, SigStub.title(placementId()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRewardAdClicked(placementId());
                    }
                }
            }, "关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdViews.remove(page[0]);
                    if (listener != null) {
                        listener.onRewardAdClosed(placementId());
                    }
                }
            });
        }
        if (!isReady() || page[0] == null || !AdViews.overlay(activity, page[0])) {
            if (listener != null) {
                listener.onRewardAdPlayError(new WindAdError(600100, "广告未就绪或没有可展示的界面"), placementId());
            }
            return;
        }
        shown = true;
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRewardAdPlayStart(placementId());
                if (rewardForTest) {
                    listener.onRewardAdPlayEnd(placementId());
                    listener.onRewardAdRewarded(new WindRewardInfo(true), placementId());
                }
            }
        });
    }
}
