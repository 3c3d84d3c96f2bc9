// 替身：快手 com.kwad.sdk.api.KsLoadManager（按请求生成广告，在主线程回调）
package com.kwad.sdk.api;

import stub.ads.AdViews;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    KsLoadManager() {
    }

    /**
     * Every load here succeeds on the next main-thread turn without any network request, so
     * onError is never called. The real SDK fetches ads remotely and reports failures through
     * onError.
     */
    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene));
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<KsRewardVideoAd> list = new ArrayList<>();
                // There are always exactly adNum ads, at least 1 because KsScene clamps it,
                // whereas the real SDK may return fewer than requested.
                for (int i = 0; i < scene.adNum; i++) {
                    list.add(new KsRewardVideoAd(scene));
                }
                listener.onRewardVideoResult(list);
                listener.onRewardVideoAdLoad(list);
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<KsNativeAd> list = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) {
                    list.add(new KsNativeAd(scene, i));
                }
                listener.onNativeAdLoad(list);
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<KsFeedAd> list = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) {
                    list.add(new KsFeedAd(scene));
                }
                listener.onFeedAdLoad(list);
            }
        });
    }

    public void loadBannerAd(final KsScene scene, final BannerAdListener listener) {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoad(new KsBannerAd(scene));
            }
        });
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface BannerAdListener {
        void onError(int code, String msg);

        void onBannerAdLoad(KsBannerAd ad);
    }
}
