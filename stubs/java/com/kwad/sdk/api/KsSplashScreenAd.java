// 替身：快手 com.kwad.sdk.api.KsSplashScreenAd（开屏：带“跳过”，5 秒后结束）
package com.kwad.sdk.api;

import stub.ads.AdViews;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.KSAdInfoData;

public class KsSplashScreenAd extends KsAd {
    KsSplashScreenAd(KsScene scene) {
        super(scene);
    }

    public KSAdInfoData getKSAdInfoData() {
        return infoData();
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        final boolean[] ended = new boolean[1];
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                if (!ended[0]) {
                    ended[0] = true;
                    listener.onAdShowEnd();
                }
            }
        };
        View view = AdViews.view(context, title(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ended[0]) {
                    ended[0] = true;
                    listener.onSkippedAd();
                }
            }
        });
        AdViews.onShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShowStart();
                // The splash ends after a fixed 5000 ms here, while the real SDK ends it when the
                // ad's own display time runs out.
                AdViews.MAIN.postDelayed(end, 5000);
            }
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
