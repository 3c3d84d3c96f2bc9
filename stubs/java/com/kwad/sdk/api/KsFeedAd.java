// 替身：快手 com.kwad.sdk.api.KsFeedAd（模板信息流，render 给出带关闭按钮的视图）
package com.kwad.sdk.api;

import stub.ads.AdViews;

import android.content.Context;
import android.view.View;

public class KsFeedAd extends KsAd {
    private AdInteractionListener listener;

    KsFeedAd(KsScene scene) {
        super(scene);
    }

    /**
     * The config is ignored here, while the real SDK applies it to video playback in the rendered
     * feed view.
     */
    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** 视图用 KsAdSDK.init 时给的上下文 */
    public void render(final AdRenderListener renderListener) {
        final Context ctx = KsAdSDK.context;
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ctx == null) {
                    renderListener.onAdRenderFailed(40004, "渲染失败，SDK未初始化");
                    return;
                }
                View view = AdViews.view(ctx, title(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }
                }, "×", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDislikeClicked();
                        }
                    }
                });
                AdViews.onShown(view, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }
                });
                renderListener.onAdRenderSuccess(view);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);

        void onAdRenderFailed(int code, String msg);
    }
}
