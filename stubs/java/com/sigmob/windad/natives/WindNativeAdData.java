// 替身：Sigmob com.sigmob.windad.natives.WindNativeAdData（原生素材，单图落地页广告）
package com.sigmob.windad.natives;

import stub.ads.AdViews;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.sdk.base.models.WindAdMetaData;
import com.sigmob.windad.SigStub;
import com.sigmob.windad.WindAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WindNativeAdData {
    private final String placementId;
    private final String title;
    private final WindAdMetaData metaData;
    private boolean destroyed;
    private DislikeInteractionCallback dislikeCallback;

    WindNativeAdData(String placementId, int index) {
        this.placementId = placementId;
        this.title = index == 0 ? SigStub.title(placementId) : SigStub.title(placementId) + "-" + index;
        // The ad ID is made locally from placement and time, not given by the ad server.
        this.metaData = new WindAdMetaData(placementId + "-" + System.nanoTime());
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return title + " 的推广内容";
    }

    public String getIconUrl() {
        return SigStub.image(placementId, 512, 512);
    }

    public String getCTAText() {
        return "查看详情";
    }

    public String getVideoCoverImageUrl() {
        return null;
    }

    /**
     * Fixed per placement, as a string, rather than a price from the ad server.
     */
    public String getEcpm() {
        return SigStub.ecpm(placementId);
    }

    /** 1 为视频，2 为图片 */
    public int getAdPatternType() {
        return 2;
    }

    /** 1 为下载，0 为落地页 */
    public int getInteractionType() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public List<SigImage> getImageList() {
        return Collections.singletonList(new SigImage(SigStub.image(placementId, 1280, 720), 1280, 720));
    }

    public AdAppInfo getAdAppInfo() {
        return null;
    }

    public WindAdMetaData getWindAdMetaData() {
        return metaData;
    }

    public void bindViewForInteraction(View adView, List<View> clickViews, List<View> creativeViews, View closeView, final NativeADEventListener listener) {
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
                    listener.onAdClicked();
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dislikeCallback != null) {
                        dislikeCallback.onSelected(0, "不感兴趣", true);
                    }
                }
            });
        }
        AdViews.onShown(adView, new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    listener.onAdError(new WindAdError(600101, "广告已销毁"));
                } else {
                    listener.onAdExposed();
                }
            }
        });
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void bindMediaViewWithoutAppInfo(ViewGroup container, NativeADMediaListener listener) {
        // 只有图片素材，没有视频可播
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void destroy() {
        destroyed = true;
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindAdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }
}
