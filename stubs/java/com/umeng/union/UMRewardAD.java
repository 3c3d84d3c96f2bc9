// 替身：友盟 com.umeng.union.UMRewardAD（不发奖励，除非测试设置 rewardForTest）
package com.umeng.union;

import stub.ads.AdViews;

import android.app.Activity;
import android.view.View;

import com.umeng.union.api.UMUnionApi;

import java.util.HashMap;
import java.util.Map;

public class UMRewardAD extends UMAd {
    /** 只有测试自己设为 true 时，看完视频才发奖励 */
    public static boolean rewardForTest = false;
    private UMUnionApi.RewardAdListener listener;

    UMRewardAD(String slotId) {
        super(slotId);
    }

    public void setAdEventListener(UMUnionApi.RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK's video, only a title page with a 关闭 button covers the content view.
     */
    public void show(Activity activity) {
        final View[] page = new View[1];
        page[0] = AdViews.view(activity, title(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v);
                }
            }
        }, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdViews.remove(page[0]);
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        // Code 1002 when the activity has no content view to cover.
        if (!AdViews.overlay(activity, page[0])) {
            if (listener != null) {
                listener.onError(1002, "展示失败");
            }
            return;
        }
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onExposed();
                if (rewardForTest) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("slotId", slotId);
                    listener.onReward(true, info);
                }
            }
        });
    }
}
