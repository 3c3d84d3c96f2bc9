/*
 * Runs one GDT rewarded-video ad as a bidder in an auction. It either takes over a preloaded
 * request from the cache (setCachedAdRequest) or starts a new one (loadBiddingAd). Both paths
 * attach the same listener, so SDK events reach the base class's callAd* methods. Load results
 * pass through runOnLoadThread into loadAdSuccess or callLoadAdFail, which record the ad, its
 * request id and, for priced slots, its ECPM. The ad field is shared by showing, validity checks
 * and win/loss reporting, and each of these does nothing useful while it is null.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.GuangDianTongAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.GdtRewardAdRequest;
import com.image.detect.model.ad.request.OnGdtRewardAdListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 广点通激励视频广告竞价服务
 */
public class GdtRewardAdBidding extends RewardAdBidding {

    /**
     * The SDK ad: set from loadAd(), replaced on onError and in loadAdSuccess, and read by
     * directShowAd, isValid and both bidding reports; may be null.
     */
    private RewardVideoAD ad;

    public GdtRewardAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
    }

    /**
     * Takes a cached request only if it is a GdtRewardAdRequest that already holds an ad;
     * otherwise returns false and leaves this bidder's fields unchanged. The listener is attached
     * again so later events from the reused request reach this instance.
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest cachedAdRequest) {
        if (cachedAdRequest instanceof GdtRewardAdRequest) {
            final GdtRewardAdRequest adRequest = (GdtRewardAdRequest) cachedAdRequest;
            final RewardVideoAD ad = adRequest.getAd();
            if (ad != null) {
                this.adRequest = adRequest;
                this.initAdListener(adRequest);

                // 加载广告
                this.loadAdSuccess(ad);

                // 缓存已经结束时，这里需要补发缓存通知
                if (!adRequest.isCaching) {
                    // If caching had already finished before this bidder took over, the
                    // onVideoCached event has been missed, so the stored isCached result is sent
                    // now. While caching is still running, the listener attached above delivers
                    // it.
                    this.callAdCache(adRequest.isCached);
                }

                return true;
            }
        }

        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long timeoutMillis) {
        // The request is keyed by adCacheKey and the slot id, and it is stored before loading so
        // isValid and destroy can see it even if loading fails.
        GdtRewardAdRequest adRequest = new GdtRewardAdRequest(this.adCacheKey, this.adSlot.SlotId);
        this.adRequest = adRequest;
        this.initAdListener(adRequest);

        // The object from loadAd is kept right away; onLoad or onError later overwrite it with the
        // instance the SDK reports.
        this.ad = adRequest.loadAd();
    }

    /**
     * Load outcomes are handed to runOnLoadThread, while show-phase events (cache, expose, click,
     * close, reward) call the base class directly on the SDK's callback thread. onShow and
     * onVideoComplete do nothing.
     */
    private void initAdListener(GdtRewardAdRequest adRequest) {
        adRequest.setOnAdListener(new OnGdtRewardAdListener() {
            @Override
            public void onError(final AdError adError, final RewardVideoAD rewardVideoAD) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ad is kept even on failure so notifyLossBidding still has an object
                        // to report against.
                        ad = rewardVideoAD;

                        ErrorInfo errorInfo = GuangDianTongAd.getErrorInfo(adError);

                        // Only for BiddingType 1 is the error code turned into a loss reason,
                        // which notifyLossBidding sends later.
                        if (adSlot.BiddingType == 1) {
                            // 这里解析竞败原因
                            setBiddingLossType(GuangDianTongAd.getBiddingLossReason(errorInfo.code));
                        }

                        callLoadAdFail(errorInfo.code, errorInfo.msg);
                        // If show was already requested when the failure arrives, it is also
                        // reported as a show error so the caller waiting on the show is told.
                        if (isShowCalled.get()) {
                            callAdShowError(errorInfo.code, errorInfo.msg);
                        }
                    }
                });
            }

            @Override
            public void onLoad(final RewardVideoAD rewardVideoAD) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(rewardVideoAD);
                    }
                });
            }

            @Override
            public void onShow() {
                // 展示成功回调
            }

            @Override
            public void onVideoCached() {
                // 视频缓存完成回调
                callAdCache(true);
            }

            @Override
            public void onVideoComplete() {
                // 视频播放完成回调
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

            // The map is ignored, and the reward is always reported as granted.
            @Override
            public void onReward(Map<String, Object> map) {
                // 奖励回调
                callAdReward(true);
            }
        });
    }

    /**
     * Shared by new loads and cache takeover. If the extra-info map holds a "request_id", its
     * string form replaces adRequestId. BiddingType 0 reports success with no price; any other
     * value reports the SDK ECPM as the bid, so an ECPM of 500 gives callLoadAdSuccess(500).
     */
    private void loadAdSuccess(RewardVideoAD rewardVideoAD) {
        ad = rewardVideoAD;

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

    /**
     * With no ad, this reports show error 102006 and returns false. Otherwise it passes the
     * activity to showAD; true means only that the call was made.
     */
    @Override
    protected boolean directShowAd(Activity activity) {
        if (ad == null) {
            this.callAdShowError(102006, "展示失败，广告为空");
            return false;
        } else {
            ad.showAD(activity);
        }

        return true;
    }

    @Override
    public boolean isValid() {
        // Every condition must hold: base validity, a request that is present and still valid, and
        // a loaded ad.
        return super.isValid()
                && adRequest != null
                && adRequest.isValid()
                && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding highestBidding) {
        // Win reports are sent only for BiddingType 1 slots that have an ad. isReport is set
        // before sending.
        if (adSlot.BiddingType != 1 || ad == null) {
            return;
        }

        adLoadInfo.isReport = true;

        GuangDianTongAd.sendWinBidding(ad, ecpm, highestBidding);
    }

    @Override
    protected boolean notifyLossBidding() {
        // Unlike the win report, this does not check BiddingType; false means there was no ad to
        // report against.
        if (ad == null) {
            return false;
        }

        adLoadInfo.isReport = true;

        GuangDianTongAd.sendLossBidding(ad, this.highestBidding, this.biddingLossType);

        return true;
    }

    @Override
    public void destroy() {
        // Only the request is released; the ad field keeps its value.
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
