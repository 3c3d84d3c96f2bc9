/*
 * Adapts a picture-text express ad from the hihonor ad SDK to the app's native bidding flow. An ad
 * reaches loadAdSuccess either from an earlier request handed in through setCachedAdRequest or
 * from a new request started by loadBiddingAd, and both paths attach the same load listener, whose
 * callbacks run through runOnLoadThread. loadAdSuccess copies the ad's text, images, app details
 * and bidding data into inherited fields and then reports the load, with a price when the slot
 * bids. registerView relies on a finished load: it wraps the AdView in the SDK root view, tags the
 * clickable views, mounts any video and reports the root view as rendered. The stored ad and
 * adVideo are then used by validity checks, win and loss reports, and pause, resume and destroy.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.hihonor.adsdk.base.api.AdVideo;
import com.hihonor.adsdk.base.api.CustomVideo;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.base.widget.base.open.ViewTagType;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.common.video.OnVideoPlayListener;
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.HonorAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.render.AdView;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.HonorNativeAdRequest;
import com.image.detect.validation.Validation;

import java.util.ArrayList;
import java.util.List;

public class HonorNativeAdBidding extends NativeAdBidding {

    /**
     * First ad of the last successful load; it stays null until loadAdSuccess runs, and
     * registerView and the bidding reports check for that.
     */
    private PictureTextExpressAd ad;

    public HonorNativeAdBidding(FragmentActivity activity, BiddingAdCachedManager adCachedManager, AdBiddingSlot biddingSlot, AdSlot adSlot) {
        // Every instance passes the parent the same AdImageRes, built from two logo drawables and
        // a 36 by 36 size.
        super(activity, adCachedManager, biddingSlot, adSlot, new AdImageRes(R.drawable.ad_honor_logo, R.drawable.ad_honor_logo_black, 36, 36));
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest request) {
        // A request is reused only if it is a HonorNativeAdRequest whose first ad has not expired.
        // The listener is attached again before the ad is processed, so later callbacks reach this
        // instance. A wrong type, a null or empty list, or an expired ad returns false and changes
        // no field.
        if (request instanceof HonorNativeAdRequest) {
            HonorNativeAdRequest nativeAdRequest = (HonorNativeAdRequest) request;
            List<PictureTextExpressAd> ads = nativeAdRequest.getAd();
            if (ads != null && !ads.isEmpty()) {
                PictureTextExpressAd ad = ads.get(0);
                if (isValid(ad)) {
                    adRequest = request;
                    initAdListener(nativeAdRequest);
                    loadAdSuccess(ad);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long timeout) {
        // Asks for a single ad under adCacheKey. The request is stored and its listener attached
        // before loadAd, so isValid and destroy can already see the request while it is loading.
        HonorNativeAdRequest nativeAdRequest = new HonorNativeAdRequest(adCacheKey, adSlot.SlotId, 1);
        adRequest = nativeAdRequest;
        initAdListener(nativeAdRequest);
        nativeAdRequest.loadAd();
    }

    private void initAdListener(HonorNativeAdRequest nativeAdRequest) {
        nativeAdRequest.setOnAdListener(new PictureTextAdLoadListener() {
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Each load callback runs through runOnLoadThread before it changes any state.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorInfo item = HonorAd.getErrorInfo(errorCode, errorMessage);
                        callLoadAdFail(item.code, item.msg);
                        // When rendering has already been requested, the load failure is also
                        // reported as a show error, so the code waiting on rendering still gets a
                        // result.
                        if (isRenderCalled.get()) {
                            callAdShowError(item.code, item.msg);
                        }
                    }
                });
            }

            @Override
            public void onAdLoaded(List<PictureTextExpressAd> pictureTextExpressAds) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success with a null or empty list is reported as load failure 30005.
                        // From a non-empty list only the first ad is used.
                        if (pictureTextExpressAds == null || pictureTextExpressAds.isEmpty()) {
                            callLoadAdFail(30005, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(pictureTextExpressAds.get(0));
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(PictureTextExpressAd ad) {
        this.ad = ad;
        title = ad.getTitle();
        name = ad.getAppName();
        // The display name is the app name, or the brand when the app name is blank.
        if (Validation.isBlank(name)) {
            name = ad.getBrand();
        }
        // Promotion purpose 0 marks an app ad. This choice sets the default button text and
        // appInfo here, and the download button in registerView.
        isApp = ad.getPromotionPurpose() == 0;
        if (!Validation.isBlank(ad.getLogo())) {
            icon = new AdImage(ad.getLogo(), 200, 200);
        }
        isVideo = ad.hasVideo();
        videoWidth = ad.getVideoWidth();
        videoHeight = ad.getVideoHeight();
        List<String> images = ad.getImages();
        // Each image URL becomes an AdImage, and all of them share the ad's one image width and
        // height. With no images, the cover URL becomes mainImage and is sized by the video width
        // and height.
        if (images != null && !images.isEmpty()) {
            this.images = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                this.images.add(new AdImage(images.get(i), ad.getImgWidth(), ad.getImgHeight()));
            }
        } else {
            mainImage = new AdImage(ad.getCoverUrl(), ad.getVideoWidth(), ad.getVideoHeight());
        }
        creativeText = ad.getButtonText();
        // A blank button text falls back to a string resource: the download text for app ads, the
        // detail text for others.
        if (Validation.isBlank(creativeText)) {
            if (isApp) {
                creativeText = MainApplication.getResString(R.string.click_download);
            } else {
                creativeText = MainApplication.getResString(R.string.go_detail);
            }
        }
        if (isApp) {
            appInfo = new AppInfo();
            appInfo.name = ad.getAppName();
            appInfo.version = ad.getAppVersion();
            appInfo.publisher = ad.getDeveloperName();
            appInfo.functionUrl = ad.getIntroUrl();
            appInfo.permissionUrl = ad.getPermissionsUrl();
            appInfo.privacyUrl = ad.getPrivacyAgreementUrl();
        }

        adRequestId = ad.getRequestId();
        appPackage = ad.getAppPackage();
        appName = ad.getAppName();
        adTitle = title;
        // adTitle ends up as the title, then the app name, then the brand, because name already
        // carries the brand fallback.
        if (Validation.isBlank(adTitle)) {
            adTitle = name;
        }
        adCorporation = ad.getDeveloperName();
        // Subtypes 4, 5 and 10 map to HorizontalImage, 6 to ThreeImage, 11 to HorizontalVideo and
        // 12 to VerticalVideo. Any other subtype maps to Other.
        switch (ad.getSubType()) {
            case 4:
            case 5:
                biddingMaterialType = BiddingMaterialType.HorizontalImage;
                break;
            case 6:
                biddingMaterialType = BiddingMaterialType.ThreeImage;
                break;
            case 10:
                biddingMaterialType = BiddingMaterialType.HorizontalImage;
                break;
            case 11:
                biddingMaterialType = BiddingMaterialType.HorizontalVideo;
                break;
            case 12:
                biddingMaterialType = BiddingMaterialType.VerticalVideo;
                break;
            default:
                biddingMaterialType = BiddingMaterialType.Other;
                break;
        }
        // adMaterialUrl takes the first of these that applies: the custom video URL, the first
        // image, the cover URL, and the logo when the cover is blank.
        CustomVideo customVideo = ad.getCustomVideo();
        if (customVideo == null) {
            if (images != null && !images.isEmpty()) {
                adMaterialUrl = images.get(0);
            } else {
                adMaterialUrl = ad.getCoverUrl();
                if (Validation.isBlank(adMaterialUrl)) {
                    adMaterialUrl = ad.getLogo();
                }
            }
        } else {
            adMaterialUrl = customVideo.getVideoUrl();
        }

        // BiddingType 0 reports success without a price. Any other type reports the eCPM narrowed
        // to int by the cast.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess((int) ad.getEcpm());
        }
    }

    @Override
    public void registerView(Activity activity, AdView adView) {
        // The parent registration runs first. With no loaded ad, rendering fails at once and
        // nothing is wired.
        super.registerView(activity, adView);
        if (ad == null) {
            callAdRenderFail();
            return;
        }

        // Impression failure, impression and click are forwarded. onAdClosed does nothing, so a
        // close is reported only from the closeView click listener set further down.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdImpressionFailed(int errorCode, String errorMessage) {
                callAdShowError(errorCode, errorMessage);
            }

            @Override
            public void onAdImpression() {
                callAdExpose();
            }

            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onAdClosed() {

            }
        });

        // The SDK root view wraps the AdView at full width and content height, and the root itself
        // goes into clickViews, so a tap anywhere on it counts.
        PictureTextAdRootView pictureTextAdRootView = new PictureTextAdRootView(activity);
        pictureTextAdRootView.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.clickViews.add(pictureTextAdRootView);
        // A video is mounted only when the ad has one, the AdView has a container, and the SDK
        // returns both an AdVideo and its view. The view is muted, fills the container (-1 is
        // MATCH_PARENT), is tagged VIDEO and made clickable, and is kept in adVideo for pause and
        // resume.
        if (isVideo && adView.videoContainer != null) {
            AdVideo video = ad.getAdVideo();
            if (video != null) {
                View videoView = video.getVideoView();
                if (videoView != null) {
                    // These callbacks maintain isPlaying, which resume() reads. Only onVideoPause
                    // sets it to false.
                    video.setVideoListener(new OnVideoPlayListener() {
                        @Override
                        public void onVideoError(int i, String s) {
                            isPlaying = true;
                        }

                        @Override
                        public void onVideoStart() {
                            isPlaying = true;
                        }

                        @Override
                        public void onVideoResume() {
                            isPlaying = true;
                        }

                        @Override
                        public void onVideoPause() {
                            isPlaying = false;
                        }

                        @Override
                        public void onVideoEnd() {
                            isPlaying = true;
                        }
                    });
                    video.setMuted(true);
                    adView.videoContainer.removeAllViews();
                    adView.videoContainer.addView(videoView, -1, -1);
                    ViewTagType.VIDEO.setViewTag(videoView);
                    adView.clickViews.add(videoView);
                    adVideo = video;
                }
            }
        }
        // For app ads whose AdView allows it, the creative view is swapped for an inflated
        // HnDownloadButton. The button is bound to the ad only if the swap succeeded.
        if (isApp && adView.canReplaceCreativeView()) {
            HnDownloadButton downloadButton = (HnDownloadButton) LayoutInflater.from(activity).inflate(R.layout.view_honor_download, null);
            if (adView.replaceCreativeView(downloadButton)) {
                downloadButton.setBaseAd(ad);
            }
        }
        adView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAdClose();
            }
        });

        // The descView gets the TITLE tag and every other click view gets DEFAULT. creativeViews
        // join clickViews only after both tagging loops, so creative views carry only the BUTTON
        // tag.
        for (View clickView : adView.clickViews) {
            if (clickView == adView.descView) {
                ViewTagType.TITLE.setViewTag(adView.descView);
            } else {
                ViewTagType.DEFAULT.setViewTag(clickView);
            }
        }
        for (View creativeView : adView.creativeViews) {
            ViewTagType.BUTTON.setViewTag(creativeView);
        }

        adView.clickViews.addAll(adView.creativeViews);
        // All click views are registered with the root view and the ad is bound to it; the root
        // view, not the bare AdView, is what gets reported as rendered.
        pictureTextAdRootView.registerViewForInteraction(adView.clickViews);
        pictureTextAdRootView.setAd(ad);
        callAdRenderSuccess(pictureTextAdRootView);
    }

    private boolean isValid(PictureTextExpressAd ad) {
        // Compares the current time in whole epoch seconds with the ad's expiration time. For
        // example, at 999.7 s the division gives 999, which is below an expiration of 1000, so the
        // ad is valid.
        return ad != null && System.currentTimeMillis() / 1000 < ad.getExpirationTime();
    }

    @Override
    public boolean isValid() {
        // Valid only if the parent agrees, a request exists and is still valid, and the stored ad
        // has not expired.
        return super.isValid() && adRequest != null && adRequest.isValid() && isValid(ad);
    }

    @Override
    public void notifyWinBidding(AdBidding highestBidding) {
        // A win is reported only for BiddingType 1 with a loaded ad. It sends this bid's ecpm
        // together with the highest bidding and marks the load info as reported.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            HonorAd.sendWinBidding(ad, this.ecpm, highestBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        if (ad == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        HonorAd.sendLossBidding(ad, highestBidding, biddingLossType);
        return true;
    }

    @Override
    public void notifyHighestBiddingClick() {

    }

    @Override
    public void notifyHighestBiddingExpose() {

    }

    @Override
    public void resume() {
        super.resume();
        // The video restarts only if it was playing before the pause, judged by the isPlaying flag
        // the video listener keeps.
        if (isValid && isPlaying && adVideo != null) {
            adVideo.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (isValid && adVideo != null) {
            adVideo.pause();
        }
    }

    @Override
    public void destroy() {
        // Drops the video reference so pause and resume stop acting on it, then destroys the
        // request.
        super.destroy();
        adVideo = null;
        if (adRequest != null) {
            adRequest.destroy();
        }
    }

    /**
     * Playback flag set by the video listener; resume() reads it.
     */
    private boolean isPlaying = false;
    /**
     * Video mounted by registerView; null when the ad has no usable video or after destroy.
     */
    private AdVideo adVideo;
}
