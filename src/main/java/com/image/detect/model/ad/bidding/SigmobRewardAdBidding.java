/*
 * Wraps a Sigmob rewarded or full-screen video ad as one bidder in an ad auction. A request is
 * either adopted from the cache or loaded fresh, and in both cases the same listener is attached.
 * That listener sends load results onto the load thread and passes show-time events (show error,
 * exposure, click, reward, close, cache result) straight to the base class. directShowAd shows the
 * stored ad. Win and loss notices go through that ad object itself.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.SigmobAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.OnSigmobRewardAdListener;
import com.image.detect.model.ad.request.SigmobRewardAdRequest;
import com.sigmob.sdk.base.models.WindAdMetaData;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.util.HashMap;

/**
 * Sigmob激励/全屏广告
 */
public class SigmobRewardAdBidding extends RewardAdBidding {

    /**
     * The SDK ad; it is also stored on a load error, so a loss notice can still be sent.
     */
    private WindRewardVideoAd ad;

    public SigmobRewardAdBidding(FragmentActivity activity, BiddingAdCachedManager cachedManager, AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(activity, cachedManager, biddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // Non-Sigmob reward requests, or ones without an ad, return false and change nothing.
        if (!(adRequest instanceof SigmobRewardAdRequest)) return false;
        SigmobRewardAdRequest sigmobRewardAdRequest = (SigmobRewardAdRequest) adRequest;
        WindRewardVideoAd ad = sigmobRewardAdRequest.getAd();
        if (ad == null) {
            return false;
        }
        this.adRequest = sigmobRewardAdRequest;
        initAdListener(sigmobRewardAdRequest);
        loadAdSuccess(ad);
        // When the adopted request is no longer caching, its cache result is reported at once;
        // otherwise onVideoCached or onVideoCacheFail reports it later.
        if (!sigmobRewardAdRequest.isCaching) {
            callAdCache(sigmobRewardAdRequest.isCached);
        }
        return true;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long loadTimeout) {
        SigmobRewardAdRequest sigmobRewardAdRequest = new SigmobRewardAdRequest(adCacheKey, adSlot.SlotId);
        this.adRequest = sigmobRewardAdRequest;
        initAdListener(sigmobRewardAdRequest);
        // The ad returned by loadAd is kept, so win or loss notices work before any callback
        // arrives.
        ad = sigmobRewardAdRequest.loadAd();
    }

    private void initAdListener(SigmobRewardAdRequest sigmobRewardAdRequest) {
        sigmobRewardAdRequest.setOnAdListener(new OnSigmobRewardAdListener() {
            @Override
            public void onError(final WindRewardVideoAd windRewardVideoAD) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ad is kept on failure so notifyLossBidding can still report the
                        // loss.
                        ad = windRewardVideoAD;
                        // In bidding mode the loss reason is NO_AD; this callback has no error
                        // object, so code 200000 and a fixed message are used.
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(BiddingLossType.NO_AD);
                        }
                        callLoadAdFail(200000, "\u672a\u77e5\u9519\u8bef");
                        // If showing was already requested, the failure is also reported as a show
                        // error.
                        if (isShowCalled.get()) {
                            callAdShowError(200000, "\u672a\u77e5\u9519\u8bef");
                        }
                    }
                });
            }

            @Override
            public void onLoad(final WindRewardVideoAd windRewardVideoAD) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(windRewardVideoAD);
                    }
                });
            }

            @Override
            public void onShowError(WindAdError windAdError) {
                // Show-time callbacks are not moved onto the load thread; a null error is reported
                // with code 0.
                if (windAdError == null) {
                    callAdShowError(0, "\u672a\u77e5\u9519\u8bef");
                } else {
                    callAdShowError(windAdError.getErrorCode(), windAdError.getMessage());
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
            public void onVideoComplete() {

            }

            @Override
            public void onReward(boolean rewardVerify) {
                callAdReward(rewardVerify);
            }

            @Override
            public void onClose() {
                callAdClose();
            }

            @Override
            public void onVideoCached() {
                callAdCache(true);
            }

            // In bidding mode a failed cache marks AD_DATA_ERROR before the failure is reported.
            @Override
            public void onVideoCacheFail(WindAdError adError) {
                if (adSlot.BiddingType == 1) {
                    setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                }
                callAdCache(false);
            }
        });
    }

    /**
     * 加载广告成功
     */
    private void loadAdSuccess(WindRewardVideoAd windRewardVideoAD) {
        this.ad = windRewardVideoAD;
        WindAdMetaData windAdMetaData = windRewardVideoAD.getWindAdMetaData();
        // The request id is set only when Sigmob supplies metadata.
        if (windAdMetaData != null) {
            adRequestId = windAdMetaData.getAdId();
        }

        // Type 0 reports success without a price; any other bidding type passes the ad's eCPM.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(windRewardVideoAD.getEcpm());
        }
    }

    /**
     * 直接展示原始广告
     */
    @Override
    protected boolean directShowAd(Activity activity) {
        // A missing ad is reported as a show error and returns false; otherwise the ad is shown
        // with an empty option map.
        if (ad == null) {
            callAdShowError(200000, "\u5c55\u793a\u5931\u8d25\uff0c\u5e7f\u544a\u4e3a\u7a7a");
            return false;
        } else {
            ad.show(new HashMap<String, String>());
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
