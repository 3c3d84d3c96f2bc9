/*
 * Runs one GDT splash ad as a bidder, using a vertical-video material type. It follows the same
 * load paths as the other GDT bidders: it either takes over a cached GdtSplashAdRequest or builds
 * a new one with a timeout from getTimeout. The shared listener sends load results through
 * runOnLoadThread into loadAdSuccess or callLoadAdFail, and it forwards expose, click and close
 * events. show puts the loaded ad full-screen into a caller-supplied container, and win/loss
 * reporting works on the same ad field.
 */
package com.image.detect.model.ad.bidding;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.GuangDianTongAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.GdtSplashAdRequest;
import com.image.detect.model.ad.request.OnGdtSplashAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 广点通开屏广告竞价服务
 */
public class GdtSplashAdBidding extends SplashAdBidding {

    /**
     * The SDK splash ad: set from loadAd(), on onError and in loadAdSuccess, and read by show,
     * isValid and the bidding reports; may be null.
     */
    private SplashAD ad;

    public GdtSplashAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);

        // The material type is fixed here for every splash ad, instead of being worked out from
        // the loaded ad.
        this.biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    /**
     * Accepts only a GdtSplashAdRequest that already holds an ad and reports it as loaded at once.
     * Unlike the rewarded variant, there is no cache status to send again.
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest cachedAdRequest) {
        if (cachedAdRequest instanceof GdtSplashAdRequest) {
            final GdtSplashAdRequest adRequest = (GdtSplashAdRequest) cachedAdRequest;
            final SplashAD ad = adRequest.getAd();
            if (ad != null) {
                this.adRequest = adRequest;
                this.initAdListener(adRequest);

                // 加载广告
                this.loadAdSuccess(ad);

                return true;
            }
        }

        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long timeoutMillis) {
        // getTimeout turns the auction's timeoutMillis into the value handed to the request, so
        // the splash load is time-limited. The request is stored before loading so destroy and
        // isValid can reach it.
        GdtSplashAdRequest adRequest = new GdtSplashAdRequest(this.adCacheKey, this.adSlot.SlotId, getTimeout(timeoutMillis));
        this.adRequest = adRequest;
        this.initAdListener(adRequest);

        this.ad = adRequest.loadAd();
    }

    /**
     * Load outcomes go through runOnLoadThread; expose, click and close call the base class
     * directly, and onShow does nothing.
     */
    private void initAdListener(GdtSplashAdRequest adRequest) {
        adRequest.setOnAdListener(new OnGdtSplashAdListener() {
            @Override
            public void onError(final AdError adError, final SplashAD splashAD) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ad is kept on failure so a loss report can still be sent for it.
                        ad = splashAD;

                        ErrorInfo errorInfo = GuangDianTongAd.getErrorInfo(adError);

                        // For BiddingType 1, the error code is turned into the loss reason later
                        // sent by notifyLossBidding.
                        if (adSlot.BiddingType == 1) {
                            // 这里解析竞败原因
                            setBiddingLossType(GuangDianTongAd.getBiddingLossReason(errorInfo.code));
                        }

                        callLoadAdFail(errorInfo.code, errorInfo.msg);
                        // A failure that arrives after show was requested is also reported as a
                        // show error.
                        if (isShowCalled.get()) {
                            callAdShowError(errorInfo.code, errorInfo.msg);
                        }
                    }
                });
            }

            @Override
            public void onLoad(final SplashAD splashAD) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(splashAD);
                    }
                });
            }

            @Override
            public void onShow() {
                // 展示成功回调
            }

            @Override
            public void onExpose() {
                // 广告曝光回调
                callAdExpose();
            }

            @Override
            public void onClick() {
                // 广告点击回调
                callAdClick();
            }

            @Override
            public void onClose() {
                // 广告关闭回调
                callAdClose();
            }
        });
    }

    /**
     * Records the ad and any "request_id" from its extra info. It then reports success with no
     * price when BiddingType is 0, or with the SDK ECPM for any other value.
     */
    private void loadAdSuccess(SplashAD splashAD) {
        ad = splashAD;

        // 有些广告会把requestId放在这里，我们取一下，保存到外面
        Map<String, Object> extraInfoMap = ad.getExtraInfo();
        if (extraInfoMap != null) {
            Object object = extraInfoMap.get("request_id");
            if (object != null) {
                adRequestId = object.toString();
            }
        }

        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public boolean show(ViewGroup adContainer) {
        // super.show runs first, even when the ad is missing.
        super.show(adContainer);

        if (ad == null) {
            callAdShowError(102006, "展示失败，广告为空");
            return false;
        } else {
            // The container is cleared so the splash is its only child before the SDK draws into
            // it.
            adContainer.removeAllViews();
            ad.showFullScreenAd(adContainer);
        }

        return true;
    }

    @Override
    public boolean isValid() {
        return super.isValid()
                && adRequest != null
                && adRequest.isValid()
                && ad != null;
    }

    /**
     * Acts only on BiddingType 1 slots with an ad, and sets isReport before sending the win.
     */
    @Override
    public void notifyWinBidding(AdBidding highestBidding) {
        if (adSlot.BiddingType != 1 || ad == null) {
            return;
        }

        adLoadInfo.isReport = true;

        GuangDianTongAd.sendWinBidding(ad, ecpm, highestBidding);
    }

    /**
     * Returns false when there is no ad; otherwise it sends the stored highestBidding and
     * biddingLossType.
     */
    @Override
    protected boolean notifyLossBidding() {
        if (ad == null) {
            return false;
        }

        adLoadInfo.isReport = true;

        GuangDianTongAd.sendLossBidding(ad, this.highestBidding, this.biddingLossType);

        return true;
    }

    /**
     * Releases the request only.
     */
    @Override
    public void destroy() {
        if (adRequest != null) {
            adRequest.destroy();
        }
    }

    @Override
    public void notifyHighestBiddingExpose() {
    }

    @Override
    public void notifyHighestBiddingClick() {
    }
}
