/*
 * Adapts a Umeng splash ad to SplashAdBidding. The ad comes from a cached request or from a fresh
 * load whose timeout is derived from the bid timeout, and both paths attach one SDK listener.
 * loadAdSuccess stores the ad, copies app info and reports load success with or without ECPM. show
 * clears the target container, forwards SDK events to the base callbacks, and lets the SDK draw
 * the ad into it. Win and loss reports go through UMengAd and need `ad` to be set.
 */
package com.image.detect.model.ad.bidding;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.UMengAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.UmSplashAdRequest;
import com.umeng.union.UMSplashAD;
import com.umeng.union.api.UMUnionApi;

public class UmSplashAdBidding extends SplashAdBidding {
    /**
     * Assigned only in loadAdSuccess. show, isValid and the bidding reports check it for null.
     */
    private UMSplashAD ad;

    public UmSplashAdBidding(FragmentActivity activity,
                             BiddingAdCachedManager cacheManager,
                             AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(activity, cacheManager, biddingSlot, adSlot);

        // Every Umeng splash bid is tagged with the VerticalVideo material type, whatever the
        // returned ad contains.
        this.biddingMaterialType = BiddingMaterialType.VerticalVideo;
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest cachedAdRequest) {
        // Only a Umeng splash request holding an ad is reused. Otherwise it returns false and this
        // bidding is unchanged.
        if (cachedAdRequest instanceof UmSplashAdRequest) {
            UmSplashAdRequest umSplashAdRequest = (UmSplashAdRequest) cachedAdRequest;

            UMSplashAD ad = umSplashAdRequest.getAd();
            if (ad != null) {
                this.adRequest = umSplashAdRequest;
                initAdListener(umSplashAdRequest);

                loadAdSuccess(ad);

                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(final AdBidding adBidding, long bidOutTime) {
        // Unlike the native and reward variants, the request receives a timeout computed by
        // getTimeout from bidOutTime.
        UmSplashAdRequest adRequest = new UmSplashAdRequest(this.adCacheKey,
                this.adSlot.SlotId, getTimeout(bidOutTime));
        this.adRequest = adRequest;
        initAdListener(adRequest);

        adRequest.loadAd();
    }

    private void initAdListener(final UmSplashAdRequest adRequest) {
        adRequest.setOnAdListener(new UMUnionApi.AdRenderListener<UMSplashAD>() {
            @Override
            public void onRenderFailure(UMUnionApi.AdType type, String error) {
                // A render failure invalidates the bid and records AD_DATA_ERROR when BiddingType
                // is 1. It raises a show error only after show has been called.
                isValid = false;
                if (adSlot.BiddingType == 1) {
                    setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                }

                if (isShowCalled.get()) {
                    UMengAd.AdError adError = UMengAd.getAdError(error);
                    callAdShowError(adError.code, adError.msg);
                }
            }

            @Override
            public void onFailure(UMUnionApi.AdType type, final String error) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // Always a load failure, and also a show error when isShowCalled is set.
                        UMengAd.AdError adError = UMengAd.getAdError(error);
                        callLoadAdFail(adError.code, adError.msg);
                        if (isShowCalled.get()) {
                            callAdShowError(adError.code, adError.msg);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(UMUnionApi.AdType type, final UMSplashAD splashAD) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null ad on success becomes load failure 1009, keeping null out of
                        // loadAdSuccess.
                        if (splashAD == null) {
                            callLoadAdFail(1009, "广告请求成功，但返回结果是空");
                            return;
                        }

                        loadAdSuccess(splashAD);
                    }
                });
            }

            @Override
            public void onRenderSuccess(UMUnionApi.AdType type, UMSplashAD splashAD) {
            }
        });
    }

    /**
     * adTitle is set only from the app name, so an ad without DownloadAppInfo leaves the title and
     * app fields unchanged.
     */
    private void loadAdSuccess(UMSplashAD ad) {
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
    public boolean show(ViewGroup viewGroup) {
        // The base show runs even when no ad is loaded. It is then followed by show error 1009 and
        // a false result.
        super.show(viewGroup);

        if (this.ad == null) {
            callAdShowError(1009, "展示失败，广告为空");
            return false;
        }

        // 展示前清空容器
        viewGroup.removeAllViews();

        // The listener is installed before show so that exposure, click, dismissal and error
        // events are all forwarded.
        this.ad.setAdEventListener(new UMUnionApi.SplashAdListener() {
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
            public void onError(int code, String msg) {
                callAdShowError(code, msg);
            }
        });

        this.ad.show(viewGroup);

        return true;
    }

    @Override
    public boolean isValid() {
        // Requires base validity, a live request and a loaded ad.
        return super.isValid()
                && this.adRequest != null && this.adRequest.isValid()
                && this.ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding loseAdBidding) {
        // A win is sent only when BiddingType is 1 and an ad exists, and isReport is marked.
        if (this.adSlot.BiddingType == 1 && this.ad != null) {
            this.adLoadInfo.isReport = true;
            UMengAd.sendWinBidding(this.ad, loseAdBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // A loss is sent for any loaded ad with highestBidding and the loss type. It returns false
        // when there is no ad to report.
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
        // Only the SDK request is released here; the base destroy is not invoked.
        if (this.adRequest != null) {
            this.adRequest.destroy();
        }
    }
}
