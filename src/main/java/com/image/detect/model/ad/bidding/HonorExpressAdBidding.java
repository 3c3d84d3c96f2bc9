/*
 * Runs one Honor picture-text feed ad as a bidder. It requests a single ad, or takes over the
 * first ad of a cached request if that ad has not expired. loadAdSuccess copies its text fields,
 * works out a material type from the SDK render subtype, picks one material URL, and reports the
 * load with or without a price. render attaches the impression, click and close listener and hands
 * the view to the base class. Validity here also checks the ad's expiration time, which the banner
 * bidder does not.
 */
package com.image.detect.model.ad.bidding;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.hihonor.adsdk.base.api.CustomVideo;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.HonorAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.HonorExpressAdRequest;
import com.image.detect.validation.Validation;

import java.util.List;

public class HonorExpressAdBidding extends ExpressAdBidding {

    /**
     * The ad currently in use, set only by loadAdSuccess; null until a load succeeds.
     */
    private PictureTextExpressAd ad;

    public HonorExpressAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot);
    }

    /**
     * Only the first ad of a cached list is used, and only if isValid(PictureTextExpressAd) finds
     * it present and not expired. An empty list or an expired first ad returns false and leaves
     * this bidder unchanged.
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest cachedAdRequest) {
        if (cachedAdRequest instanceof HonorExpressAdRequest) {
            final HonorExpressAdRequest adRequest = (HonorExpressAdRequest) cachedAdRequest;
            List<PictureTextExpressAd> adList = adRequest.getAd();
            if (adList != null && !adList.isEmpty()) {
                PictureTextExpressAd firstAd = adList.get(0);
                if (this.isValid(firstAd)) {
                    this.adRequest = adRequest;
                    this.initAdListener(adRequest);

                    // 加载广告
                    this.loadAdSuccess(firstAd);

                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long timeoutMillis) {
        // The last argument asks for a single ad. The request is stored before loading so destroy
        // and isValid can see it.
        HonorExpressAdRequest adRequest = new HonorExpressAdRequest(this.adCacheKey, this.adSlot.SlotId, 1);
        this.adRequest = adRequest;
        this.initAdListener(adRequest);

        adRequest.loadAd();
    }

    /**
     * Load results go through runOnLoadThread; show-phase listeners are attached in render.
     */
    private void initAdListener(HonorExpressAdRequest adRequest) {
        PictureTextAdLoadListener adLoadListener = new PictureTextAdLoadListener() {
            @Override
            public void onAdLoaded(List<PictureTextExpressAd> adList) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty list counts as load failure 30005; otherwise only the
                        // first ad is used.
                        if (adList == null || adList.isEmpty()) {
                            callLoadAdFail(30005, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(adList.get(0));
                        }
                    }
                });
            }

            @Override
            public void onFailed(final String code, final String msg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorInfo errorInfo = HonorAd.getErrorInfo(code, msg);

                        callLoadAdFail(errorInfo.code, errorInfo.msg);
                        // A failure after render was requested is also sent as a show error.
                        if (isRenderCalled.get()) {
                            callAdShowError(errorInfo.code, errorInfo.msg);
                        }
                    }
                });
            }
        };

        adRequest.setOnAdListener(adLoadListener);
    }

    /**
     * Records the ad and its request id, app package and name, and a title that falls back from
     * title to app name to brand when blank.
     */
    private void loadAdSuccess(PictureTextExpressAd pictureTextExpressAd) {
        ad = pictureTextExpressAd;

        // 取出必要的字段，直接存储到本类中
        this.adRequestId = ad.getRequestId();

        // 包名，这里是针对下载类广告使用的字段
        this.appPackage = ad.getAppPackage();
        // 应用名，表示下载类广告中app的名称信息
        this.appName = ad.getAppName();

        // 标题
        adTitle = ad.getTitle();
        if (Validation.isBlank(adTitle)) {
            // 应用名，表示下载类广告中app的名称信息
            adTitle = ad.getAppName();
            if (Validation.isBlank(adTitle)) {
                adTitle = ad.getBrand();
            }
        }

        adCorporation = ad.getDeveloperName();

        // 根据渲染子类型确定素材类型
        int renderViewSubType = ad.getSubType();

        // Subtypes 4, 5 and 10 map to horizontal image; 6 to three images; 11 to horizontal video;
        // 12 to vertical video; every other value to Other. For example, subtype 6 sets
        // ThreeImage.
        if (renderViewSubType == 4 || renderViewSubType == 5 || renderViewSubType == 10) {
            // 横版图片
            this.biddingMaterialType = BiddingMaterialType.HorizontalImage;
        } else if (renderViewSubType == 6) {
            // 三图
            this.biddingMaterialType = BiddingMaterialType.ThreeImage;
        } else if (renderViewSubType == 11) {
            // 横版视频
            this.biddingMaterialType = BiddingMaterialType.HorizontalVideo;
        } else if (renderViewSubType == 12) {
            // 竖版视频
            this.biddingMaterialType = BiddingMaterialType.VerticalVideo;
        } else {
            // 其他
            this.biddingMaterialType = BiddingMaterialType.Other;
        }

        // A video ad uses its video URL. Otherwise the first image is taken as it is, and when
        // there are no images the cover URL is used, then the logo if the cover is blank.
        CustomVideo video = ad.getCustomVideo();
        if (video == null) {
            List<String> imagePathList = ad.getImages();
            if (imagePathList != null && !imagePathList.isEmpty()) {
                adMaterialUrl = imagePathList.get(0);
            } else {
                adMaterialUrl = ad.getCoverUrl();
                if (Validation.isBlank(adMaterialUrl)) {
                    adMaterialUrl = ad.getLogo();
                }
            }
        } else {
            adMaterialUrl = video.getVideoUrl();
        }

        // BiddingType 0 reports no price; any other value reports the SDK ECPM cast to int.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess((int) ad.getEcpm());
        }
    }

    @Override
    public void render() {
        // super.render always runs first; the failure codes are 30005 for no ad and 4 for no view.
        super.render();

        if (ad == null) {
            callAdRenderFail(30005, "渲染失败，广告为空");
            return;
        }

        final View expressAdView = ad.getExpressAdView();

        if (expressAdView == null) {
            callAdRenderFail(4, "渲染失败，视图为空");
            return;
        }

        // The listener is attached before the view is handed out so that later impressions and
        // clicks reach this bidder.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdImpression() {
                // 广告曝光回调
                callAdExpose();
            }

            @Override
            public void onAdImpressionFailed(int errorCode, String reason) {
                // 广告曝光失败回调
                callAdShowError(errorCode, reason);
            }

            @Override
            public void onAdClicked() {
                // 广告点击回调
                callAdClick();
            }

            @Override
            public void onAdClosed() {
                // 广告关闭回调
                callAdClose();
            }
        });

        // 渲染回调
        callAdRenderSuccess(expressAdView);
    }

    /**
     * Current time is cut to whole seconds and must be strictly below the expiration time. At
     * 5,000,999 ms the value is 5,000, so expiration 5,001 passes and 5,000 fails.
     */
    private boolean isValid(PictureTextExpressAd pictureTextExpressAd) {
        return pictureTextExpressAd != null && (System.currentTimeMillis() / 1000) < pictureTextExpressAd.getExpirationTime();
    }

    @Override
    public boolean isValid() {
        // Unlike the banner bidder, an expired ad makes the whole bidder invalid even when the
        // request is still valid.
        return super.isValid()
                && adRequest != null
                && adRequest.isValid()
                && this.isValid(ad);
    }

    /**
     * Acts only on BiddingType 1 slots with an ad, and sets isReport before sending.
     */
    @Override
    public void notifyWinBidding(AdBidding highestBidding) {
        if (adSlot.BiddingType != 1 || ad == null) {
            return;
        }

        adLoadInfo.isReport = true;

        HonorAd.sendWinBidding(ad, ecpm, highestBidding);
    }

    /**
     * No BiddingType check; returns false when there is no ad.
     */
    @Override
    protected boolean notifyLossBidding() {
        if (ad == null) {
            return false;
        }

        adLoadInfo.isReport = true;

        HonorAd.sendLossBidding(ad, this.highestBidding, this.biddingLossType);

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
