// 替身：友盟 com.umeng.union.UMUnionSdk（初始化与各类广告加载，在主线程回调）
package com.umeng.union;

import stub.ads.AdViews;

import android.content.Context;

import com.umeng.union.api.UMUnionApi;

public class UMUnionSdk {
    private static boolean inited;

    public static synchronized void init(Context context) {
        inited = true;
    }

    /**
     * The timeout argument is ignored, so the splash load never times out.
     */
    public static void loadSplashAd(final UMAdConfig config, final UMUnionApi.AdRenderListener<UMSplashAD> listener, int timeout) {
        load(UMUnionApi.AdType.SPLASH, config, listener, new Factory<UMSplashAD>() {
            @Override
            public UMSplashAD create(String slotId) {
                return new UMSplashAD(slotId);
            }
        });
    }

    public static void loadNativeBannerAd(UMAdConfig config, UMUnionApi.AdRenderListener<UMNativeAD> listener) {
        load(UMUnionApi.AdType.NATIVE_BANNER, config, listener, new Factory<UMNativeAD>() {
            @Override
            public UMNativeAD create(String slotId) {
                return new UMNativeAD(slotId, 640, 100);
            }
        });
    }

    public static void loadFeedAd(UMAdConfig config, UMUnionApi.AdRenderListener<UMNativeAD> listener) {
        load(UMUnionApi.AdType.FEED, config, listener, new Factory<UMNativeAD>() {
            @Override
            public UMNativeAD create(String slotId) {
                return new UMNativeAD(slotId, 1280, 720);
            }
        });
    }

    public static void loadRewardAd(UMAdConfig config, UMUnionApi.AdRenderListener<UMRewardAD> listener) {
        load(UMUnionApi.AdType.REWARD, config, listener, new Factory<UMRewardAD>() {
            @Override
            public UMRewardAD create(String slotId) {
                return new UMRewardAD(slotId);
            }
        });
    }

    /** 先回调加载成功，素材就绪后回调渲染成功 */
    private static <T> void load(final UMUnionApi.AdType type, final UMAdConfig config, final UMUnionApi.AdRenderListener<T> listener, final Factory<T> factory) {
        // Callbacks come on the main thread after the call returns; onRenderSuccess follows
        // onSuccess at once, and onRenderFailure is never called.
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                String slotId = config == null ? null : config.getSlotId();
                if (slotId == null || slotId.isEmpty()) {
                    listener.onFailure(type, UMStub.error(1001, "广告位为空"));
                    return;
                }
                T ad = factory.create(slotId);
                listener.onSuccess(type, ad);
                listener.onRenderSuccess(type, ad);
            }
        });
    }

    private interface Factory<T> {
        T create(String slotId);
    }
}
