// 替身：友盟 com.umeng.union.api.UMUnionApi（广告类型与各回调接口）
package com.umeng.union.api;

import android.view.View;

import java.util.Map;

public interface UMUnionApi {
    enum AdType {
        SPLASH, NATIVE_BANNER, FEED, REWARD
    }

    interface AdLoadListener<T> {
        void onSuccess(AdType type, T ad);

        void onFailure(AdType type, String message);
    }

    interface AdRenderListener<T> extends AdLoadListener<T> {
        void onRenderSuccess(AdType type, T ad);

        void onRenderFailure(AdType type, String message);
    }

    interface AdEventListener {
        void onExposed();

        void onClicked(View view);

        void onError(int code, String message);
    }

    interface SplashAdListener extends AdEventListener {
        void onDismissed();
    }

    interface RewardAdListener extends AdEventListener {
        void onDismissed();

        void onReward(boolean rewarded, Map<String, Object> info);
    }

    interface ClientBidding {
        void win(double bidECPM);

        void loss(double bidECPM, LossReason reason);

        enum LossReason {
            LowPrice, Timeout, Other
        }
    }

    interface DownloadAppInfo {
        String getAppName();

        String getDeveloper();

        String getPackageName();

        String getVersion();

        String getAppDescription();

        String getPermissionUrl();

        String getPrivacyUrl();
    }

    interface VideoPlayer {
        void start();

        void pause();

        boolean isPlaying();
    }
}
