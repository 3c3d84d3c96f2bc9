/*
 * Wraps a Sigmob splash ad as one bidder in an ad auction, with its material marked as vertical
 * video. A request is adopted from the cache or loaded fresh with a timeout from getTimeout, and
 * both paths share one listener. Load errors are mapped to a bidding loss reason through SigmobAd
 * using the SDK error code. show places the ad into the given container. Win and loss notices go
 * through the ad object.
 */
package com.image.detect.model.ad.bidding;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.SigmobAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.OnSigmobSplashAdListener;
import com.image.detect.model.ad.request.SigmobSplashAdRequest;
import com.sigmob.sdk.base.models.WindAdMetaData;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdError;

/**
 * Sigmob开屏广告
 */
public class SigmobSplashAdBidding extends SplashAdBidding {

    private WindSplashAD ad;

    public SigmobSplashAdBidding(FragmentActivity activity, BiddingAdCachedManager cachedManager, AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(activity, cachedManager, biddingSlot, adSlot);

        // Marks this bidder's material as vertical video for the auction.
        biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // Non-Sigmob splash requests, or ones without an ad, return false and change nothing.
        if (!(adRequest instanceof SigmobSplashAdRequest))
            return false;

        SigmobSplashAdRequest sigmobSplashAdRequest = (SigmobSplashAdRequest) adRequest;
        WindSplashAD ad = sigmobSplashAdRequest.getAd();
        if (ad == null) {
            return false;
        }
        this.adRequest = sigmobSplashAdRequest;
        initAdListener(sigmobSplashAdRequest);
        loadAdSuccess(ad);
        return true;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long loadTimeout) {
        // The load timeout is passed through getTimeout before it reaches the request.
        SigmobSplashAdRequest sigmobSplashAdRequest = new SigmobSplashAdRequest(adCacheKey, adSlot.SlotId, getTimeout(loadTimeout));
        this.adRequest = sigmobSplashAdRequest;
        initAdListener(sigmobSplashAdRequest);
        ad = sigmobSplashAdRequest.loadAd();
    }

    private void initAdListener(SigmobSplashAdRequest sigmobSplashAdRequest) {
        sigmobSplashAdRequest.setOnAdListener(new OnSigmobSplashAdListener() {
            @Override
            public void onError(final WindAdError adError, final WindSplashAD windSplashAD) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ad is kept on failure so a loss notice can still be sent.
                        ad = windSplashAD;

                        int code;
                        String msg;
                        // A null error falls back to code 200000 and a fixed message, and that
                        // code then feeds the loss reason below.
                        if (adError == null) {
                            code = 200000;
                            msg = "\u672a\u77e5\u9519\u8bef";
                        } else {
                            code = adError.getErrorCode();
                            msg = adError.getMessage();
                        }
                        // In bidding mode the loss reason comes from the error code through
                        // SigmobAd.getBiddingLossReason.
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(SigmobAd.getBiddingLossReason(code));
                        }
                        callLoadAdFail(code, msg);
                        // If showing was already requested, the load failure is also reported as a
                        // show error.
                        if (isShowCalled.get()) {
                            callAdShowError(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onLoad(final WindSplashAD windSplashAD) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(windSplashAD);
                    }
                });
            }

            @Override
            public void onShowError(WindAdError adError) {
                // Show errors are not moved onto the load thread; a null error is reported with
                // code 0.
                if (adError == null) {
                    callAdShowError(0, "\u672a\u77e5\u9519\u8bef");
                } else {
                    callAdShowError(adError.getErrorCode(), adError.getMessage());
                }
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
        });
    }

    /**
     * 加载广告成功
     */
    private void loadAdSuccess(WindSplashAD windSplashAD) {
        ad = windSplashAD;
        WindAdMetaData windAdMetaData = ad.getWindAdMetaData();
        if (windAdMetaData != null) {
            adRequestId = windAdMetaData.getAdId();
        }

        // Type 0 reports success without a price; any other bidding type passes the ad's eCPM.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getEcpm());
        }
    }

    @Override
    public boolean show(ViewGroup adContainer) {
        // The base show runs first; a missing ad is then reported as a show error and returns
        // false.
        super.show(adContainer);
        if (ad == null) {
            callAdShowError(200000, "\u5c55\u793a\u5931\u8d25\uff0c\u5e7f\u544a\u4e3a\u7a7a");
            return false;
        } else {
            // The container is emptied so the splash view is the only child.
            adContainer.removeAllViews();
            ad.show(adContainer);
            return true;
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding lossBidding) {
        // Win notices are sent only for bidding type 1 and only once an ad object exists.
        if (adSlot.BiddingType != 1) {
            return;
        }
        if (ad != null) {
            adLoadInfo.isReport = true;
            ad.sendWinNotificationWithInfo(SigmobAd.getBiddingWinMap(this, lossBidding));
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false without an ad; otherwise marks the result reported and sends the loss
        // reason.
        if (ad == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        ad.sendLossNotificationWithInfo(SigmobAd.getBiddingLossMap(highestBidding, biddingLossType));
        return true;
    }

    @Override
    public void destroy() {
        // Only the request is released here.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }

    @Override
    public void notifyHighestBiddingClick() {

    }

    @Override
    public void notifyHighestBiddingExpose() {

    }
}
