/*
 * Wraps a Kuaishou splash-screen ad for the bidding flow. The ad comes either from a cached
 * request or from a new KsSplashAdRequest, and both paths attach the same listener and end in
 * loadAdSuccess. That method copies the app name, title and material URL into inherited fields,
 * then reports success with or without the ad's ECPM. show() puts the ad's view into the container
 * and forwards SDK interaction callbacks; the isShowing flag lets only the first terminal event
 * report close or show error. The notify methods pass bidding outcomes back to the SDK ad, and
 * destroy releases the request.
 */
package com.image.detect.model.ad.bidding;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.KuaiShouAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.KsSplashAdRequest;
import com.image.detect.validation.Validation;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.KSAdInfoData;

import java.util.List;

public class KsSplashAdBidding extends SplashAdBidding {

    /**
     * The loaded SDK ad. It stays null until loadAdSuccess runs, and show, isValid and every
     * notify method check it before use.
     */
    private KsSplashScreenAd ad;
    /**
     * Starts true and is only ever cleared in this class, so skip, show end, show error and a null
     * render view together produce at most one close or error report per instance.
     */
    private boolean isShowing = true;

    public KsSplashAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest request) {
        // Only a KsSplashAdRequest that already holds a non-null ad is adopted. Otherwise false is
        // returned and adRequest is left untouched.
        if (request instanceof KsSplashAdRequest) {
            KsSplashAdRequest splashAdRequest = (KsSplashAdRequest) request;
            KsSplashScreenAd ad = splashAdRequest.getAd();
            if (ad != null) {
                adRequest = splashAdRequest;
                // The listener is attached before loadAdSuccess, so a later error from the cached
                // request still reaches this bidding.
                initAdListener(splashAdRequest);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long remainTime) {
        // Each load creates a new request keyed by adCacheKey and the slot id, and it replaces
        // adRequest before loading starts.
        KsSplashAdRequest ksSplashAdRequest = new KsSplashAdRequest(adCacheKey, adSlot.SlotId);
        adRequest = ksSplashAdRequest;
        initAdListener(ksSplashAdRequest);
        ksSplashAdRequest.loadAd(fragmentActivity);
    }

    private void initAdListener(KsSplashAdRequest ksSplashAdRequest) {
        ksSplashAdRequest.setOnAdListener(new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String error) {
                // SDK callbacks are moved onto the load thread before any bidding state is
                // touched.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(code, error);
                        // If isShowCalled is already set when the load fails, the failure is also
                        // reported as a show error so the caller waiting on show is told.
                        if (isShowCalled.get()) {
                            callAdShowError(code, error);
                        }
                    }
                });
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                runOnLoadThread(new Runnable() {

                    @Override
                    public void run() {
                        // A successful callback with a null ad is turned into a load failure
                        // instead of being stored.
                        if (ad == null) {
                            callLoadAdFail(40003, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(ad);
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(KsSplashScreenAd ad) {
        this.ad = ad;
        KSAdInfoData ksAdInfoData = ad.getKSAdInfoData();
        if (ksAdInfoData != null) {
            // appName and adTitle both start from getAppName. A blank title falls back to the
            // product name and then to the ad description.
            appName = ksAdInfoData.getAppName();
            adTitle = ksAdInfoData.getAppName();
            if (Validation.isBlank(adTitle)) {
                adTitle = ksAdInfoData.getProductName();
                if (Validation.isBlank(adTitle)) {
                    adTitle = ksAdInfoData.getAdDescription();
                }
            }
            // Fallback order for the material URL: video URL, then the first image, then the app
            // icon, then the video cover. When the image list is non-empty its first entry is used
            // even if it is blank, and the icon and cover are not consulted.
            adMaterialUrl = ksAdInfoData.getVideoUrl();
            if (Validation.isBlank(adMaterialUrl)) {
                List<String> images = ksAdInfoData.getImageUrlArray();
                if (images != null && !images.isEmpty()) {
                    adMaterialUrl = images.get(0);
                } else {
                    adMaterialUrl = ksAdInfoData.getAppIconUrl();
                    if (Validation.isBlank(adMaterialUrl)) {
                        adMaterialUrl = ksAdInfoData.getVideoCoverImageUrl();
                    }
                }
            }
        }
        biddingMaterialType = KuaiShouAd.getAdMaterialType(true, ad.getMaterialType());
        // A BiddingType of 0 reports success without a price. Any other value passes the SDK's
        // getECPM().
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public boolean show(ViewGroup adContainer) {
        // super.show runs first even when the ad is null, and the null case then reports a show
        // error and returns false.
        super.show(adContainer);
        if (ad == null) {
            callAdShowError(40003, "展示失败，广告为空");
            return false;
        }
        View renderView = ad.getView(adContainer.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onSkippedAd() {
                if (isShowing) {
                    isShowing = false;
                    callAdClose();
                }
            }

            @Override
            public void onAdShowEnd() {
                if (isShowing) {
                    isShowing = false;
                    callAdClose();
                }
            }

            @Override
            public void onAdShowError(int code, String error) {
                if (isShowing) {
                    isShowing = false;
                    callAdShowError(code, error);
                }
            }

            @Override
            public void onAdShowStart() {
                callAdExpose();
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }
        });
        // A non-null view replaces everything in the container and fills it in both directions.
        if (renderView != null) {
            adContainer.removeAllViews();
            adContainer.addView(renderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return true;
        }
        // A null view counts as a show error only if no terminal event has already been reported.
        if (isShowing) {
            isShowing = false;
            callAdShowError(4, "渲染失败，视图为空");
        }
        return false;
    }

    @Override
    public boolean isValid() {
        // Requires base validity, a request that is still valid, and a loaded ad.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding highestBidding) {
        // Only BiddingType 1 with a loaded ad reports a win. It marks the load info as reported
        // and sends this bid's ecpm, adding the highest bid's ecpm when one is given.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            if (highestBidding == null) {
                ad.setBidEcpm(ecpm);
            } else {
                ad.setBidEcpm(ecpm, highestBidding.getEcpm());
            }
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Without an ad nothing is reported, isReport stays unchanged, and false tells the caller
        // so.
        if (ad == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        ad.reportAdExposureFailed(KuaiShouAd.getBiddingLossCode(biddingLossType), KuaiShouAd.getBiddingLossReason(highestBidding, biddingLossType));
        return true;
    }

    @Override
    public void notifyHighestBiddingExpose() {
        if (ad != null) {
            // Both exposure and click reports go out only when the KuaiShouAd helper returns a
            // reason for the current loss type.
            AdExposureFailedReason adExposureFailedReason = KuaiShouAd.getBiddingShowReason(highestBidding, biddingLossType);
            if (adExposureFailedReason != null) {
                ad.reportAdExposureFailed(2, adExposureFailedReason);
            }
        }
    }

    @Override
    public void notifyHighestBiddingClick() {
        if (ad != null) {
            AdExposureFailedReason adExposureFailedReason = KuaiShouAd.getBiddingClickReason(highestBidding, biddingLossType);
            if (adExposureFailedReason != null) {
                ad.reportAdExposureFailed(2, adExposureFailedReason);
            }
        }
    }

    @Override
    public void destroy() {
        // Only the request is destroyed; the ad reference is kept.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
