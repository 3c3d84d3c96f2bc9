/*
 * Adapts a Umeng native ad to the app's native bidding flow. An ad arrives either from a cached
 * request (setCachedAdRequest) or from a fresh load (loadBiddingAd), and both paths attach the
 * same SDK listener. On success, loadAdSuccess stores the ad in the shared `ad` field, copies its
 * text, images and app info into inherited fields, and reports load success. registerView later
 * wraps the app's AdView in a UMNativeLayout, binds click, creative and video views to the ad, and
 * returns the layout as the rendered view. Win and loss reports, validity checks and pause/resume
 * of the video all depend on `ad` being non-null.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.UMengAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.render.AdView;
import com.image.detect.model.ad.render.SplashAdView;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.UmNativeAdRequest;
import com.image.detect.validation.Validation;
import com.umeng.union.UMNativeAD;
import com.umeng.union.api.UMUnionApi;
import com.umeng.union.widget.UMNativeLayout;
import com.umeng.union.widget.UMVideoView;

import java.util.ArrayList;
import java.util.List;

public class UmNativeAdBidding extends NativeAdBidding {
    /**
     * Assigned only in loadAdSuccess. While it is null, registerView reports a render failure,
     * isValid returns false, and bidding reports and video control do nothing.
     */
    private UMNativeAD ad;

    public UmNativeAdBidding(FragmentActivity activity, BiddingAdCachedManager cacheManager,
                             AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(activity, cacheManager, biddingSlot, adSlot,
                new AdImageRes(R.drawable.ad_umeng_logo, R.drawable.ad_umeng_logo_black, 33, 36));
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest cachedAdRequest) {
        // Accepts only a Umeng native request that already holds an ad. Any other case returns
        // false and leaves this bidding's request unchanged.
        if (cachedAdRequest instanceof UmNativeAdRequest) {
            UmNativeAdRequest umNativeAdRequest = (UmNativeAdRequest) cachedAdRequest;

            UMNativeAD ad = umNativeAdRequest.getAd();
            if (ad != null) {
                this.adRequest = umNativeAdRequest;
                // The listener is attached again so that later render or failure callbacks on the
                // cached request reach this bidding.
                initAdListener(umNativeAdRequest);

                loadAdSuccess(ad);

                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(final AdBidding adBidding, long bidOutTime) {
        // The new request is keyed by adCacheKey and the slot id. bidOutTime is not passed on
        // here.
        UmNativeAdRequest adRequest = new UmNativeAdRequest(this.adCacheKey,
                this.adSlot.SlotId);
        this.adRequest = adRequest;
        // The listener is set before loadAd so that no SDK callback can fire without a handler.
        initAdListener(adRequest);

        adRequest.loadAd();
    }

    private void initAdListener(final UmNativeAdRequest adRequest) {
        adRequest.setOnAdListener(new UMUnionApi.AdRenderListener<UMNativeAD>() {
            @Override
            public void onRenderFailure(UMUnionApi.AdType type, final String error) {
                // A render failure marks this bid invalid. When BiddingType is 1 it also records
                // AD_DATA_ERROR as the reason later sent by notifyLossBidding. A show error is
                // raised only once isRenderCalled is set.
                isValid = false;
                if (adSlot.BiddingType == 1) {
                    setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                }

                if (isRenderCalled.get()) {
                    UMengAd.AdError adError = UMengAd.getAdError(error);
                    callAdShowError(adError.code, adError.msg);
                }
            }

            @Override
            public void onFailure(UMUnionApi.AdType type, final String error) {
                // The error string is turned into a code and message by UMengAd.getAdError. It is
                // always reported as a load failure, and also as a show error if rendering was
                // already requested.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        UMengAd.AdError adError = UMengAd.getAdError(error);
                        callLoadAdFail(adError.code, adError.msg);
                        if (isRenderCalled.get()) {
                            callAdShowError(adError.code, adError.msg);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(UMUnionApi.AdType type, final UMNativeAD nativeAD) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK may report success with a null ad. That case is turned into load
                        // failure 1009, so loadAdSuccess never receives null.
                        if (nativeAD == null) {
                            callLoadAdFail(1009, "广告请求成功，但返回结果是空");
                            return;
                        }

                        loadAdSuccess(nativeAD);
                    }
                });
            }

            @Override
            public void onRenderSuccess(UMUnionApi.AdType type, UMNativeAD nativeAD) {
            }
        });
    }

    /**
     * Shared by the cached and fresh paths, so both produce identical field values and the same
     * success callback.
     */
    private void loadAdSuccess(UMNativeAD ad) {
        this.ad = ad;

        this.title = ad.getTitle();
        this.desc = ad.getContent();
        this.isApp = ad.isDownloadApp();
        this.isVideo = ad.isVideo();
        this.videoWidth = ad.getVideoWidth();
        this.videoHeight = ad.getVideoHeight();

        // Icon and main image are built only from non-blank URLs. Otherwise those fields keep
        // whatever value they already had.
        if (!Validation.isBlank(ad.getIconUrl())) {
            this.icon = new AdImage(ad.getIconUrl(), ad.getIconWidth(), ad.getIconHeight());
        }

        if (!Validation.isBlank(ad.getImageUrl())) {
            this.mainImage = new AdImage(ad.getImageUrl(), ad.getImageWidth(), ad.getImageHeight());
        }

        // The button text depends only on isDownloadApp: download ads get click_download, all
        // others go_detail.
        if (this.isApp) {
            this.creativeText = MainApplication.getResString(R.string.click_download);
        }
        else {
            this.creativeText = MainApplication.getResString(R.string.go_detail);
        }

        UMUnionApi.DownloadAppInfo appInfo = ad.getAppInfo();
        // App details, name, package and corporation are filled only when the SDK supplies
        // DownloadAppInfo.
        if (appInfo != null) {
            this.appInfo = new AppInfo();
            this.appInfo.name = appInfo.getAppName();
            this.appInfo.version = appInfo.getVersion();
            this.appInfo.publisher = appInfo.getDeveloper();
            this.appInfo.functionString = appInfo.getAppDescription();
            this.appInfo.permissionUrl = appInfo.getPermissionUrl();
            this.appInfo.privacyUrl = appInfo.getPrivacyUrl();

            this.name = appInfo.getAppName();
            this.appPackage = appInfo.getPackageName();
            this.appName = appInfo.getAppName();
            this.adCorporation = appInfo.getDeveloper();
        }

        // The title falls back to the app name, then to the description. For example, a blank
        // title with app name "X" gives adTitle "X". A blank title with no app info uses name as
        // previously set, and then desc.
        this.adTitle = this.title;
        if (Validation.isBlank(this.adTitle)) {
            this.adTitle = this.name;
            if (Validation.isBlank(this.adTitle)) {
                this.adTitle = this.desc;
            }
        }

        // The material URL prefers the image, then the video URL, then the icon. A video ad
        // without an image therefore reports its video URL.
        this.adMaterialUrl = ad.getImageUrl();
        if (Validation.isBlank(this.adMaterialUrl)) {
            this.adMaterialUrl = ad.getVideoUrl();

            if (Validation.isBlank(this.adMaterialUrl)) {
                this.adMaterialUrl = ad.getIconUrl();
            }
        }

        // When BiddingType is 0, success is reported without a price. Any other value passes the
        // ad's ECPM into the bid.
        if (this.adSlot.BiddingType == 0) {
            this.callLoadAdSuccess();
        }
        else {
            this.callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public void registerView(Activity activity, AdView adView) {
        // The base registerView runs first, before the null check, so the render failure below is
        // raised after its bookkeeping.
        super.registerView(activity, adView);

        if (this.ad == null) {
            callAdRenderFail();
            return;
        }

        boolean isSplash = adView instanceof SplashAdView;
        UMNativeLayout nativeLayout = new UMNativeLayout(activity);

        // A splash view fills the layout in both directions and the layout is not made clickable.
        // Other views wrap their height, and the whole layout is added to the click views.
        if (isSplash) {
            nativeLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else {
            nativeLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.clickViews.add(nativeLayout);
        }

        // Video is bound only for video ads whose view offers a container. The container is
        // cleared first so that the SDK video view is its only child.
        if (this.isVideo && adView.videoContainer != null) {
            UMVideoView umVideoView = new UMVideoView(activity);

            adView.videoContainer.removeAllViews();
            adView.videoContainer.addView(umVideoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            this.ad.bindVideoView(umVideoView);

            if (!isSplash) {
                adView.clickViews.add(umVideoView);
            }

            // 开启视频自动播放
            this.ad.setVideoAutoplay(true);
        }

        // SDK exposure, click and error events are forwarded to the base callbacks. The close
        // button is wired separately below, because the SDK listener has no close event.
        this.ad.setAdEventListener(new UMUnionApi.AdEventListener() {
            @Override
            public void onExposed() {
                callAdExpose();
            }

            @Override
            public void onClicked(View view) {
                callAdClick();
            }

            @Override
            public void onError(int code, String msg) {
                callAdShowError(code, msg);
            }
        });

        adView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdClose();
            }
        });

        // Click and creative views are merged into one list for bindView. For non-splash views
        // this list includes nativeLayout itself, added above.
        List<View> allClickViews = new ArrayList<>();
        allClickViews.addAll(adView.clickViews);
        allClickViews.addAll(adView.creativeViews);

        this.ad.bindView(activity, nativeLayout, allClickViews);

        // adView is now a child of nativeLayout, so the layout, not adView, is what the caller
        // receives and must attach.
        this.callAdRenderSuccess(nativeLayout);
    }

    @Override
    public boolean isValid() {
        // Requires base validity, a live request and a loaded ad. Render failures also clear the
        // isValid field that the base may consult.
        return super.isValid()
                && this.adRequest != null && this.adRequest.isValid()
                && this.ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding loseAdBidding) {
        // A win is sent only when BiddingType is 1 and an ad exists. isReport is then marked so
        // that the report is recorded as sent.
        if (this.adSlot.BiddingType == 1 && this.ad != null) {
            this.adLoadInfo.isReport = true;
            UMengAd.sendWinBidding(this.ad, loseAdBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // A loss is sent whenever an ad exists, regardless of BiddingType, with the highest bid
        // and the recorded loss type. It returns false when there was nothing to report.
        if (this.ad != null) {
            this.adLoadInfo.isReport = true;
            UMengAd.sendLossBidding(this.ad, this.highestBidding, biddingLossType);
            return true;
        }
        return false;
    }

    /**
     * Written only by pause and read by resume. For example, if the video was playing at pause it
     * is paused and the flag is true, so resume restarts it. A video that was already stopped
     * stays stopped.
     */
    private boolean isPlaying = false;
    @Override
    public void resume() {
        super.resume();

        if (this.isValid && this.isPlaying && this.ad != null) {
            UMUnionApi.VideoPlayer videoPlayer = this.ad.getVideoPlayer();
            if (videoPlayer != null) {
                videoPlayer.start();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();

        if (this.isValid && this.ad != null) {
            UMUnionApi.VideoPlayer videoPlayer = this.ad.getVideoPlayer();
            if (videoPlayer != null) {
                this.isPlaying = videoPlayer.isPlaying();
                if (this.isPlaying) {
                    videoPlayer.pause();
                }
            }
        }
    }

    /**
     * Left empty: no highest-bid exposure or click is forwarded to the SDK.
     */
    @Override
    public void notifyHighestBiddingExpose() {
    }

    @Override
    public void notifyHighestBiddingClick() {
    }

    @Override
    public void destroy() {
        // The base cleanup runs first, then the SDK request is released.
        super.destroy();

        if (this.adRequest != null) {
            this.adRequest.destroy();
        }
    }
}
