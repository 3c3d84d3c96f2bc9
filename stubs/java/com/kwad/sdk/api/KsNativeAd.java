// 替身：快手 com.kwad.sdk.api.KsNativeAd（自渲染素材，应用自建视图后注册点击）
package com.kwad.sdk.api;

import stub.ads.AdViews;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KsNativeAd extends KsAd {
    private final int index;
    private VideoPlayListener videoPlayListener;

    KsNativeAd(KsScene scene, int index) {
        super(scene);
        this.index = index;
    }

    @Override
    String title() {
        return index == 0 ? super.title() : super.title() + "-" + index;
    }

    public String getAdDescription() {
        return title() + " 的推广内容";
    }

    public String getActionDescription() {
        return "查看详情";
    }

    public String getProductName() {
        return title();
    }

    public String getAppName() {
        return null;
    }

    public String getAppIconUrl() {
        return KsStub.image(scene.posId, 512, 512);
    }

    public String getAppPackageName() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public String getAppPrivacyUrl() {
        return null;
    }

    public String getCorporationName() {
        return "快手推广";
    }

    public String getIntroductionInfoUrl() {
        return null;
    }

    public String getPermissionInfoUrl() {
        return null;
    }

    /**
     * No video is ever offered: the video URL, cover and view are null, and the size is 0. The
     * real SDK returns these for video ads.
     */
    public String getVideoUrl() {
        return null;
    }

    /** 1 为下载类，2 为落地页 */
    public int getInteractionType() {
        // The value is always 2, a landing page, so download-type ads never appear in this stub.
        return 2;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(image(), width, height));
    }

    public KsImage getVideoCoverImage() {
        return null;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return null;
    }

    public boolean enableRotate() {
        return scene.extraData != null && scene.extraData.enableRotate;
    }

    public View getRotateView(Context context) {
        return null;
    }

    /**
     * The listener is stored but never called, and startVideo and pauseVideo do nothing.
     */
    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void registerViewForInteraction(Activity activity, ViewGroup adView, Map<View, Integer> clickViews, final AdInteractionListener listener) {
        for (View view : clickViews.keySet()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, KsNativeAd.this);
                }
            });
        }
        AdViews.onShown(adView, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(KsNativeAd.this);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }
}
