/*
 * Wraps a Sigmob native ad as one bidder in an ad auction. It either adopts an already loaded
 * request through setCachedAdRequest or starts a one-ad load through loadBiddingAd, and both paths
 * attach the same load listener. On success, loadAdSuccess copies the first ad's text, images,
 * call-to-action, app info and request id into the base class fields and reports the load, with
 * the ad's eCPM unless the slot's bidding type is 0. registerView later binds that ad to an
 * AdView's click, creative, close and video views and forwards exposure, click, close and error
 * events. Win and loss notices go through the native ad manager taken from the request.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.SigmobAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.render.AdView;
import com.image.detect.model.ad.render.SplashAdView;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.validation.Validation;
import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.sdk.base.models.WindAdMetaData;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.AdAppInfo;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Sigmob计费模板化原生广告
 */
public class SigmobNativeAdBidding extends NativeAdBidding {

    /**
     * Manager from the request; win and loss notices are sent through it, and it is re-read from
     * the request in each load callback.
     */
    private WindNativeUnifiedAd nativeAdManager;
    /**
     * First ad of the loaded list; stays null until a load succeeds, and registerView and isValid
     * treat null as having no ad.
     */
    private WindNativeAdData ad;

    /**
     * Set on video start and resume and cleared on completion, but not on pause, so resume()
     * restarts a paused video and leaves a finished one alone.
     */
    private boolean isPlaying = false;

    public SigmobNativeAdBidding(FragmentActivity activity, BiddingAdCachedManager cachedManager, AdBiddingSlot biddingSlot, AdSlot adSlot) {
        // Passes the Sigmob logo drawables and the values 40 and 36 as given to the base class.
        super(activity, cachedManager, biddingSlot, adSlot, new AdImageRes(R.drawable.ad_sigmob_logo, R.drawable.ad_sigmob_logo_black, 40, 36));
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // Only a Sigmob native request can be adopted; any other type returns false and leaves
        // this object unchanged.
        if (!(adRequest instanceof com.image.detect.model.ad.request.SigmobNativeAdRequest)) return false;
        com.image.detect.model.ad.request.SigmobNativeAdRequest sigmobNativeAdRequest = (com.image.detect.model.ad.request.SigmobNativeAdRequest) adRequest;
        List<WindNativeAdData> nativeAdDataList = sigmobNativeAdRequest.getAd();
        // A missing or empty list also returns false before any field is set.
        if (nativeAdDataList == null || nativeAdDataList.isEmpty()) {
            return false;
        }
        WindNativeAdData nativeAd = nativeAdDataList.get(0);
        // Request, manager and listener are stored before loadAdSuccess runs, so later win and
        // loss notices have a manager to use.
        this.adRequest = sigmobNativeAdRequest;
        nativeAdManager = sigmobNativeAdRequest.getNativeAdManager();
        initAdListener(sigmobNativeAdRequest);
        loadAdSuccess(nativeAd);
        return true;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long loadTimeout) {
        // One ad is requested, and loadAdSuccess only ever uses element 0.
        int loadAdCount = 1;
        com.image.detect.model.ad.request.SigmobNativeAdRequest sigmobNativeAdRequest = new com.image.detect.model.ad.request.SigmobNativeAdRequest(adCacheKey, adSlot.SlotId, loadAdCount);
        this.adRequest = sigmobNativeAdRequest;
        // The listener is attached before loadAd is called; adBidding and loadTimeout are not used
        // by this method.
        initAdListener(sigmobNativeAdRequest);
        nativeAdManager = sigmobNativeAdRequest.loadAd();
    }

