/*
 * Runs one banner bid through a UnifiedBannerView. loadBiddingAd, or setCachedAdRequest for a
 * cached request, attaches listener callbacks to a GdtBannerAdRequest, and loadAdSuccess turns a
 * loaded view into a load result with or without a price. Load and error callbacks move to
 * runOnLoadThread, while interaction callbacks go straight to the base call* methods. render then
 * hands the held view to the host, and the win and loss notifiers report bidding outcomes for that
 * view.
 */
package com.image.detect.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.GuangDianTongAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.GdtBannerAdRequest;
import com.image.detect.model.ad.request.OnGdtBannerAdListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtBannerAdBidding extends BannerAdBidding {

    private UnifiedBannerView ad;

    public GdtBannerAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof GdtBannerAdRequest) {
            GdtBannerAdRequest bannerAdRequest = (GdtBannerAdRequest) adRequest;
            UnifiedBannerView ad = bannerAdRequest.getAd();
            if (ad != null) {
                this.adRequest = bannerAdRequest;
                initAdListener(bannerAdRequest);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, final long adLoadBeginTime) {
        GdtBannerAdRequest bannerAdRequest = new GdtBannerAdRequest(adCacheKey, adSlot.SlotId);
        adRequest = bannerAdRequest;
        // The listener is attached before loadAd, so callbacks fired during loading reach this
        // instance. The view returned by loadAd is also kept as the current one.
        initAdListener(bannerAdRequest);
        ad = bannerAdRequest.loadAd(fragmentActivity);
    }

    private void initAdListener(GdtBannerAdRequest bannerAdRequest) {
        bannerAdRequest.setOnAdListener(new OnGdtBannerAdListener() {
            @Override
            public void onLoad(UnifiedBannerView bannerView) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(bannerView);
                    }
                });
            }

            @Override
            public void onExpose() {
                callAdExpose();
            }

            @Override
            public void onClick() {
                callAdClick();
            }

            @Override
            public void onClose() {
                callAdClose();
            }

            @Override
            public void onError(final AdError adError, final UnifiedBannerView bannerView) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view passed with the error is kept, so isValid and notifyLossBidding
                        // can still use it when it is non-null.
                        ad = bannerView;
                        ErrorInfo errorInfo = GuangDianTongAd.getErrorInfo(adError);
                        // A loss type is set only for BiddingType 1, mapped from the error code.
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(GuangDianTongAd.getBiddingLossReason(errorInfo.code));
                        }
                        callLoadAdFail(errorInfo.code, errorInfo.msg);
                        // If rendering was already requested, the host also gets a show error, at
                        // most once through the base guard.
                        if (isRenderCalled.get()) {
                            callAdShowError(errorInfo.code, errorInfo.msg);
                        }
                    }
                });
            }

            @Override
            public void onLeftApplication() {

            }
        });
    }

    private void loadAdSuccess(UnifiedBannerView bannerAd) {
        ad = bannerAd;
        Map<String, Object> extraInfo = ad.getExtraInfo();
        if (extraInfo != null) {
            // The request id is taken from the extra info map when present and is otherwise left
            // unchanged.
            Object adRequestIdObj = extraInfo.get("request_id");
            if (adRequestIdObj != null) {
                adRequestId = adRequestIdObj.toString();
            }
        }
        // BiddingType 0 reports success without a price. Any other value passes ad.getECPM(), so
        // an eCPM of 350 becomes callLoadAdSuccess(350).
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public void render() {
        // The flag is set before the null check, so an error arriving later still produces a show
        // error.
        super.render();
        if (ad == null) {
            callAdRenderFail(102006, "渲染失败，广告为空");
        } else {
            // The banner view itself is handed over as the rendered view.
            callAdRenderSuccess(ad);
        }
    }

    @Override
    public boolean isValid() {
        // Valid only while the base agrees, a request exists and reports itself valid, and a view
        // is held.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding adBidding) {
        // Only BiddingType 1 with a held view reports a win. isReport is marked before this bid's
        // ecpm and the other bidding are sent.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            GuangDianTongAd.sendWinBidding(ad, ecpm, adBidding);
        }
    }

    @Override
    public void notifyHighestBiddingClick() {

    }

    @Override
    public void notifyHighestBiddingExpose() {

    }

    @Override
    protected boolean notifyLossBidding() {
        // Sent for any bidding type when a view is held. The return value tells the caller whether
        // a loss report went out.
        if (ad != null) {
            adLoadInfo.isReport = true;
            GuangDianTongAd.sendLossBidding(ad, highestBidding, biddingLossType);
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        // Release is delegated to the request when one exists.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }

}
