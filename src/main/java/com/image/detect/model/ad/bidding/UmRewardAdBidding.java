/*
 * Adapts a Umeng reward video ad to RewardAdBidding. The ad comes from a cached request or a fresh
 * load, and both paths attach one SDK listener. loadAdSuccess stores the ad and app info and
 * reports load success. The listener's render callbacks report through callAdCache whether the ad
 * content finished caching. directShowAd installs the event listener and shows the ad on the given
 * activity, while win, loss and destroy calls are forwarded to UMengAd or the request.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.UMengAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.UmRewardAdRequest;
import com.umeng.union.UMRewardAD;
import com.umeng.union.api.UMUnionApi;

import java.util.Map;

public class UmRewardAdBidding extends RewardAdBidding {
    /**
     * Assigned only in loadAdSuccess. directShowAd, isValid and the bidding reports require it to
     * be non-null.
     */
    private UMRewardAD ad;

    public UmRewardAdBidding(FragmentActivity activity,
                             BiddingAdCachedManager cacheManager,
                             AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(activity, cacheManager, biddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest cachedAdRequest) {
        // Only a Umeng reward request that already holds an ad is taken; anything else returns
        // false.
        if (cachedAdRequest instanceof UmRewardAdRequest) {
            UmRewardAdRequest umRewardAdRequest = (UmRewardAdRequest) cachedAdRequest;

            UMRewardAD ad = umRewardAdRequest.getAd();
            if (ad != null) {
                this.adRequest = umRewardAdRequest;
                // Attaching the listener first means that a caching result still in progress
                // reaches this bidding later, through onRenderSuccess or onRenderFailure.
                initAdListener(umRewardAdRequest);

                loadAdSuccess(ad);

                // 缓存已结束时直接回调缓存结果
                if (!umRewardAdRequest.isCaching) {
                    this.callAdCache(umRewardAdRequest.isCached);
                }

                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long bidOutTime) {
        // The new request uses adCacheKey and the slot id. bidOutTime plays no part here.
        UmRewardAdRequest adRequest = new UmRewardAdRequest(this.adCacheKey,
                this.adSlot.SlotId);
        this.adRequest = adRequest;
        initAdListener(adRequest);

        adRequest.loadAd();
    }

    private void initAdListener(final UmRewardAdRequest adRequest) {
        adRequest.setOnAdListener(new UMUnionApi.AdRenderListener<UMRewardAD>() {
            @Override
            public void onRenderFailure(UMUnionApi.AdType type, String error) {
                // A render failure invalidates the bid, records AD_DATA_ERROR when BiddingType is
                // 1, and reports caching as failed.
                isValid = false;
                if (adSlot.BiddingType == 1) {
                    setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                }

                callAdCache(false);
            }

            @Override
            public void onFailure(UMUnionApi.AdType type, final String error) {
                // It is always a load failure. A show error is added only when isShowCalled is
                // already set.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        UMengAd.AdError adError = UMengAd.getAdError(error);
                        callLoadAdFail(adError.code, adError.msg);
                        if (isShowCalled.get()) {
                            callAdShowError(adError.code, adError.msg);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(UMUnionApi.AdType type, final UMRewardAD rewardAD) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success carrying a null ad becomes load failure 1009, so loadAdSuccess
                        // never gets null.
                        if (rewardAD == null) {
                            callLoadAdFail(1009, "广告请求成功，但返回结果是空");
                            return;
                        }

                        loadAdSuccess(rewardAD);
                    }
                });
            }

            @Override
            public void onRenderSuccess(UMUnionApi.AdType type, UMRewardAD rewardAD) {
                // Here render success means the content is cached, so callAdCache(true) is the
                // only action.
                callAdCache(true);
            }
        });
    }

    /**
     * The title comes only from the app name. Without DownloadAppInfo, adTitle and the app fields
     * keep their current values.
     */
    private void loadAdSuccess(UMRewardAD ad) {
        this.ad = ad;

        UMUnionApi.DownloadAppInfo appInfo = ad.getAppInfo();
        if (appInfo != null) {
            this.adTitle = appInfo.getAppName();
            this.appPackage = appInfo.getPackageName();
            this.appName = appInfo.getAppName();
            this.adCorporation = appInfo.getDeveloper();
        }

        // When BiddingType is 0 success carries no price. Any other value reports the ad's ECPM.
        if (this.adSlot.BiddingType == 0) {
            this.callLoadAdSuccess();
        }
        else {
            this.callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    protected boolean directShowAd(Activity activity) {
        // Without a loaded ad, show error 1009 is raised and false tells the caller nothing was
        // shown.
        if (this.ad == null) {
            callAdShowError(1009, "展示失败，广告为空");
            return false;
        }

        // Events are forwarded before show is called, so an early exposure is not missed. onReward
        // passes only the success flag and ignores the info map.
        this.ad.setAdEventListener(new UMUnionApi.RewardAdListener() {
            @Override
            public void onExposed() {
                callAdExpose();
            }

            @Override
            public void onClicked(View view) {
                callAdClick();
            }

            @Override
            public void onDismissed() {
                callAdClose();
            }

            @Override
            public void onReward(boolean rewardSuccess, Map<String, Object> info) {
                callAdReward(rewardSuccess);
            }

            @Override
            public void onError(int code, String msg) {
                callAdShowError(code, msg);
            }
        });

        ad.show(activity);

        return true;
    }

    @Override
    public boolean isValid() {
        // Valid only with base validity, a live request and a loaded ad.
        return super.isValid()
                && this.adRequest != null && this.adRequest.isValid()
                && this.ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding loseAdBidding) {
        // A win is sent only when BiddingType is 1 and an ad exists. isReport is then marked as
        // reported.
        if (this.adSlot.BiddingType == 1 && this.ad != null) {
            this.adLoadInfo.isReport = true;
            UMengAd.sendWinBidding(this.ad, loseAdBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // A loss is sent for any loaded ad, using highestBidding and the recorded loss type. It
        // returns false when no ad exists.
        if (this.ad != null) {
            this.adLoadInfo.isReport = true;
            UMengAd.sendLossBidding(this.ad, this.highestBidding, biddingLossType);
            return true;
        }
        return false;
    }

    @Override
    public void notifyHighestBiddingExpose() {
    }

    @Override
    public void notifyHighestBiddingClick() {
    }

    @Override
    public void destroy() {
        // Only the SDK request is released; the base destroy is not called here.
        if (this.adRequest != null) {
            this.adRequest.destroy();
        }
    }
}
