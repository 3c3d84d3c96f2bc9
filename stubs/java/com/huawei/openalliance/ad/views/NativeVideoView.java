// 替身：华为 com.huawei.openalliance.ad.views.NativeVideoView（视频视图，只显示封面图）
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public class NativeVideoView extends FrameLayout {
    private final ImageView previewImageView;

    public NativeVideoView(Context context) {
        super(context);
        previewImageView = new ImageView(context);
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * setNativeAd, the event listener and pause, resume and destroy are ignored, so no
     * VideoEventListener callback ever fires; the real view plays the ad's video.
     */
    public void setNativeAd(INativeAd ad) {
    }

    public void setPpsNativeView(PPSNativeView view) {
    }

    public ImageView getPreviewImageView() {
        return previewImageView;
    }

    public void setVideoEventListener(VideoEventListener listener) {
    }

    public void pauseView() {
    }

    public void resumeView() {
    }

    public void destroyView() {
    }

    public interface VideoEventListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoStop();

        void onVideoComplete();

        void onVideoMute(boolean muted);

        void onControlPanelShow(boolean autoShow, int playState);

        void onControlPanelHide(boolean autoHide, int playState);
    }
}
