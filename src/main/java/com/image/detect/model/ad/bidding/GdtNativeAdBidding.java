/*
 * Adapts a GuangDianTong native self-rendered ad into the app's NativeAdBidding, whose fields the
 * app's own views draw from. A fresh request from loadBiddingAd or a cached one from
 * setCachedAdRequest gets the listener from initAdListener, and a successful load ends in
 * loadAdSuccess. That method copies title, description, icon, images, call-to-action text, app
 * compliance info and a material URL into the base fields, then reports success with or without
 * the ECPM. registerView wraps the caller's AdView in the SDK's NativeAdContainer, binds the ad
 * and its event listener to it, and for video ads puts a MediaView into the view's video
 * container. The media listener keeps isPlaying current so that pause and resume can control the
 * video, and win or loss results are sent through the loaded data or the request's manager.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.GuangDianTongAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.render.AdView;
import com.image.detect.model.ad.render.SplashAdView;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.GdtNativeAdRequest;
import com.image.detect.validation.Validation;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.CustomizeVideo;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广点通原生自渲染竞价广告
 */
public class GdtNativeAdBidding extends NativeAdBidding {
    /**
     * Set from loadAd and refreshed from the request in the load callbacks; notifyLossBidding uses
     * it when no ad data was loaded.
     */
    private NativeUnifiedAD nativeAdManager;
    /**
     * First item of the loaded list; null until loadAdSuccess, and registerView, isValid and the
     * bidding reports branch on it.
     */
    private NativeUnifiedADData ad;
    /**
     * Set on video start and resume and cleared on stop and completion; a pause leaves it set, so
     * resume() can restart a video that was playing before it was paused.
     */
    private boolean isPlaying = false;

    public GdtNativeAdBidding(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(activity, biddingAdCachedManager, biddingSlot, adSlot, new AdImageRes(R.drawable.ad_guangdiantong_logo, R.drawable.ad_guangdiantong_logo_black, 55, 36));
    }