    private void initAdListener(com.image.detect.model.ad.request.SigmobNativeAdRequest sigmobNativeAdRequest) {
        sigmobNativeAdRequest.setOnAdListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdError(WindAdError windAdError, String placementId) {
                // Load callbacks are moved onto the load thread before they touch any state.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-reading the manager on the error path lets notifyLossBidding still
                        // send a loss notice.
                        nativeAdManager = sigmobNativeAdRequest.getNativeAdManager();

                        // A null error falls back to code 200000 and a fixed message.
                        if (windAdError == null) {
                            callLoadAdFail(200000, "\u672a\u77e5\u9519\u8bef");
                            // If rendering was already requested, the failure is also reported as
                            // a show error.
                            if (isRenderCalled.get()) {
                                callAdShowError(200000, "\u672a\u77e5\u9519\u8bef");
                            }
                        } else {
                            callLoadAdFail(windAdError.getErrorCode(), windAdError.getMessage());
                            if (isRenderCalled.get()) {
                                callAdShowError(windAdError.getErrorCode(), windAdError.getMessage());
                            }
                        }
                    }
                });
            }

            @Override
            public void onAdLoad(List<WindNativeAdData> adList, String placementId) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeAdManager = sigmobNativeAdRequest.getNativeAdManager();

                        // A successful callback that carries no ads is reported as a load failure.
                        if (adList == null || adList.isEmpty()) {
                            callLoadAdFail(200000, "\u5e7f\u544a\u8bf7\u6c42\u6210\u529f\uff0c\u4f46\u8fd4\u56de\u7ed3\u679c\u662f\u7a7a");
                        } else {
                            loadAdSuccess(adList.get(0));
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载广告成功
     */
    private void loadAdSuccess(WindNativeAdData nativeAd) {
        ad = nativeAd;
        title = nativeAd.getTitle();
        desc = nativeAd.getDesc();

        // Interaction type 1 marks an app ad, which chooses the download label below; pattern type
        // 1 marks a video ad, which enables media binding and pause/resume.
        isApp = nativeAd.getInteractionType() == 1;
        isVideo = nativeAd.getAdPatternType() == 1;
        videoWidth = nativeAd.getVideoWidth();
        videoHeight = nativeAd.getVideoHeight();
        String iconUrl = nativeAd.getIconUrl();
        // The icon is kept only when it is non-blank and differs from one fixed URL; its size is
        // fixed at 200 by 200 instead of being taken from the ad.
        if (!Validation.isBlank(iconUrl) && !"https://n.sigmob.cn/rv/19/5f244000/3714c7a2c8b390443e0ec94d37404486.png".equals(iconUrl)) {
            icon = new AdImage(nativeAd.getIconUrl(), 200, 200);//采用固定宽高
        }
        List<SigImage> nativeImages = nativeAd.getImageList();
        // Each listed image keeps its own width and height; for example, 3 images give 3 entries
        // in images, and mainImage is not set here.
        if (nativeImages != null && !nativeImages.isEmpty()) {
            images = new ArrayList<>();
            for (int i = 0; i < nativeImages.size(); i++) {
                SigImage sigImage = nativeImages.get(i);
                AdImage nativeImage = new AdImage(sigImage.getImageUrl(), sigImage.getWidth(), sigImage.getHeight());
                images.add(nativeImage);
            }
        } else {
            //没有图片列表时，使用视频封面图作为主图
            String videoCoverImageUrl = nativeAd.getVideoCoverImageUrl();
            if (!Validation.isBlank(videoCoverImageUrl)) {
                mainImage = new AdImage(videoCoverImageUrl, nativeAd.getVideoWidth(), nativeAd.getVideoHeight());
            }
        }
        creativeText = nativeAd.getCTAText();
        // Blank CTA text falls back to a localized label: click_download for app ads, go_detail
        // otherwise.
        if (Validation.isBlank(creativeText)) {
            if (isApp) {
                creativeText = MainApplication.getResString(R.string.click_download);
            } else {
                creativeText = MainApplication.getResString(R.string.go_detail);
            }
        }

        AdAppInfo sigmobAppInfo = nativeAd.getAdAppInfo();
        // App fields, name, appName and adCorporation are set only when Sigmob supplies app info;
        // otherwise they keep their earlier values.
        if (sigmobAppInfo != null) {
            appInfo = new AppInfo();
            appInfo.name = sigmobAppInfo.getAppName();
            appInfo.version = sigmobAppInfo.getVersionName();
            appInfo.publisher = sigmobAppInfo.getAuthorName();
            appInfo.functionUrl = sigmobAppInfo.getDescriptionUrl();
            appInfo.permissionUrl = sigmobAppInfo.getPermissionsUrl();
            appInfo.privacyUrl = sigmobAppInfo.getPrivacyAgreement();

            name = sigmobAppInfo.getAppName();
            appName = sigmobAppInfo.getAppName();
            adCorporation = sigmobAppInfo.getAuthorName();
        }

        WindAdMetaData windAdMetaData = nativeAd.getWindAdMetaData();
        if (windAdMetaData != null) {
            adRequestId = windAdMetaData.getAdId();
        }

        //初始化广告信息
        adTitle = title;
        // Title falls back from ad title to app name to description; for example, a blank title
        // with app name "X" gives adTitle "X".
        if (Validation.isBlank(adTitle)) {
            adTitle = name;
            if (Validation.isBlank(adTitle)) {
                adTitle = desc;
            }
        }
        // Material URL is the first image, else the icon, else the video cover; this icon is not
        // checked against the fixed URL above.
        if (nativeImages != null && !nativeImages.isEmpty()) {
            adMaterialUrl = nativeImages.get(0).getImageUrl();
        } else {
            adMaterialUrl = nativeAd.getIconUrl();
            if (Validation.isBlank(adMaterialUrl)) {
                adMaterialUrl = nativeAd.getVideoCoverImageUrl();
            }
        }

        // Type 0 reports success without a price; any other bidding type passes the ad's eCPM into
        // the auction.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(nativeAd.getEcpm());
        }
    }

    /**
     * 注册广告行为
     */
    @Override
    public void registerView(final Activity activity, final AdView adView) {
        // The base call runs first, then a missing ad is reported as a render failure.
        super.registerView(activity, adView);
        if (ad == null) {
            callAdRenderFail();
        } else {
            // Splash layouts wire their own close button and skip video binding below.
            final boolean isSplash = adView instanceof SplashAdView;
            //注册dislike回调
            ad.setDislikeInteractionCallback(activity, new WindNativeAdData.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    callAdClose();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
            //开屏时关闭按钮的点击自行处理，不交给Sigmob绑定
            if (isSplash) {
                // For splash ads the close click is handled here, and null is passed as the close
                // view below so Sigmob does not bind it too.
                adView.closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callAdClose();
                    }
                });
            }
            // Sigmob tracks clicks on clickViews and creativeViews; a null error is reported with
            // code 0.
            ad.bindViewForInteraction(adView, adView.clickViews, adView.creativeViews, isSplash ? null : adView.closeView, new NativeADEventListener() {
                @Override
                public void onAdError(WindAdError windAdError) {
                    if (windAdError == null) {
                        callAdShowError(0, "\u672a\u77e5\u9519\u8bef");
                    } else {
                        callAdShowError(windAdError.getErrorCode(), windAdError.getMessage());
                    }
                }

                @Override
                public void onAdExposed() {
                    callAdExpose();
                }

                @Override
                public void onAdClicked() {
                    callAdClick();
                }

                @Override
                public void onAdDetailShow() {

                }

                @Override
                public void onAdDetailDismiss() {

                }
            });

            //注册不需要按钮和广告名称的媒体容器view，为视频类广告提供服务
            if (isVideo && !isSplash) {
                if (adView.videoContainer != null) {
                    adView.videoContainer.removeAllViews();
                    ad.bindMediaViewWithoutAppInfo(adView.videoContainer, new WindNativeAdData.NativeADMediaListener() {
                        @Override
                        public void onVideoLoad() {

                        }

                        @Override
                        public void onVideoError(WindAdError windAdError) {

                        }

                        @Override
                        public void onVideoStart() {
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
                        public void onVideoCompleted() {
                            isPlaying = false;
                        }
                    });
                }
            }

            // Render success is reported right after binding, without waiting for exposure,
            // including when a video ad has no container.
            callAdRenderSuccess(adView);
        }
    }

    @Override
    public boolean isValid() {
        // Valid only when the base check passes, the request exists and is valid, and an ad has
        // loaded.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding lossBidding) {
        // Win notices are sent only for bidding type 1, and skipped silently when no manager is
        // set.
        if (adSlot.BiddingType != 1) {
            return;
        }
        if (nativeAdManager != null) {
            // isReport is set before the notice is sent, marking that the auction result was
            // reported.
            adLoadInfo.isReport = true;
            nativeAdManager.sendWinNotificationWithInfo(SigmobAd.getBiddingWinMap(this, lossBidding));
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false when there is no manager; otherwise sends the loss with highestBidding and
        // biddingLossType and returns true.
        if (nativeAdManager == null) {
            return false;
        }
        adLoadInfo.isReport = true;
        nativeAdManager.sendLossNotificationWithInfo(SigmobAd.getBiddingLossMap(highestBidding, biddingLossType));
        return true;
    }

    @Override
    public void resume() {
        super.resume();
        // Uses the base isValid field, not the method; the video restarts only if it had been
        // playing and had not completed.
        if (isValid && isVideo && isPlaying && ad != null) {
            ad.resumeVideo();
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Pause does not check isPlaying, so pausing a video that never started is still passed to
        // Sigmob.
        if (isValid && isVideo && ad != null) {
            ad.pauseVideo();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The request is released after the base cleanup.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }

    /**
     * Clicks and exposures of the winning bidder need no Sigmob-side notice here.
     */
    @Override
    public void notifyHighestBiddingClick() {

    }

    @Override
    public void notifyHighestBiddingExpose() {

    }
}
