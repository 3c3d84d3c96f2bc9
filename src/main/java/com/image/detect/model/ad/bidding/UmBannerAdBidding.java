/*
 * Umeng native banner bidding candidate. It gets a UMNativeAD from a cached UmBannerAdRequest or a
 * new one, copies the ad's text, images, video and app data into the inherited native-ad fields,
 * and reports load success with an eCPM only for bidding slots. registerView wraps the AdView in a
 * UMNativeLayout, adds a video view when needed, and routes SDK exposure, click and error events
 * plus the close button to the shared callbacks. It also handles win and loss reports and pauses
 * or restarts the ad's video with the screen.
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
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.UmBannerAdRequest;
import com.image.detect.validation.Validation;
import com.umeng.union.UMNativeAD;
import com.umeng.union.api.UMUnionApi;
import com.umeng.union.widget.UMNativeLayout;
import com.umeng.union.widget.UMVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 友盟banner广告管理类
 */
public class UmBannerAdBidding extends NativeAdBidding {
    /**
     * Null until loadAdSuccess runs; registerView, isValid, the bidding reports, pause and resume
     * all check it.
     */
    private UMNativeAD ad;
    /**
     * Records whether the video was playing at the last pause, so resume restarts only a video
     * that pause stopped.
     */
    private boolean isPlaying = false;