    /**
     * 将提前加载的广告视图更新到当前实例
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // A request of another type, an empty list or invalid first data returns false and leaves
        // this instance unchanged.
        if (adRequest instanceof GdtNativeAdRequest) {
            GdtNativeAdRequest gdtExpressAdRequest = (GdtNativeAdRequest) adRequest;
            List<NativeUnifiedADData> ad = gdtExpressAdRequest.getAd();
            if (ad != null && !ad.isEmpty()) {
                NativeUnifiedADData adView = ad.get(0);
                if (isValid(adView)) {
                    // The request is stored and the listener attached before loadAdSuccess, so
                    // later callbacks from the cached request reach this instance.
                    this.adRequest = gdtExpressAdRequest;
                    initAdListener(gdtExpressAdRequest);
                    loadAdSuccess(adView);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long videoPreLoadDelay) {
        GdtNativeAdRequest gdtNativeAdRequest = new GdtNativeAdRequest(adCacheKey, adSlot.SlotId, 1);
        this.adRequest = gdtNativeAdRequest;
        // The listener is attached before loadAd starts the request, so the load callbacks go to
        // this listener.
        initAdListener(gdtNativeAdRequest);
        nativeAdManager = gdtNativeAdRequest.loadAd();
    }

    /**
     * 初始化广告监听回调
     */
    private void initAdListener(final GdtNativeAdRequest gdtNativeAdRequest) {
        gdtNativeAdRequest.setOnAdListener(new NativeADUnifiedListener() {
            @Override
            public void onNoAD(final AdError adError) {
                // Load results are applied on the load thread, not on the SDK's callback thread.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cached path never calls loadAd, so the manager is read from the
                        // request here for use by notifyLossBidding.
                        nativeAdManager = gdtNativeAdRequest.getNativeAdManager();
                        ErrorInfo errorInfo = GuangDianTongAd.getErrorInfo(adError);
                        // A loss reason is recorded only when BiddingType is 1, mapped from the
                        // SDK error code.
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(GuangDianTongAd.getBiddingLossReason(errorInfo.code));
                        }
                        callLoadAdFail(errorInfo.code, errorInfo.msg);
                        // If rendering was already requested, the failure is also raised as a show
                        // error.
                        if (isRenderCalled.get()) {
                            callAdShowError(errorInfo.code, errorInfo.msg);
                        }
                    }
                });
            }

            @Override
            public void onADLoaded(final List<NativeUnifiedADData> list) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeAdManager = gdtNativeAdRequest.getNativeAdManager();
                        // A successful request with a null or empty list is treated as a failure
                        // with a fixed code.
                        if (list == null || list.isEmpty()) {
                            if (adSlot.BiddingType == 1) {
                                setBiddingLossType(BiddingLossType.NO_AD);
                            }
                            callLoadAdFail(102006, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(list.get(0));
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理广告回调，并更新内部实例值
     */
    private void loadAdSuccess(NativeUnifiedADData adData) {
        this.ad = adData;
        title = adData.getTitle();
        desc = adData.getDesc();
        isApp = adData.isAppAd();
        // Only pattern type 2 counts as video; the picture width and height are reused as the
        // video size.
        isVideo = adData.getAdPatternType() == 2;
        videoWidth = adData.getPictureWidth();
        videoHeight = adData.getPictureHeight();

        if (!Validation.isBlank(adData.getIconUrl())) {
            // The SDK gives no icon size here, so a fixed 512 by 512 is used.
            this.icon = new AdImage(adData.getIconUrl(), 512, 512);
        }
        if (!Validation.isBlank(adData.getImgUrl())) {
            this.mainImage = new AdImage(adData.getImgUrl(), adData.getPictureWidth(), adData.getPictureHeight());
        }
        List<String> imgList = adData.getImgList();
        if (imgList != null && !imgList.isEmpty()) {
            // images is rebuilt only when the SDK list is non-empty; otherwise any earlier value
            // is kept.
            images = new ArrayList<>();
            for (int i = 0; i < imgList.size(); i++) {
                images.add(new AdImage(imgList.get(i)));
            }
        }
        this.creativeText = adData.getButtonText();
        // The call-to-action text falls back from button text to CTA text, then to a local string
        // chosen by isApp, e.g. a blank-text app ad gets the click_download string.
        if (Validation.isBlank(creativeText)) {
            creativeText = adData.getCTAText();
            if (Validation.isBlank(creativeText)) {
                if (isApp) {
                    creativeText = MainApplication.getResString(R.string.click_download);
                } else {
                    creativeText = MainApplication.getResString(R.string.go_detail);
                }
            }
        }

        NativeUnifiedADAppMiitInfo appMiitInfo = adData.getAppMiitInfo();
        // App details are filled only when the SDK supplies compliance info; name and appName both
        // take the app name, and adCorporation takes the author.
        if (appMiitInfo != null) {
            appInfo = new AppInfo();
            appInfo.name = appMiitInfo.getAppName();
            appInfo.version = appMiitInfo.getVersionName();
            appInfo.publisher = appMiitInfo.getAuthorName();
            appInfo.functionUrl = appMiitInfo.getDescriptionUrl();
            appInfo.permissionUrl = appMiitInfo.getPermissionsUrl();
            appInfo.privacyUrl = appMiitInfo.getPrivacyAgreement();

            name = appMiitInfo.getAppName();
            appName = appMiitInfo.getAppName();
            adCorporation = appMiitInfo.getAuthorName();
        }
        // A request_id in the extra info becomes adRequestId; a missing map or key leaves the
        // earlier value.
        Map<String, Object> extraInfo = ad.getExtraInfo();
        if (extraInfo != null) {
            Object request_id = extraInfo.get("request_id");
            if (request_id != null) {
                adRequestId = request_id.toString();
            }
        }

        // adTitle falls back from title to app name to description, e.g. a blank title with no app
        // info ends as the description if name is still blank.
        this.adTitle = title;
        if (Validation.isBlank(adTitle)) {
            adTitle = name;
            if (Validation.isBlank(adTitle)) {
                adTitle = desc;
            }
        }

        // The material URL is the video URL when a customize video exists; otherwise it is the
        // main image, then the first image in the list, then the icon.
        CustomizeVideo customizeVideo = adData.getCustomizeVideo();
        if (customizeVideo == null) {
            adMaterialUrl = adData.getImgUrl();
            if (Validation.isBlank(adMaterialUrl)) {
                List<String> adImages = adData.getImgList();
                if (adImages == null || adImages.isEmpty()) {
                    adMaterialUrl = adData.getIconUrl();
                } else {
                    adMaterialUrl = adImages.get(0);
                }
            }
        } else {
            adMaterialUrl = customizeVideo.getVideoUrl();
        }
        // BiddingType 0 reports success without a price; any other value passes the ad's ECPM.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    /**
     * 将广告视图添加到指定容器
     *
     * @param activity 上下文
     * @param adView   广告容器
     */
    @Override
    public void registerView(final Activity activity, AdView adView) {
        // The base registration runs first; with no ad data the render fails at once and nothing
        // is bound.
        super.registerView(activity, adView);
        if (ad == null) {
            callAdRenderFail();
        } else {
            // A splash view fills the container in both directions; other views wrap their height
            // and also add the container to the click views, so a tap anywhere in it counts as a
            // click.
            boolean isSplash = adView instanceof SplashAdView;
            NativeAdContainer container = new NativeAdContainer(activity);
            if (isSplash) {
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adView.clickViews.add(container);
            }
            ad.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADError(AdError adError) {
                    // A null error is reported as code 0 with a generic message.
                    if (adError == null) {
                        callAdShowError(0, "未知错误");
                    } else {
                        ErrorInfo errorInfo = GuangDianTongAd.getErrorInfo(adError);
                        callAdShowError(errorInfo.code, errorInfo.msg);
                    }
                }

                @Override
                public void onADStatusChanged() {
                }

                @Override
                public void onADExposed() {
                    callAdExpose();
                }

                @Override
                public void onADClicked() {
                    callAdClick();
                }
            });
            // Closing is driven by the app's own close view, not by an SDK callback.
            adView.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callAdClose();
                }
            });
            // The event listener is set before binding so that events raised once the ad is bound
            // reach it.
            ad.bindAdToView(activity, container, new FrameLayout.LayoutParams(0, 0), adView.clickViews, adView.creativeViews);
            // Video is attached only for video ads whose view has a video container; old children
            // are removed so that repeated registration does not stack media views.
            if (isVideo && adView.videoContainer != null) {
                final MediaView videoView = new MediaView(activity);
                adView.videoContainer.removeAllViews();
                adView.videoContainer.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Autoplay is muted; a splash gets user control but no progress bar or detail
                // page, and other views get the reverse.
                ad.bindMediaView(videoView,
                        new VideoOption.Builder()
                                .setAutoPlayMuted(true)
                                .setNeedProgressBar(!isSplash)
                                .setEnableUserControl(isSplash)
                                .setEnableDetailPage(!isSplash)
                                .setAutoPlayPolicy(1).build(), new NativeADMediaListener() {
                            @Override
                            public void onVideoLoading() {
                            }

                            @Override
                            public void onVideoLoaded(int i) {
                            }

                            @Override
                            public void onVideoError(AdError adError) {
                            }

                            @Override
                            public void onVideoReady() {
                            }

                            @Override
                            public void onVideoStart() {
                                // Marks playback so that resume() restarts the video.
                                isPlaying = true;
                            }

                            @Override
                            public void onVideoPause() {
                            }

                            @Override
                            public void onVideoResume() {
                                isPlaying = true;
                            }

                            @Override
                            public void onVideoStop() {
                                isPlaying = false;
                            }

                            @Override
                            public void onVideoCompleted() {
                                isPlaying = false;
                            }

                            @Override
                            public void onVideoClicked() {
                            }

                            @Override
                            public void onVideoInit() {
                            }
                        });
            }
            // The container, which now wraps the caller's view, is reported as the rendered view.
            callAdRenderSuccess(container);
        }
    }

    private boolean isValid(NativeUnifiedADData adData) {
        return adData != null && adData.isValid();
    }

    @Override
    public boolean isValid() {
        // Valid only if the base is valid, a request exists and reports itself valid, and the held
        // data is non-null and valid in the SDK.
        return super.isValid() && adRequest != null && adRequest.isValid() && isValid(ad);
    }

    @Override
    public void notifyWinBidding(AdBidding adBidding) {
        // A win is reported only when BiddingType is 1 and data was loaded; isReport is set before
        // sending.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            GuangDianTongAd.sendWinBidding(ad, ecpm, adBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Prefers the loaded data; after a failed load it falls back to the manager, and returns
        // false only when neither exists.
        if (ad == null) {
            if (nativeAdManager == null) {
                return false;
            }
            adLoadInfo.isReport = true;
            GuangDianTongAd.sendLossBidding(nativeAdManager, highestBidding, biddingLossType);
            return true;
        } else {
            adLoadInfo.isReport = true;
            GuangDianTongAd.sendLossBidding(ad, highestBidding, biddingLossType);
            return true;
        }
    }

    @Override
    public void notifyHighestBiddingExpose() {

    }

    @Override
    public void notifyHighestBiddingClick() {

    }

    @Override
    public void destroy() {
        // The base cleanup runs before the request is released; the request is null if neither
        // load path ran.
        super.destroy();
        if (adRequest != null) {
            adRequest.destroy();
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Checks the base isValid field, then resumes only a video ad that was playing when it was
        // paused.
        if (isValid) {
            if (isVideo && isPlaying && ad != null) {
                ad.resumeVideo();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (isValid) {
            // Any video ad is paused; isPlaying is left unchanged so that resume() knows whether
            // to restart it.
            if (isVideo && ad != null) {
                ad.pauseVideo();
            }
        }
    }
}
