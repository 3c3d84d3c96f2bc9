// 替身：广点通 com.qq.e.ads.splash.SplashAD（fetchFullScreenAdOnly 加载，showFullScreenAd 放进容器，带“跳过”，5 秒后结束）
package com.qq.e.ads.splash;

import stub.ads.AdViews;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.GdtStub;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD implements IBidding {
    private final String posId;
    private final SplashADListener listener;
    private final Map<String, Object> extraInfo;
    private boolean loaded;
    private boolean ended;
    public Map<String, Object> bidResult;

    /**
     * The fetchDelay argument is ignored in this stub. The real SDK uses it as the fetch timeout.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
        this.extraInfo = GdtStub.extraInfo(posId);
    }

    public void fetchFullScreenAdOnly() {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "参数错误，详细码：4001"));
                    return;
                }
                loaded = true;
                // 过期时间按 SystemClock.elapsedRealtime() 计，半小时
                listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
            }
        });
    }

    public void showFullScreenAd(ViewGroup container) {
        if (!loaded) {
            listener.onNoAD(new AdError(4014, "广告未加载，详细码：4014"));
            return;
        }
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    ended = true;
                    listener.onADDismissed();
                }
            }
        };
        View view = AdViews.view(container.getContext(), GdtStub.title(posId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        }, "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end.run();
            }
        });
        AdViews.onShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                listener.onADTick(5000);
                AdViews.MAIN.postDelayed(end, 5000);
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
