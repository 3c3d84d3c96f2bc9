// 替身：广点通 com.qq.e.ads.rewardvideo.RewardVideoAD（不发奖励，除非测试设置 rewardForTest）
package com.qq.e.ads.rewardvideo;

import stub.ads.AdViews;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.comm.GdtStub;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD implements IBidding {
    /** 只有测试自己设为 true 时，看完视频才发奖励 */
    public static boolean rewardForTest = false;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Map<String, Object> extraInfo;
    private boolean loaded;
    private boolean shown;
    public Map<String, Object> bidResult;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
        this.extraInfo = GdtStub.extraInfo(posId);
    }

    public void loadAD() {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onError(new AdError(4001, "参数错误，详细码：4001"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD(Activity activity) {
        final View[] page = new View[1];
        page[0] = AdViews.view(activity, GdtStub.title(posId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        }, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdViews.remove(page[0]);
                listener.onADClose();
            }
        });
        if (!loaded || !AdViews.overlay(activity, page[0])) {
            listener.onError(new AdError(4014, "展示失败，详细码：4014"));
            return;
        }
        shown = true;
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                // This stub fires onReward and onVideoComplete only when rewardForTest is set, and
                // right after showing. The real SDK reports the reward and completion once the
                // video has actually played.
                if (rewardForTest) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("transId", extraInfo.get("request_id"));
                    listener.onReward(map);
                    listener.onVideoComplete();
                }
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public int getECPM() {
        return GdtStub.ecpm(posId);
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        bidResult = map;
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        bidResult = map;
    }
}
