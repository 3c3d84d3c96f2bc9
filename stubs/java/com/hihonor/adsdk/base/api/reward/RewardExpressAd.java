// 替身：荣耀 com.hihonor.adsdk.base.api.reward.RewardExpressAd（不发奖励，除非测试设置 rewardForTest）
package com.hihonor.adsdk.base.api.reward;

import stub.ads.AdViews;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnStub;
import com.hihonor.adsdk.base.api.BaseExpressAd;

public class RewardExpressAd extends BaseExpressAd {
    /** 只有测试自己设为 true 时，看完视频才发奖励 */
    public static boolean rewardForTest = false;

    public RewardExpressAd(AdSlot adSlot, Context context) {
        super(adSlot, context, 0);
    }

    /**
     * No video is played. A static page with a close button is laid over the activity, and the
     * open event is reported on the next main-loop turn.
     */
    public void show(Activity activity, final RewardAdStatusListener statusListener) {
        final boolean[] rewarded = new boolean[1];
        final View[] page = new View[1];
        page[0] = AdViews.view(activity, getTitle(), clickListener(), "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdViews.remove(page[0]);
                if (statusListener != null) {
                    statusListener.onRewardAdClosed(rewarded[0]);
                }
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        if (released || !AdViews.overlay(activity, page[0])) {
            if (statusListener != null) {
                statusListener.onVideoError(-1);
            }
            return;
        }
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onRewardAdOpened();
                }
                if (adListener != null) {
                    adListener.onAdImpression();
                }
                if (rewardForTest) {
                    rewarded[0] = true;
                    if (statusListener != null) {
                        statusListener.onRewarded(new RewardItem(adSlot.getRewardName(), adSlot.getRewardAmount()));
                    }
                }
            }
        });
    }

    public interface RewardAdStatusListener {
        void onRewardAdOpened();

        void onRewarded(RewardItem item);

        void onVideoError(int errorCode);

        void onRewardAdClosed(boolean rewarded);
    }
}
