// 替身：广点通 com.qq.e.ads.nativ.NativeUnifiedADData（自渲染素材，单图落地页广告）
package com.qq.e.ads.nativ;

import stub.ads.AdViews;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.GdtStub;
import com.qq.e.comm.pi.IBidding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NativeUnifiedADData implements IBidding {
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    private final String posId;
    private final String title;
    private final Map<String, Object> extraInfo;
    private NativeADEventListener listener;
    private boolean destroyed;
    public Map<String, Object> bidResult;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.title = index == 0 ? GdtStub.title(posId) : GdtStub.title(posId) + "-" + index;
        this.extraInfo = GdtStub.extraInfo(posId);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return title + " 的推广内容";
    }

    public String getIconUrl() {
        return GdtStub.image(posId, 512, 512);
    }

    public String getImgUrl() {
        return GdtStub.image(posId, WIDTH, HEIGHT);
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    public int getPictureWidth() {
        return WIDTH;
    }

    public int getPictureHeight() {
        return HEIGHT;
    }

    /** 1 单图，2 视频，3 三图 */
    public int getAdPatternType() {
        return 1;
    }

    public String getCTAText() {
        return "查看详情";
    }

    public String getButtonText() {
        return "查看详情";
    }

    public boolean isAppAd() {
        return false;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public CustomizeVideo getCustomizeVideo() {
        return null;
    }

    public boolean isValid() {
        return !destroyed;
    }

    /**
     * Fixed per placement here rather than a price from the ad server.
     */
    public int getECPM() {
        return GdtStub.ecpm(posId);
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> creativeViews) {
        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                }
            });
        }
        AdViews.onShown(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
        // 只有图片素材，没有视频可播
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * Unlike the real SDK, win and loss notices are not sent anywhere; the map is only kept in
     * bidResult.
     */
    @Override
    public void sendWinNotification(Map<String, Object> map) {
        bidResult = map;
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        bidResult = map;
    }
}
