/*
 * Wraps one Huawei reward ad as a bidding candidate. It loads a fresh HwRewardAdRequest or adopts
 * a cached one, and both paths go through initAdListener and loadAdSuccess. loadAdSuccess records
 * the app details, reports a price in cents when bidding, and signals that the ad is cached.
 * directShowAd shows the ad full screen and maps its status callbacks onto the base class
 * callbacks.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.INonwifiActionListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.HuaWeiAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.HwRewardAdRequest;
import com.image.detect.model.ad.request.OnHwRewardAdListener;

import java.math.BigDecimal;

public class HwRewardAdBidding extends RewardAdBidding {

    /**
     * Set by loadAdSuccess; directShowAd, isValid and the bidding notifications all check it for
     * null.
     */
    private IRewardAd ad;

    public HwRewardAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager adCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(fragmentActivity, adCachedManager, adBiddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof HwRewardAdRequest) {
            HwRewardAdRequest hwAdRequest = (HwRewardAdRequest) adRequest;
            IRewardAd ad = hwAdRequest.getAd();
            if (ad != null) {
                this.adRequest = hwAdRequest;
                initAdListener(hwAdRequest);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long tradeTimeout) {
        // The bidding flag is true only when BiddingType is 1, and the slot's trade timeout is
        // passed through.
        HwRewardAdRequest request = new HwRewardAdRequest(this.adCacheKey, adSlot.SlotId, adSlot.BiddingType == 1, adSlot.TradeTimeout);
        this.adRequest = request;
        initAdListener(request);
        request.loadAd();
    }


    private void initAdListener(HwRewardAdRequest request) {
        request.setOnAdListener(new OnHwRewardAdListener() {
            @Override
            public void onError(final int errorCode) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        String errorMsg = HuaWeiAd.getErrorMsg(errorCode);
                        callLoadAdFail(errorCode, errorMsg);
                        // If show was already requested, the load failure is also reported as a
                        // show error.
                        if (isShowCalled.get()) {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onLoad(final IRewardAd rewardVideoAD) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(rewardVideoAD);
                    }
                });
            }
        });
    }

    /**
     * Copies the app package, name and developer into the inherited fields, using the app name as
     * the title, then reports success with or without a price.
     */
    private void loadAdSuccess(IRewardAd ad) {
        this.ad = ad;
        com.huawei.openalliance.ad.inter.data.AppInfo appInfo = ad.getAppInfo();
        if (appInfo != null) {
            this.appPackage = appInfo.getPackageName();
            this.appName = appInfo.getAppName();
            this.adTitle = appInfo.getAppName();
            this.adCorporation = appInfo.getDeveloperName();
        }
        if (adSlot.BiddingType == 0) {
            //低价
            callLoadAdSuccess();
        } else {
            //竞价
            BiddingInfo biddingInfo = ad.getBiddingInfo();
            if (biddingInfo == null) {
                //低价
                callLoadAdSuccess();
            } else {
                // A missing bidding info or a price that is null or not positive falls back to
                // success without a price.
                Float price = biddingInfo.getPrice();
                if (price == null || price <= 0) {
                    //低价
                    callLoadAdSuccess();
                } else {
                    //华为的价格是元
                    int bidding = new BigDecimal(price.toString()).movePointRight(2).intValue();
                    // Yuan becomes cents through the string form; for example, 2.5 gives "2.5" and
                    // then 250.
                    callLoadAdSuccess(bidding);
                }
            }
        }
        //加载成功就调用cache回调
        callAdCache(true);
    }

    @Override
    protected boolean directShowAd(Activity activity) {
        if (ad == null) {
            callAdShowError(494, "展示失败，广告为空");
            return false;
        } else {
            // The mobile data alert is turned off and the non-wifi listener approves both
            // downloads and playback, so the user gets no network prompt.
            ad.setMobileDataAlertSwitch(false);
            VideoConfiguration config = new VideoConfiguration.Builder().setAutoPlayNetwork(1).build();
            ad.setVideoConfiguration(config);
            ad.setNonwifiActionListener(new INonwifiActionListener() {
                @Override
                public boolean onAppDownload(com.huawei.openalliance.ad.inter.data.AppInfo info, long size) {
                    //允许非wifi条件下下载
                    return true;
                }

                @Override
                public boolean onVideoPlay(long duration) {
                    //允许非wifi条件下播放
                    return true;
                }
            });

            // The reward is granted on onRewarded, while onAdCompleted triggers nothing.
            ad.show(activity, new IRewardAdStatusListener() {
                @Override
                public void onAdError(int reason, int extra) {
                    HwRewardAdBidding.this.callAdShowError(reason, HuaWeiAd.getErrorMsg(reason));
                }

                @Override
                public void onAdShown() {
                    callAdExpose();
                }

                @Override
                public void onAdClicked() {
                    callAdClick();
                }

                @Override
                public void onRewarded() {
                    callAdReward(true);
                }

                @Override
                public void onAdClosed() {
                    callAdClose();
                }

                @Override
                public void onAdCompleted() {

                }
            });
            return true;
        }
    }

    @Override
    public boolean isValid() {
        // Checks only that the ad is non-null, with no expiry check.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false without an ad; otherwise it marks the load as reported and sends a loss
        // built from highestBidding and biddingLossType.
        if (ad == null) {
            return false;
        } else {
            adLoadInfo.isReport = true;
            ad.sendBiddingFailed(HuaWeiAd.getBiddingLossMap(highestBidding, biddingLossType), new ReportUrlListener() {
                @Override
                public void reportSuccess() {

                }

                @Override
                public void reportFailed(String code, int reason) {

                }
            });
            return true;
        }
    }

    @Override
    public void notifyWinBidding(AdBidding adBidding) {
        // A win is sent only for slots with BiddingType 1 and a loaded ad.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            ad.sendBiddingSuccess(HuaWeiAd.getBiddingWinMap(adBidding), new ReportUrlListener() {
                @Override
                public void reportSuccess() {

                }

                @Override
                public void reportFailed(String code, int reason) {

                }
            });
        }
    }

    @Override
    public void notifyHighestBiddingExpose() {
        //不在dsp广告上报
    }

    @Override
    public void notifyHighestBiddingClick() {
        //不在dsp广告上报
    }

    @Override
    public void destroy() {
        // Releases only the stored request.
        if (this.adRequest != null) {
            adRequest.destroy();
        }
    }
}
