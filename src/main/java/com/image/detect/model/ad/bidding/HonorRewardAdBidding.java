/*
 * Adapts a reward express ad from the hihonor ad SDK to the app's reward bidding flow. An ad
 * arrives either from an earlier request through setCachedAdRequest or from a new request built
 * with the reward name in loadBiddingAd, and both paths share one load listener that runs through
 * runOnLoadThread. loadAdSuccess fills the reporting fields, reports the load with or without a
 * price, and then signals the cache. directShowAd needs a loaded ad: it forwards impression, click
 * and close events and turns the SDK's reward callback into callAdReward. The same stored ad
 * drives validity and the win and loss reports.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;
import com.hihonor.adsdk.base.api.reward.RewardItem;
import com.hihonor.adsdk.base.callback.AdListener;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.HonorAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.HonorRewardAdRequest;
import com.image.detect.validation.Validation;

import java.util.List;

public class HonorRewardAdBidding extends RewardAdBidding {

    /**
     * Reward name passed into every new request this instance builds.
     */
    private final String rewardName;
    private RewardExpressAd ad;

    public HonorRewardAdBidding(FragmentActivity activity, BiddingAdCachedManager adCachedManager, AdBiddingSlot biddingSlot, AdSlot adSlot, String rewardName) {
        super(activity, adCachedManager, biddingSlot, adSlot);
        this.rewardName = rewardName;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest request) {
        // A request is reused when it is a HonorRewardAdRequest holding a non-null ad. The
        // listener is attached again first, so later callbacks reach this instance. No expiry
        // check is made on this path.
        if (request instanceof HonorRewardAdRequest) {
            HonorRewardAdRequest rewardAdRequest = (HonorRewardAdRequest) request;
            RewardExpressAd ad = rewardAdRequest.getAd();
            if (ad != null) {
                adRequest = request;
                initAdListener(rewardAdRequest);
                loadAdSuccess(ad);
                return true;
            }
        }


        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long timeout) {
        HonorRewardAdRequest rewardAdRequest = new HonorRewardAdRequest(adCacheKey, adSlot.SlotId, rewardName);
        adRequest = rewardAdRequest;
        initAdListener(rewardAdRequest);
        rewardAdRequest.loadAd();
    }

    private void initAdListener(HonorRewardAdRequest rewardAdRequest) {
        rewardAdRequest.setOnAdListener(new RewardAdLoadListener() {
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorInfo item = HonorAd.getErrorInfo(errorCode, errorMessage);
                        callLoadAdFail(item.code, item.msg);
                        // A load failure after show was requested is also reported as a show
                        // error, so the display side gets a result.
                        if (isShowCalled.get()) {
                            callAdShowError(item.code, item.msg);
                        }
                    }
                });
            }

            @Override
            public void onLoadSuccess(RewardExpressAd rewardAd) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success that delivers a null ad is reported as load failure 30005.
                        if (rewardAd == null) {
                            callLoadAdFail(30005, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(rewardAd);
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(RewardExpressAd rewardAd) {
        this.ad = rewardAd;
        adRequestId = rewardAd.getRequestId();
        appPackage = rewardAd.getAppPackage();
        appName = rewardAd.getAppName();
        adTitle = rewardAd.getTitle();
        // adTitle falls back from the title to the app name, then to the brand.
        if (Validation.isBlank(adTitle)) {
            adTitle = rewardAd.getAppName();
            if (Validation.isBlank(adTitle)) {
                adTitle = rewardAd.getBrand();
            }
        }
        adCorporation = rewardAd.getDeveloperName();
        List<String> images = rewardAd.getImages();
        // adMaterialUrl is set only when the image list is non-empty: the first image, or the logo
        // if that image URL is blank. Otherwise it keeps its earlier value.
        if (images != null && !images.isEmpty()) {
            adMaterialUrl = images.get(0);
            if (Validation.isBlank(adMaterialUrl)) {
                adMaterialUrl = rewardAd.getLogo();
            }
        }

        // BiddingType 0 reports success without a price. Other types pass the eCPM narrowed to
        // int.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess((int) rewardAd.getEcpm());
        }

        // Runs on both the fresh and the cached path, after the load has been reported.
        callAdCache(true);
    }


    @Override
    protected boolean directShowAd(Activity activity) {
        // With no loaded ad, show error 30005 is reported and false is returned.
        if (ad == null) {
            callAdShowError(30005, "展示失败，广告为空");
            return false;
        }

        // Unlike the native ad, close is forwarded here through onAdClosed.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdImpressionFailed(int errorCode, String errorMessage) {
                callAdShowError(errorCode, errorMessage);
            }

            @Override
            public void onAdImpression() {
                callAdExpose();
            }

            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onAdClosed() {
                callAdClose();
            }
        });

        // A reward is granted only through onRewarded; the open, video error and closed status
        // callbacks do nothing. Returning true means show was called, not that an impression took
        // place.
        ad.show(activity, new RewardExpressAd.RewardAdStatusListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                callAdReward(true);
            }

            @Override
            public void onRewardAdOpened() {

            }

            @Override
            public void onVideoError(int errorCode) {

            }

            @Override
            public void onRewardAdClosed(boolean b) {

            }
        });

        return true;
    }

    @Override
    public boolean isValid() {
        // Valid when the parent agrees, the request exists and is valid, and an ad is loaded; no
        // expiration time is checked.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding highestBidding) {
        // A win is reported only for BiddingType 1 with a loaded ad, and it marks the load info as
        // reported.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            HonorAd.sendWinBidding(ad, this.ecpm, highestBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        if (ad == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        HonorAd.sendLossBidding(ad, highestBidding, biddingLossType);
        return true;
    }

    @Override
    public void notifyHighestBiddingClick() {

    }

    @Override
    public void notifyHighestBiddingExpose() {

    }

    @Override
    public void destroy() {
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
