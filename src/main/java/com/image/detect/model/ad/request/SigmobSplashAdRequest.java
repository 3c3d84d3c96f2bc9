/*
 * Loads a Sigmob splash ad for later display and passes its events on to one
 * OnSigmobSplashAdListener. loadAd builds a request from the operator's user id and a fetch delay
 * derived from the millisecond timeout. It then creates the WindSplashAD with an inner listener
 * and starts the load. Load success records loadedTime, which isValid uses for a one-hour limit;
 * load failure sets isValid to false. Show, show error, click and close events are passed on
 * without changing state, and skip events are dropped.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;

/**
 * Sigmob开屏广告请求
 */
public class SigmobSplashAdRequest extends AdRequest {

    /** Sigmob开屏广告回调 **/
    private OnSigmobSplashAdListener onAdListener;
    /** 开屏广告对象 **/
    private WindSplashAD ad;
    /** 广告请求超时时间（毫秒） **/
    private final int timeout;

    /**
     * The timeout is stored in milliseconds and converted only when the request is built.
     */
    public SigmobSplashAdRequest(String slotId, String slotType, int timeout) {
        super(slotId, slotType);
        this.timeout = timeout;
    }

    /**
     * 只加载广告，展示由SplashAdBidding.show完成
     */
    public WindSplashAD loadAd() {
        Operator operator = OperatorInfo.getInstance().getOperator();
        // A missing operator sends a null user id instead of failing.
        String userId = operator == null ? null : operator.UserId;
        // Example for the fetch delay set next: a timeout of 3,500 gives 3 seconds, and 800 gives
        // 0, raised to 1.
        WindSplashAdRequest request = new WindSplashAdRequest(slotId, userId, new HashMap<>());
        // The SDK takes the fetch delay in whole seconds, at least 1.
        request.setFetchDelay(Math.max(timeout / 1000, 1));
        // ad is assigned here, and loading starts only at ad.loadAd() below, so the callbacks that
        // pass ad on receive this object.
        ad = new WindSplashAD(request, new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) {
                    onAdListener.onLoad(ad);
                }
            }

            @Override
            public void onSplashAdLoadFail(WindAdError error, String placementId) {
                // Validity is cleared before the error is passed on, so a listener that checks
                // isValid sees false.
                isValid = false;
                if (onAdListener != null) {
                    onAdListener.onError(error, ad);
                }
            }

            @Override
            public void onSplashAdShow(String placementId) {
                if (onAdListener != null) {
                    onAdListener.onExpose();
                }
            }

            @Override
            public void onSplashAdShowError(WindAdError error, String placementId) {
                if (onAdListener != null) {
                    onAdListener.onShowError(error);
                }
            }

            @Override
            public void onSplashAdClick(String placementId) {
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onSplashAdClose(String placementId) {
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            // Skip events are not passed to the listener.
            @Override
            public void onSplashAdSkip(String placementId) {

            }
        });
        ad.loadAd();
        return ad;
    }

    /**
     * 获取广告
     */
    public WindSplashAD getAd() {
        return ad;
    }

    /**
     * Example: loaded at elapsedRealtime 5,000, it is valid through 3,604,999 and invalid from
     * 3,605,000.
     */
    @Override
    public boolean isValid() {
        // loadedTime stays 0 until the ad is loaded; expires one hour after loading.
        return super.isValid() && ad != null && loadedTime > 0 &&
                SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    @Override
    public void destroy() {

    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(OnSigmobSplashAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
