// 替身：广点通 com.qq.e.ads.banner2.UnifiedBannerView（横幅视图，loadAD 后填入标题和关闭按钮）
package com.qq.e.ads.banner2;

import stub.ads.AdViews;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.GdtStub;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout implements IBidding {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Map<String, Object> extraInfo;
    public Map<String, Object> bidResult;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        this.extraInfo = GdtStub.extraInfo(posId);
    }

    public void loadAD() {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "参数错误，详细码：4001"));
                    return;
                }
                removeAllViews();
                View view = AdViews.view(getContext(), GdtStub.title(posId), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                }, "×", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClosed();
                    }
                });
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                AdViews.onShown(UnifiedBannerView.this, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                    }
                });
                listener.onADReceive();
            }
        });
    }

    /** 轮播间隔（秒），0 为不轮播；替身不轮播 */
    public void setRefresh(int seconds) {
    }

    public int getECPM() {
        return GdtStub.ecpm(posId);
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void destroy() {
        removeAllViews();
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        // The stub only stores the map, while the real SDK reports the bid result to the ad
        // platform.
        bidResult = map;
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        bidResult = map;
    }
}
