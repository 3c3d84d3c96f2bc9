/*
 * Adapts one Kuaishou feed (express) ad to the bidding flow. Both a reused cached request and a
 * fresh load end in loadAdSuccess, which keeps the first ad in the list, derives its material type
 * and reports success with the ad's eCPM for bidding slots. render() sets the video config and
 * interaction listener and then asks Kuaishou to render, passing the resulting view or failure on.
 * The stored ad carries win, loss and highest-bidder exposure and click reports.
 */
package com.image.detect.model.ad.bidding;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.KuaiShouAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.KsExpressAdRequest;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

public class KsExpressAdBidding extends ExpressAdBidding {


    /**
     * 快手广告
     */
    private KsFeedAd ad;

    public KsExpressAdBidding(FragmentActivity act, BiddingAdCachedManager isAllCached, AdBiddingSlot adBiddingSlot, AdSlot adSlotParams) {
        super(act, isAllCached, adBiddingSlot, adSlotParams);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest cachedRequest) {
        if (!(cachedRequest instanceof KsExpressAdRequest)) {
            return false;
        }
        KsExpressAdRequest request = (KsExpressAdRequest) cachedRequest;
        List<KsFeedAd> ad = request.getAd();
        // Only the first feed ad is used; a null or empty list makes the cached request unusable.
        if (ad != null && !ad.isEmpty()) {
            KsFeedAd adNew = ad.get(0);
            adRequest = request;
            initAdListener(request);

            loadAdSuccess(adNew);
            return true;
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding higherBidding, long delayTime) {
        // The third argument passed to the request is 1.
        KsExpressAdRequest request = new KsExpressAdRequest(adCacheKey, adSlot.SlotId, 1);
        adRequest = request;
        initAdListener(request);

        request.loadAd(fragmentActivity);
    }

    private void initAdListener(KsExpressAdRequest request) {
        request.setOnAdListener(new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(errorCode, errorMsg);
                        // If render was already requested, the waiting caller also gets a show
                        // error.
                        if (isRenderCalled.get()) {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result is a load failure with code 40003; otherwise only
                        // the first ad is taken.
                        if (list == null || list.isEmpty()) {
                            callLoadAdFail(40003, "广告请求成功，但返回结果是空");
                            return;
                        }
                        loadAdSuccess(list.get(0));
                    }
                });
            }
        });
    }

    private void loadAdSuccess(KsFeedAd ad) {
        this.ad = ad;
        // The material type comes from this specific ad, so it can differ between loads of the
        // same slot.
        biddingMaterialType = KuaiShouAd.getAdMaterialType(false,ad.getMaterialType());
        // BiddingType 0 reports no price; other slots report the ad's own eCPM.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public void render() {
        super.render();
        if (ad == null) {
            callAdRenderFail(40003, "渲染失败，广告为空");
            return;
        }
        // The video config and the listener are set before render() so they apply to the view
        // being rendered.
        ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).videoAutoPlayType(1).build());

        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

            @Override
            public void onDislikeClicked() {
                // Tapping the dislike control is reported as a close.
                callAdClose();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onAdClicked() {
                callAdClick();
            }


            @Override
            public void onAdShow() {
                callAdExpose();
            }
        });
        // The render result arrives through this callback and is passed on as is, without moving
        // to the load thread.
        ad.render(new KsFeedAd.AdRenderListener() {
            @Override
            public void onAdRenderSuccess(View view) {
                // A success with no view still counts as a render failure, with code 4.
                if (view == null) {
                    callAdRenderFail(4, "渲染失败，视图为空");
                    return;
                }
                callAdRenderSuccess(view);
            }

            @Override
            public void onAdRenderFailed(int errorCode, String errorMsg) {

                callAdRenderFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding secondBidding) {
        // Only real-time bidding slots with a loaded ad send a win report.
        if (adSlot.BiddingType != 1 || ad == null) {
            return;
        }
        adLoadInfo.isReport = true;
        // Without a runner-up only this bidding's eCPM is sent; otherwise the runner-up's eCPM is
        // added.
        if (secondBidding == null) {
            ad.setBidEcpm(ecpm);
        } else {
            //快手固定传 下一名价格
            ad.setBidEcpm(ecpm, secondBidding.getEcpm());
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // False means no loss report was sent, because no ad exists.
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
            // The exposure-failure report with code 2 is sent only when the helper yields a
            // reason.
            AdExposureFailedReason failedReason = KuaiShouAd.getBiddingShowReason(highestBidding, biddingLossType);
            if(failedReason != null){
                ad.reportAdExposureFailed(2,failedReason);
            }
        }
    }

    @Override
    public void notifyHighestBiddingClick() {
        if (ad != null) {
            // Like the exposure path, but the reason comes from the click helper; null means
            // nothing is sent.
            AdExposureFailedReason failedReason = KuaiShouAd.getBiddingClickReason(highestBidding, biddingLossType);
            if(failedReason != null){
                ad.reportAdExposureFailed(2,failedReason);
            }
        }
    }



    @Override
    public void destroy() {
        // Only the request is released; the ad and its view are left as they are.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
