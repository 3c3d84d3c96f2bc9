// 替身：快手 com.kwad.sdk.api.KsRewardVideoAd（不发奖励，除非测试设置 rewardForTest）
package com.kwad.sdk.api;

import stub.ads.AdViews;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.model.KSAdInfoData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsRewardVideoAd extends KsAd {
    /** 只有测试自己设为 true 时，看完视频才发奖励 */
    public static boolean rewardForTest = false;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(KsScene scene) {
        super(scene);
    }

    public List<KSAdInfoData> getKSAdInfoDatas() {
        return Collections.singletonList(infoData());
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config argument is ignored. No video plays; onVideoPlayStart fires at once. Unlike the
     * real SDK, which grants the reward after the video is watched, the end and reward callbacks
     * fire only when rewardForTest is true.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        final View[] page = new View[1];
        page[0] = AdViews.view(activity, title(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onAdClicked();
                }
            }
        }, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdViews.remove(page[0]);
                if (l != null) {
                    l.onPageDismiss();
                }
            }
        });
        if (!AdViews.overlay(activity, page[0])) {
            if (l != null) {
                l.onVideoPlayError(-1, 0);
            }
            return;
        }
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                l.onVideoPlayStart();
                if (rewardForTest) {
                    l.onVideoPlayEnd();
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("posId", scene.posId);
                    l.onRewardVerify();
                    l.onRewardVerify(extra);
                }
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extraInfo);

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }
}
