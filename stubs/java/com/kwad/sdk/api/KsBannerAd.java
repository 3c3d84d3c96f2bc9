// 替身：快手 com.kwad.sdk.api.KsBannerAd（横幅视图，带关闭按钮）
package com.kwad.sdk.api;

import stub.ads.AdViews;

import android.content.Context;
import android.view.View;

public class KsBannerAd extends KsAd {
    KsBannerAd(KsScene scene) {
        super(scene);
    }

    /**
     * The play config is ignored, and onAdShowError is never called, unlike the real SDK, where
     * playback settings apply and show errors are reported.
     */
    public View getView(Context context, final BannerAdInteractionListener listener, KsAdVideoPlayConfig config) {
        View view = AdViews.view(context, title(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, "×", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClose();
            }
        });
        AdViews.onShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        return view;
    }

    public interface BannerAdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClose();

        void onAdShowError(int code, String msg);
    }
}
