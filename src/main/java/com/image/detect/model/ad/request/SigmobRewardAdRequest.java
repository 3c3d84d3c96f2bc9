/*
 * Loads a Sigmob rewarded video in two stages and passes every SDK event on to one
 * OnSigmobRewardAdListener. loadAd builds the request with the current operator's user id,
 * attaches an inner listener, then starts loading. Preload success records loadedTime and reports
 * onLoad; the later load success calls setCached(true) and reports onVideoCached. Each failure
 * during loading sets isValid to false and calls setCached(false). isValid combines the base
 * check, the loaded state, readiness and a one-hour age limit on elapsedRealtime; isCaching is
 * inherited, not declared here.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.HashMap;

/**
 * Sigmob激励视频广告请求
 */
public class SigmobRewardAdRequest extends RewardAdRequest {

    /** Sigmob激励视频回调 **/
    private OnSigmobRewardAdListener onAdListener;
    /** 激励视频对象 **/
    private WindRewardVideoAd ad;

    public SigmobRewardAdRequest(String slotId, String slotType) {
        super(slotId, slotType);
    }

    /**
     * 请求广告。预加载成功即算加载成功，视频加载完成算缓存成功
     */
    public WindRewardVideoAd loadAd() {
        Operator operator = OperatorInfo.getInstance().getOperator();
        // A missing operator sends a null user id instead of failing.
        String userId = operator == null ? null : operator.UserId;
        // Only the slot id and user id are sent; the options map is empty.
        ad = new WindRewardVideoAd(new WindRewardAdRequest(slotId, userId, new HashMap<>()));
        // The listener is attached before ad.loadAd() below, so it is in place before any load
        // event can arrive.
        ad.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdPreLoadSuccess(String placementId) {
                // This is the only place loadedTime is set; isValid and the branch in
                // onRewardAdLoadError both depend on it.
                loadedTime = SystemClock.elapsedRealtime();
                if (onAdListener != null) {
                    onAdListener.onLoad(ad);
                }
            }

            @Override
            public void onRewardAdPreLoadFail(String placementId) {
                // A preload failure is reported through onError, the same method a load error uses
                // when it arrives before loadedTime is set.
                isValid = false;
                setCached(false);
                if (onAdListener != null) {
                    onAdListener.onError(ad);
                }
            }

            @Override
            public void onRewardAdLoadSuccess(String placementId) {
                // This fires after onRewardAdPreLoadSuccess, so the listener hears onVideoCached
                // after onLoad.
                setCached(true);
                if (onAdListener != null) {
                    onAdListener.onVideoCached();
                }
            }

            @Override
            public void onRewardAdLoadError(WindAdError error, String placementId) {
                isValid = false;
                setCached(false);
                if (onAdListener != null) {
                    // Before the preload succeeded this is a load failure, afterwards a cache
                    // failure.
                    if (loadedTime == 0) {
                        onAdListener.onError(ad);
                    } else {
                        onAdListener.onVideoCacheFail(error);
                    }
                }
            }

            @Override
            public void onRewardAdPlayStart(String placementId) {
                if (onAdListener != null) {
                    onAdListener.onExpose();
                }
            }

            @Override
            public void onRewardAdPlayEnd(String placementId) {
                if (onAdListener != null) {
                    onAdListener.onVideoComplete();
                }
            }

            @Override
            public void onRewardAdPlayError(WindAdError error, String placementId) {
                if (onAdListener != null) {
                    onAdListener.onShowError(error);
                }
            }

            @Override
            public void onRewardAdClicked(String placementId) {
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onRewardAdClosed(String placementId) {
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo rewardInfo, String placementId) {
                // A null rewardInfo counts as no reward, so onReward always receives a plain true
                // or false.
                if (onAdListener != null) {
                    onAdListener.onReward(rewardInfo != null && rewardInfo.isReward());
                }
            }
        });
        ad.loadAd();
        return ad;
    }

    /**
     * 获取广告
     */
    public WindRewardVideoAd getAd() {
        return ad;
    }

    /**
     * Example: loaded at elapsedRealtime 10,000, the request stays valid until the clock reaches
     * 3,610,000. The ad != null check comes before ad.isReady(), so that call is never made on a
     * missing ad.
     */
    @Override
    public boolean isValid() {
        // While isCaching is still true, isReady() is not required; once caching ends it is.
        return super.isValid() && ad != null && loadedTime > 0 && (isCaching || ad.isReady()) &&
                SystemClock.elapsedRealtime() - loadedTime < 3600000L;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(OnSigmobRewardAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
