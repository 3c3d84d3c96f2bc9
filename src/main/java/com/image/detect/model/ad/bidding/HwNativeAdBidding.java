/*
 * Wraps one Huawei native ad as a bidding candidate. It either loads a fresh HwNativeAdRequest or
 * adopts a cached one, and both paths go through initAdListener and loadAdSuccess. loadAdSuccess
 * copies the ad's text, images, app details and price into the inherited fields and reports a
 * price in cents. registerView later wraps the caller's AdView in a PPSNativeView that reports
 * exposure and clicks, and optionally embeds a video player and a download button. The ad,
 * videoView and isPlaying fields carry state from loading through rendering to resume, pause and
 * destroy.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.openalliance.ad.beans.metadata.PromoteInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.VideoInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.AdSlotType;
import com.image.detect.model.ad.api.HuaWeiAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.render.AdView;
import com.image.detect.model.ad.render.SplashAdView;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.HwNativeAdRequest;
import com.image.detect.model.ad.request.OnHwNativeAdListener;
import com.image.detect.model.app.AppManager;
import com.image.detect.validation.Validation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HwNativeAdBidding extends NativeAdBidding {

    /**
     * Set only by loadAdSuccess and null until a load succeeds; registerView, isValid and the
     * bidding notifications all check it before use.
     */
    private INativeAd ad;

    /**
     * Assigned only when registerView builds a video player; resume, pause and destroy act on it
     * only when it is non-null.
     */
    private NativeVideoView videoView;
    /**
     * Updated by the video event listener and read by resume, so playback restarts only if it was
     * running when the ad was paused.
     */
    private boolean isPlaying = false;

    public HwNativeAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager adCachedManager,
                             AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        // Passes the pair of Huawei logo drawables and the two size values 36 and 36 to the base
        // class as this network's badge image.
        super(fragmentActivity, adCachedManager, adBiddingSlot, adSlot, new AdImageRes(R.drawable.ad_huawei_logo, R.drawable.ad_huawei_logo_black, 36, 36));
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof HwNativeAdRequest) {
            HwNativeAdRequest hwAdRequest = (HwNativeAdRequest) adRequest;
            List<INativeAd> ads = hwAdRequest.getAd();
            if (ads != null && !ads.isEmpty()) {
                INativeAd ad = ads.get(0);
                if (isValid(ad)) {
                    this.adRequest = hwAdRequest;
                    // The cached request's listener is re-pointed at this instance before the ad
                    // is processed, so later errors from that request reach this bidding object.
                    initAdListener(hwAdRequest);
                    loadAdSuccess(ad);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long tradeTimeout) {
        boolean isNative = AdSlotType.Native.name().equals(adBiddingSlot.SlotType);
        // Asks for 1 ad; the width argument is 0 for a Native slot type and the screen width for
        // any other slot type, and the bidding flag is true only when BiddingType is 1.
        HwNativeAdRequest request = new HwNativeAdRequest(this.adCacheKey, adSlot.SlotId, 1, isNative ? 0 : ConfigManager.getScreenSize(fragmentActivity).getWidth(),
                adSlot.BiddingType == 1, adSlot.TradeTimeout, false, true);
        // Stored before loading starts, so isValid and destroy can see the request even if the
        // load then fails.
        this.adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    private void initAdListener(HwNativeAdRequest request) {
        request.setOnAdListener(new OnHwNativeAdListener() {
            @Override
            public void onError(final int errorCode) {
                // SDK callbacks are moved onto the load thread before any bidding state is
                // touched.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        String errorMsg = HuaWeiAd.getErrorMsg(errorCode);
                        callLoadAdFail(errorCode, errorMsg);
                        // If rendering was already requested, the load failure is also sent as a
                        // show error so the code waiting on the render hears about it.
                        if (isRenderCalled.get()) {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onLoad(final List<INativeAd> ads) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null result is reported as a load failure with code 494;
                        // otherwise only the first ad is used.
                        if (ads == null || ads.isEmpty()) {
                            callLoadAdFail(494, "广告请求成功，但返回结果是空");
                            return;
                        }
                        loadAdSuccess(ads.get(0));
                    }
                });
            }
        });
    }

    /**
     * Copies the SDK ad into the inherited display fields and then reports success, with a price
     * only when one is available.
     */
    private void loadAdSuccess(INativeAd ad) {
        this.ad = ad;

        this.title = ad.getTitle();
        this.desc = ad.getDescription();

        // 下载类创意类型
        this.isApp = ad.getCreativeType() == 101 || ad.getCreativeType() == 102
                || ad.getCreativeType() == 103 || ad.getCreativeType() == 106
                || ad.getCreativeType() == 107 || ad.getCreativeType() == 108;

        // isApp from the check above later picks the default creative text and decides whether
        // registerView adds a download button.
        this.isVideo = ad.isVideoAd();
        VideoInfo videoInfo = ad.getVideoInfo();
        if (videoInfo != null) {
            // Storing the ratio as the width against a height of 1 keeps the aspect ratio; for
            // example, a ratio of 1.78 gives 1.78 by 1.
            this.videoWidth = videoInfo.getVideoRatio();
            this.videoHeight = 1f;
        }

        ImageInfo imageInfo = ad.getIcon();
        if (imageInfo != null) {
            this.icon = new AdImage(imageInfo.getUrl(), imageInfo.getWidth(), imageInfo.getHeight());
        }

        List<ImageInfo> images = ad.getImageInfos();
        if (images != null && !images.isEmpty()) {
            this.images = new ArrayList<AdImage>();
            for (int i = 0; i < images.size(); i++) {
                ImageInfo image = images.get(i);
                this.images.add(new AdImage(image.getUrl(), image.getWidth(), image.getHeight()));
            }
        }


        PromoteInfo promoteInfo = ad.getPromoteInfo();
        if (promoteInfo != null) {
            this.creativeText = promoteInfo.getName();
        }

        if (Validation.isBlank(this.creativeText)) {
            //如果创意文案为空，则根据是否是APP广告来设置创意文案
            if (this.isApp) {
                this.creativeText = MainApplication.getResString(R.string.click_download);
            } else {
                this.creativeText = MainApplication.getResString(R.string.go_detail);
            }
        }

        com.huawei.openalliance.ad.inter.data.AppInfo appInfo = ad.getAppInfo();
        if (appInfo != null) {
            this.appInfo = new AppInfo();
            this.appInfo.name = appInfo.getAppName();
            this.appInfo.version = appInfo.getVersionName();
            this.appInfo.publisher = appInfo.getDeveloperName();
            this.appInfo.functionUrl = appInfo.getAppDetailUrl();
            this.appInfo.permissionUrl = appInfo.getPermissionUrl();
            this.appInfo.privacyUrl = appInfo.getPrivacyLink();

            this.name = appInfo.getAppName();

            // The app icon is used only when the ad has no icon of its own, and it is given a
            // fixed size of 216 by 216.
            if (this.icon == null && !Validation.isBlank(appInfo.getIconUrl())) {
                this.icon = new AdImage(appInfo.getIconUrl(), 216, 216);
            }

            this.appPackage = appInfo.getPackageName();
            this.appName = appInfo.getAppName();
            this.adCorporation = appInfo.getDeveloperName();
        }

        this.adRequestId = ad.getUniqueId();
        this.adTitle = this.title;
        // The title falls back to the app name and then to the description, whichever is first
        // non-blank.
        if (Validation.isBlank(this.adTitle)) {
            this.adTitle = this.name;
            if (Validation.isBlank(this.adTitle)) {
                this.adTitle = this.desc;
            }
        }
        //设置广告素材地址
        if (videoInfo == null) {
            // Without video, the first image is used as the material URL, falling back to the icon
            // URL; a video ad always uses the video download URL.
            if (images != null && !images.isEmpty()) {
                this.adMaterialUrl = images.get(0).getUrl();
            } else if (imageInfo != null) {
                this.adMaterialUrl = imageInfo.getUrl();
            }
        } else {
            this.adMaterialUrl = videoInfo.getVideoDownloadUrl();
        }

        // With BiddingType 0, success is reported without a price; otherwise a missing bidding
        // info or a price that is null or not positive also reports success without a price.
        if (adSlot.BiddingType == 0) {
            //低价
            callLoadAdSuccess();
        } else {
            //竞价
            BiddingInfo biddingInfo = ad.getBiddingInfo();
            if (biddingInfo == null) {
                //低价
                callLoadAdSuccess();
            } else {
                Float price = biddingInfo.getPrice();
                if (price == null || price <= 0) {
                    //低价
                    callLoadAdSuccess();
                } else {
                    //华为的价格是元
                    int bidding = new BigDecimal(price.toString()).movePointRight(2).intValue();
                    // The price is read through its string form and shifted two places to turn
                    // yuan into cents, which avoids float error; for example, 1.23 gives "1.23"
                    // and then 123. intValue drops any further digits, so 0.125 gives 12.
                    callLoadAdSuccess(bidding);
                }
            }
        }
    }

    @Override
    public void registerView(Activity activity, AdView adView) {
        super.registerView(activity, adView);
        if (ad == null) {
            callAdRenderFail();
        } else {
            // Video is set to start muted; the value 1 passed to setAutoPlayNetwork is given as
            // is.
            VideoConfiguration config = new VideoConfiguration.Builder().setStartMuted(true).setAutoPlayNetwork(1).build();
            ad.setVideoConfiguration(config);

            PPSNativeView ppsNativeView = new PPSNativeView(activity);
            ppsNativeView.setIsCustomDislikeThisAdEnabled(true);
            ppsNativeView.setChoiceViewPosition(4);
            ppsNativeView.setOnNativeAdStatusChangedListener(new PPSNativeView.OnNativeAdStatusChangedListener() {
                @Override
                public void onStatusChanged() {
                    // Each status change from the SDK is forwarded as an exposure.
                    callAdExpose();
                }
            });

            ppsNativeView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
                @Override
                public void onClick(View view) {
                    callAdClick();
                }
            });

            boolean isSplash = (adView instanceof SplashAdView);
            // A splash AdView fills the wrapper in both directions and the wrapper is not added as
            // a click target; any other AdView is wrap-content in height and the whole wrapper
            // becomes clickable.
            if (isSplash) {
                // 添加开屏创意视图即广告区域，创意视图通过AdView获取
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ppsNativeView.addView(adView, layoutParams);
            } else {
                // 添加广告创意视图即广告区域，创意视图通过AdView获取
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ppsNativeView.addView(adView, layoutParams);
                //将广告区域加入可点击视图
                adView.clickViews.add(ppsNativeView);
            }

            //点击关闭按钮触发关闭回调
            adView.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callAdClose();
                }
            });

            //将以下可点击视图加入可点击视图中
            adView.clickViews.addAll(adView.creativeViews);

            // The video branch runs only for video ads whose AdView has a video container; every
            // other case is registered like an image ad.
            if (this.ad.isVideoAd() && adView.videoContainer != null) {
                //显示视频广告，需要特殊处理一下，其他类型广告就是当作图片广告，无需额外处理
                //把视频控件放入adview中,即广告区域
                NativeVideoView nativeVideoView = new NativeVideoView(activity);
                nativeVideoView.setVideoEventListener(new NativeVideoView.VideoEventListener() {
                    @Override
                    public void onVideoStart() {
                        isPlaying = true;
                    }

                    @Override
                    public void onVideoPause() {
                        isPlaying = false;
                    }

                    @Override
                    public void onVideoStop() {
                        isPlaying = false;
                    }

                    @Override
                    public void onVideoComplete() {
                        isPlaying = false;
                    }

                    @Override
                    public void onVideoMute(boolean b) {

                    }

                    @Override
                    public void onControlPanelShow(boolean b, int i) {

                    }

                    @Override
                    public void onControlPanelHide(boolean b, int i) {

                    }
                });
                // The container is emptied before the player is added, so a repeat registerView
                // does not stack players; -1 and -1 are MATCH_PARENT for width and height.
                adView.videoContainer.removeAllViews();
                adView.videoContainer.addView(nativeVideoView, -1, -1);
                videoView = nativeVideoView;
                //设置封面图
                ImageView videoFrameImgView = nativeVideoView.getPreviewImageView();
                // The cover uses the first inherited image and is loaded with Glide only when both
                // the preview view and an image exist.
                if (videoFrameImgView != null && images != null && !images.isEmpty()) {
                    Glide.with(fragmentActivity).load(images.get(0).imageUrl).into(videoFrameImgView);
                }

                // For splash, the player is given the wrapper and the ad directly and is left out
                // of register; other layouts pass the player to register.
                if (isSplash) {
                    nativeVideoView.setPpsNativeView(ppsNativeView);
                    nativeVideoView.setNativeAd(ad);
                    //注册可点击视图
                    ppsNativeView.register(ad, adView.clickViews);
                } else {
                    //注册可点击视图
                    ppsNativeView.register(ad, adView.clickViews, nativeVideoView);
                }
            } else {
                ppsNativeView.register(ad, adView.clickViews);
            }


            // The custom download button is added only for app ads, outside splash, and only when
            // the AdView allows its creative view to be replaced.
            if (this.isApp && !isSplash && adView.canReplaceCreativeView()) {
                //自定义apk下载样式
                AppDownloadButton appDownloadButton = (AppDownloadButton) LayoutInflater.from(activity).inflate(R.layout.view_huawei_download, null);
                appDownloadButton.setAllowedNonWifiNetwork(true);
                // Whether the permission dialog is shown follows the AppManager shield flag.
                appDownloadButton.setShowPermissionDialog(AppManager.getInstance().isAlwayShield());
                appDownloadButton.setAppDownloadButtonStyle(new HwAppDownloadStyle(activity));
                if (adView.replaceCreativeView(appDownloadButton)) {
                    //注册下载按钮
                    boolean isSuccess = ppsNativeView.register(appDownloadButton);
                    // If the button cannot be registered, the replacement is undone so the
                    // original creative view stays in place.
                    if (isSuccess) {
                        appDownloadButton.refreshStatus();
                    } else {
                        adView.cancelReplaceCreativeView();
                    }
                }
            }
            callAdRenderSuccess(ppsNativeView);
        }
    }

    /**
     * An ad counts as usable only when it is non-null, reports itself valid and has not expired.
     */
    private boolean isValid(INativeAd ad) {
        return ad != null && ad.isValid() && !ad.isExpired();
    }

    @Override
    public boolean isValid() {
        // Valid only when the base state, the stored request and the ad are all valid.
        return super.isValid() && adRequest != null && adRequest.isValid() && isValid(ad);
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false when there is no ad to report; otherwise it marks the load as reported,
        // sends a loss built from highestBidding and biddingLossType, and ignores the result of
        // the report.
        if (ad == null) {
            return false;
        } else {
            adLoadInfo.isReport = true;
            ad.sendBiddingFailed(HuaWeiAd.getBiddingLossMap(highestBidding, biddingLossType), new ReportUrlListener() {
                @Override
                public void reportSuccess() {

                }

                @Override
                public void reportFailed(String code, int reason) {

                }
            });
            return true;
        }
    }

    @Override
    public void notifyWinBidding(AdBidding adBidding) {
        // A win is sent only for slots with BiddingType 1 and only when an ad was loaded.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            ad.sendBiddingSuccess(HuaWeiAd.getBiddingWinMap(adBidding), new ReportUrlListener() {
                @Override
                public void reportSuccess() {

                }

                @Override
                public void reportFailed(String code, int reason) {

                }
            });
        }
    }

    @Override
    public void notifyHighestBiddingExpose() {
        //不在dsp广告上报
    }

    @Override
    public void notifyHighestBiddingClick() {
        //不在dsp广告上报
    }

    @Override
    public void resume() {
        super.resume();
        // Resumes the player only if it was playing before the pause.
        if (isValid && isVideo && isPlaying) {
            if (videoView != null) {
                videoView.resumeView();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (isValid && isVideo) {
            if (videoView != null) {
                videoView.pauseView();
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // isValid is cleared only when a video player existed; the request is released either way.
        if (videoView != null) {
            isValid = false;
            videoView.destroyView();
            videoView = null;
        }

        if (this.adRequest != null) {
            adRequest.destroy();
        }
    }
}
