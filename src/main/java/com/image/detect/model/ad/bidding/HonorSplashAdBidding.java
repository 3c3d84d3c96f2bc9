/*
 * Adapts a splash express ad from the hihonor ad SDK to the app's splash bidding flow. An ad
 * arrives either from an earlier request through setCachedAdRequest or from a new request whose
 * timeout comes from getTimeout, and both paths share one load listener that runs through
 * runOnLoadThread. loadAdSuccess fills the reporting fields and reports the load, with a price
 * when the slot bids. show needs a loaded ad with a view: it forwards impression, click and skip
 * events and puts the SDK view into the container given by the caller. The stored ad also drives
 * validity and the win and loss reports.
 */
package com.image.detect.model.ad.bidding;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.HonorAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.HonorSplashAdRequest;
import com.image.detect.validation.Validation;

import java.util.List;

public class HonorSplashAdBidding extends SplashAdBidding {
    private SplashExpressAd ad;

    public HonorSplashAdBidding(FragmentActivity activity, BiddingAdCachedManager adCachedManager, AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(activity, adCachedManager, biddingSlot, adSlot);
        // Every splash ad is reported as VerticalVideo, whatever its real content; loadAdSuccess
        // does not change this.
        biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest request) {
        // A request is reused when it is a HonorSplashAdRequest holding a non-null ad. The
        // listener is attached again before the ad is processed.
        if (request instanceof HonorSplashAdRequest) {
            HonorSplashAdRequest splashAdRequest = (HonorSplashAdRequest) request;
            SplashExpressAd ad = splashAdRequest.getAd();
            if (ad != null) {
                adRequest = request;
                initAdListener(splashAdRequest);
                loadAdSuccess(ad);
                return true;
            }
        }

        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long timeout) {
        // The caller's timeout goes through getTimeout before it reaches the request.
        HonorSplashAdRequest splashAdRequest = new HonorSplashAdRequest(adCacheKey, adSlot.SlotId, getTimeout(timeout));
        adRequest = splashAdRequest;
        initAdListener(splashAdRequest);
        splashAdRequest.loadAd();
    }

    private void initAdListener(HonorSplashAdRequest splashAdRequest) {
        splashAdRequest.setOnAdListener(new SplashAdLoadListener() {
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorInfo item = HonorAd.getErrorInfo(errorCode, errorMessage);
                        callLoadAdFail(item.code, item.msg);
                        // A load failure after show was requested is also reported as a show
                        // error.
                        if (isShowCalled.get()) {
                            callAdShowError(item.code, item.msg);
                        }
                    }
                });
            }

            @Override
            public void onLoadSuccess(SplashExpressAd splashAd) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success that delivers a null ad is reported as load failure 30005.
                        if (splashAd == null) {
                            callLoadAdFail(30005, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(splashAd);
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(SplashExpressAd splashExpressAd) {
        this.ad = splashExpressAd;
        adRequestId = ad.getRequestId();
        appPackage = ad.getAppPackage();
        appName = ad.getAppName();
        adTitle = ad.getTitle();
        // adTitle falls back from the title to the app name, then to the brand.
        if (Validation.isBlank(adTitle)) {
            adTitle = ad.getAppName();
            if (Validation.isBlank(adTitle)) {
                adTitle = ad.getBrand();
            }
        }
        adCorporation = ad.getDeveloperName();
        List<String> images = ad.getImages();
        // adMaterialUrl is set only from a non-empty image list, using the logo when the first
        // image URL is blank.
        if (images != null && !images.isEmpty()) {
            adMaterialUrl = images.get(0);
            if (Validation.isBlank(adMaterialUrl)) {
                adMaterialUrl = ad.getLogo();
            }
        }

        // BiddingType 0 reports success without a price. Other types pass the eCPM narrowed to
        // int.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess((int) splashExpressAd.getEcpm());
        }
    }


    @Override
    public boolean show(ViewGroup adContainer) {
        // The parent show runs before any checks. A missing ad reports 30005, a missing view
        // reports 4, and each returns false.
        super.show(adContainer);
        if (ad == null) {
            callAdShowError(30005, "展示失败，广告为空");
            return false;
        }

        View expressAdView = ad.getExpressAdView();
        if (expressAdView == null) {
            callAdShowError(4, "渲染失败，视图为空");
            return false;
        }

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

            // A skip, of any type, is reported as a close.
            @Override
            public void onAdSkip(int type) {
                callAdClose();
            }
        });
        // Any earlier content in the container is removed, and the SDK view fills it in both
        // directions.
        adContainer.removeAllViews();
        adContainer.addView(expressAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