    public UmBannerAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager,
                             AdBiddingSlot adBiddingSlot,
                             AdSlot adSlot) {
        super(fragmentActivity, biddingAdCachedManager, adBiddingSlot, adSlot,
                new AdImageRes(R.drawable.ad_umeng_logo, R.drawable.ad_umeng_logo_black, 33, 36));
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // Only a UmBannerAdRequest that already holds an ad is used; any other request, or one
        // without an ad, returns false and leaves adRequest unchanged.
        if (adRequest instanceof UmBannerAdRequest) {
            UmBannerAdRequest umBannerAdRequest = (UmBannerAdRequest) adRequest;
            UMNativeAD nativeAD = umBannerAdRequest.getAd();
            if (nativeAD != null) {
                this.adRequest = umBannerAdRequest;
                // The listener is attached before success is reported, so later render callbacks
                // from the cached request reach this object.
                initAdListener(umBannerAdRequest);
                loadAdSuccess(nativeAD);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding highestAdBidding, long adLoadStartTime) {
        // A new request keyed by the cache key and the slot id.
        UmBannerAdRequest umBannerAdRequest = new UmBannerAdRequest(adCacheKey, adSlot.SlotId);
        adRequest = umBannerAdRequest;
        // The listener is set before loadAd, so no callback can arrive before it exists.
        initAdListener(umBannerAdRequest);
        umBannerAdRequest.loadAd();
    }

    /**
     * 添加广告加载事件监听
     */
    private void initAdListener(UmBannerAdRequest umBannerAdRequest) {
        umBannerAdRequest.setOnAdListener(new UMUnionApi.AdRenderListener<UMNativeAD>() {
            @Override
            public void onFailure(UMUnionApi.AdType adType, String message) {
                // The load callbacks are moved to the load thread before any state is touched.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK message is turned into a code and text. If rendering was already
                        // requested, the failure is also reported as a show error.
                        UMengAd.AdError error = UMengAd.getAdError(message);
                        callLoadAdFail(error.code, error.msg);
                        if (isRenderCalled.get()) {
                            callAdShowError(error.code, error.msg);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(UMUnionApi.AdType adType, UMNativeAD data) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A success with no ad counts as load failure 1009.
                        if (data == null) {
                            callLoadAdFail(1009, "广告请求成功，但返回结果是空");
                            return;
                        }
                        loadAdSuccess(data);
                    }
                });
            }

            @Override
            public void onRenderSuccess(UMUnionApi.AdType adType, UMNativeAD data) {

            }

            @Override
            public void onRenderFailure(UMUnionApi.AdType adType, String message) {
                // Unlike the load callbacks, this runs on the SDK's callback thread. It marks the
                // candidate invalid and, for bidding slots, records AD_DATA_ERROR as the loss
                // reason for a later loss report.
                isValid = false;
                if (adSlot.BiddingType == 1) {
                    setBiddingLossType(BiddingLossType.AD_DATA_ERROR);
                }
                if (isRenderCalled.get()) {
                    UMengAd.AdError error = UMengAd.getAdError(message);
                    callAdShowError(error.code, error.msg);
                }
            }
        });
    }

    /**
     * 广告请求成功
     */
    private void loadAdSuccess(UMNativeAD adObject) {
        // Fields left out below keep their previous values: icon and main image when their URL is
        // blank, and the app fields when the SDK gives no app info.
        ad = adObject;
        title = ad.getTitle();
        desc = ad.getContent();
        isApp = ad.isDownloadApp();

        isVideo = ad.isVideo();
        videoWidth = ad.getVideoWidth();
        videoHeight = ad.getVideoHeight();
        if (!Validation.isBlank(ad.getIconUrl())) {
            icon = new AdImage(ad.getIconUrl(), ad.getIconWidth(), ad.getIconHeight());
        }
        if (!Validation.isBlank(ad.getImageUrl())) {
            mainImage = new AdImage(ad.getImageUrl(), ad.getImageWidth(), ad.getImageHeight());
        }
        // The button text depends only on whether the ad downloads an app.
        if (isApp) {
            creativeText = MainApplication.getResString(R.string.click_download);
        } else {
            creativeText = MainApplication.getResString(R.string.go_detail);
        }

        UMUnionApi.DownloadAppInfo appInfo = ad.getAppInfo();
        // The app name fills both name and appName, and the developer fills both publisher and
        // adCorporation.
        if (appInfo != null) {
            this.appInfo = new AppInfo();
            this.appInfo.name = appInfo.getAppName();
            this.appInfo.version = appInfo.getVersion();
            this.appInfo.publisher = appInfo.getDeveloper();
            this.appInfo.functionString = appInfo.getAppDescription();
            this.appInfo.permissionUrl = appInfo.getPermissionUrl();
            this.appInfo.privacyUrl = appInfo.getPrivacyUrl();
            name = appInfo.getAppName();
            appPackage = appInfo.getPackageName();
            appName = appInfo.getAppName();
            adCorporation = appInfo.getDeveloper();
        }
        // Falls back from title to app name to description. Example: a blank title with app name
        // "X" gives "X".
        adTitle = title;
        if (Validation.isBlank(adTitle)) {
            adTitle = name;
            if (Validation.isBlank(adTitle)) {
                adTitle = desc;
            }
        }
        // Falls back from image URL to video URL to icon URL.
        adMaterialUrl = ad.getImageUrl();
        if (Validation.isBlank(adMaterialUrl)) {
            adMaterialUrl = ad.getVideoUrl();
            if (Validation.isBlank(adMaterialUrl)) {
                adMaterialUrl = ad.getIconUrl();
            }
        }
        // BiddingType 0 reports success without a price; any other type passes the ad's eCPM into
        // the bid.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public void registerView(Activity activity, AdView adView) {
        // The parent handles registration first; with no ad loaded the render fails.
        super.registerView(activity, adView);
        if (ad == null) {
            callAdRenderFail();
        } else {
            // The AdView is wrapped at full width and content height, and the wrapper is clickable
            // too.
            UMNativeLayout layout = new UMNativeLayout(activity);
            layout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.clickViews.add(layout);
            // Video needs both a video ad and a container in the AdView. The container is emptied
            // first so a second call does not stack players.
            if (isVideo && adView.videoContainer != null) {
                UMVideoView video = new UMVideoView(activity);
                adView.videoContainer.removeAllViews();
                adView.videoContainer.addView(video, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ad.bindVideoView(video);
                adView.clickViews.add(video);
                ad.setVideoAutoplay(true);
            }
            // SDK errors, exposure and clicks are forwarded to the shared callbacks, which post to
            // the splash listener.
            ad.setAdEventListener(new UMUnionApi.AdEventListener() {
                @Override
                public void onError(int i, String s) {
                    callAdShowError(i, s);
                }

                @Override
                public void onExposed() {
                    callAdExpose();
                }

                @Override
                public void onClicked(View view) {
                    callAdClick();
                }
            });
            // closeView is used without a null check, so every AdView passed here must have one.
            adView.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callAdClose();
                }
            });
            // The list holds the click views first, then the creative views, and is bound with the
            // wrapper layout as the ad root.
            List<View> clickViews = new ArrayList<>();
            clickViews.addAll(adView.clickViews);
            clickViews.addAll(adView.creativeViews);
            ad.bindView(activity, layout, clickViews);
            // Success is reported with the wrapper layout, not the bare AdView.
            callAdRenderSuccess(layout);
        }
    }

    @Override
    public boolean isValid() {
        // Valid only when the parent is valid, the request exists and is still valid, and an ad
        // has been loaded.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding highestAdBidding) {
        // Only bidding slots with a loaded ad report a win; isReport marks that a report was sent.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            UMengAd.sendWinBidding(ad, highestAdBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // With no ad there is nothing to report, so false is returned and isReport stays
        // unchanged.
        if (ad == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        // Uses the highestBidding and biddingLossType fields as they stand; onRenderFailure may
        // have set the loss type.
        UMengAd.sendLossBidding(ad, highestBidding, biddingLossType);
        return true;
    }

    @Override
    public void notifyHighestBiddingClick() {

    }

    @Override
    public void notifyHighestBiddingExpose() {

    }

    /**
     * 恢复广告响应
     */
    public void resume() {
        super.resume();
        // Checks the isValid field, not the method, and needs the playing flag saved by pause.
        if (isValid && isPlaying && ad != null) {
            UMUnionApi.VideoPlayer videoPlayer = ad.getVideoPlayer();
            if (videoPlayer != null) {
                videoPlayer.start();
            }
        }
    }

    /**
     * 暂停广告响应
     */
    public void pause() {
        super.pause();
        // When the SDK returns no player, isPlaying keeps its old value.
        if (isValid && ad != null) {
            UMUnionApi.VideoPlayer videoPlayer = ad.getVideoPlayer();
            if (videoPlayer != null) {
                isPlaying = videoPlayer.isPlaying();
                if (isPlaying) {
                    videoPlayer.pause();
                }
            }
        }
    }

    /**
     * 销毁广告，释放数据
     */
    public void destroy() {
        // The parent is destroyed first, then the request; the ad reference itself is kept.
        super.destroy();
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
