/*
 * Adapts one Kuaishou banner ad to the bidding flow. A request is either reused from the cache or
 * loaded fresh, and its callbacks are moved onto the load thread, where they store the ad and
 * report success with the ad's eCPM for bidding slots. render() builds the banner view with an
 * interaction listener and hands it on. The stored ad then carries win, loss and highest-bidder
 * exposure and click reports back to Kuaishou.
 */
package com.image.detect.model.ad.bidding;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.KuaiShouAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.KsBannerAdRequest;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsBannerAdBidding extends BannerAdBidding {


    /**
     * 快手广告
     */
    private KsBannerAd ad;

    public KsBannerAdBidding(FragmentActivity act, BiddingAdCachedManager isAllCached, AdBiddingSlot adBiddingSlot, AdSlot adSlotParams) {
        super(act,isAllCached, adBiddingSlot, adSlotParams);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest cachedRequest) {
        // Only a Kuaishou banner request that already holds an ad can be reused; otherwise false
        // is returned and nothing changes.
        if (!(cachedRequest instanceof KsBannerAdRequest)) {
            return false;
        }
        KsBannerAdRequest request = (KsBannerAdRequest) cachedRequest;
        KsBannerAd ad = request.getAd();
        if (ad == null) {
            return false;
        }

        adRequest = request;
        // The listener is attached before success is reported, so a later error from the reused
        // request still reaches this bidding.
        initAdListener(request);

        loadAdSuccess(ad);
        return true;
    }

    @Override
    protected void loadBiddingAd(AdBidding higherBidding, long delayTime) {
        KsBannerAdRequest request = new KsBannerAdRequest(adCacheKey, adSlot.SlotId);
        adRequest = request;
        initAdListener(request);

        request.loadAd(fragmentActivity);
    }

    private void initAdListener(KsBannerAdRequest request) {
        request.setOnAdListener(new KsLoadManager.BannerAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(errorCode, errorMsg);
                        // If render was already requested, the failure is also reported as a show
                        // error for the waiting caller.
                        if (isRenderCalled.get()) {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onBannerAdLoad(KsBannerAd ksBannerAd) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success callback with no ad is treated as a load failure with code
                        // 40003.
                        if (ksBannerAd == null) {
                            callLoadAdFail(40003, "广告请求成功，但返回结果是空");
                            return;
                        }

                        loadAdSuccess(ksBannerAd);
                    }
                });
            }
        });
    }

    private void loadAdSuccess(KsBannerAd ad) {
        this.ad = ad;
        // BiddingType 0 loads report no price; other slots report the eCPM that Kuaishou attached
        // to the ad.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public void render() {
        // The base render runs first, even when no ad is loaded.
        super.render();
        if (ad == null) {
            callAdRenderFail(40003, "渲染失败，广告为空");
            return;
        }
        View view = ad.getView(fragmentActivity, new KsBannerAd.BannerAdInteractionListener() {
            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onAdShow() {
                callAdExpose();
            }

            @Override
            public void onAdClose() {
                callAdClose();
            }

            @Override
            public void onAdShowError(int errorCode, String errorMsg) {
                callAdShowError(errorCode, errorMsg);
            }
        }, new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).videoAutoPlayType(1).build());
        // A null view fails with code 4, separate from the 40003 used when there is no ad.
        if (view == null) {
            callAdRenderFail(4, "渲染失败，视图为空");
            return;
        }
        callAdRenderSuccess(view);
    }

    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding secondBidding) {
        // Only real-time bidding slots that have an ad send a win report.
        if (adSlot.BiddingType != 1 || ad == null) {
            return;
        }
        adLoadInfo.isReport = true;
        // With no runner-up only this bidding's eCPM is sent; otherwise the runner-up's eCPM goes
        // with it.
        if (secondBidding == null) {
            ad.setBidEcpm(ecpm);
        } else {
            //快手固定传 下一名价格
            ad.setBidEcpm(ecpm, secondBidding.getEcpm());
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // False means nothing was reported, because no ad is loaded.
        if (ad == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        // The loss code and reason are both derived from the winning bidding and the loss type
        // recorded on this bidding.
        ad.reportAdExposureFailed(KuaiShouAd.getBiddingLossCode(biddingLossType), KuaiShouAd.getBiddingLossReason(highestBidding, biddingLossType));
        return true;
    }

    @Override
    public void notifyHighestBiddingExpose() {
        if (ad != null) {
            // A report goes out only when the helper returns a reason; on null nothing is sent.
            AdExposureFailedReason failedReason = KuaiShouAd.getBiddingShowReason(highestBidding, biddingLossType);
            if(failedReason != null){
                ad.reportAdExposureFailed(2,failedReason);
            }
        }
    }

    @Override
    public void notifyHighestBiddingClick() {
        if (ad != null) {
            AdExposureFailedReason failedReason = KuaiShouAd.getBiddingClickReason(highestBidding, biddingLossType);
            if(failedReason != null){
                ad.reportAdExposureFailed(2,failedReason);
            }
        }
    }

    @Override
    public void destroy() {
        // Only the request is released; the banner view returned by render() is not held here.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
