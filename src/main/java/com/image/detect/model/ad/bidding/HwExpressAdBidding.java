/*
 * Wraps one native ad from the Huawei ads SDK as a bidding participant that is loaded, priced,
 * rendered into a view and reported on. A fresh request from loadBiddingAd, or a cached one handed
 * to setCachedAdRequest, gets its listener from initAdListener, and the first returned ad goes
 * through loadAdSuccess. That step fills the shared fields (template flag, icon, images, app info,
 * title, material URL) and reports success with or without a price. render, preloadImages and the
 * resume, pause and destroy calls then read those fields, so they depend on a successful load
 * having happened first. Win and loss notices are forwarded to the ad object.
 */
package com.image.detect.model.ad.bidding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.huawei.hms.ads.AdCloseBtnClickListener;
import com.huawei.hms.ads.AdFeedbackListener;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.NativeView;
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
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.AdSlotType;
import com.image.detect.model.ad.api.HuaWeiAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.render.AdView;
import com.image.detect.model.ad.render.LargeImageAdView;
import com.image.detect.model.ad.render.LargeImagesAdView;
import com.image.detect.model.ad.render.LargeVideoAdView;
import com.image.detect.model.ad.render.SmallImageAdView;
import com.image.detect.model.ad.render.SmallImagesAdView;
import com.image.detect.model.ad.render.SmallVideoAdView;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.HwNativeAdRequest;
import com.image.detect.model.ad.request.OnHwNativeAdListener;
import com.image.detect.model.app.AppManager;
import com.image.detect.task.ThreadUtils;
import com.image.detect.validation.Validation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HwExpressAdBidding extends ExpressAdBidding implements IPreloadImagesAd {
    /**
     * Starts true so that, before any ad has loaded, preloadImages and clearPreloadedImages return
     * at once; loadAdSuccess sets it from the creative type.
     */
    private boolean isTemplate = true;

    /**
     * Set only for non-template ads, from the SDK's isVideoAd; resume and pause act on the video
     * view only when it is true.
     */
    protected boolean isVideo;
    protected AppInfo appInfo;
    protected String name;
    protected AdImage icon;
    protected List<AdImage> images;

    /**
     * Held only while a non-template video ad is rendered; destroy releases it and sets it to
     * null.
     */
    private NativeVideoView videoView;
    /**
     * Tracks the video event callbacks so that resume restarts playback only if the video was
     * playing before the pause.
     */
    private boolean isPlaying = false;

    /**
     * Set only by a non-template render; onNetworkAvailable forwards to it and destroy clears it.
     */
    private AdView adView;
    private INativeAd ad;

    public HwExpressAdBidding(FragmentActivity context, BiddingAdCachedManager cachedManager,
                              AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        super(context, cachedManager, adBiddingSlot, adSlot);
    }

    /**
     * Adopts a cached request only when its first ad is non-null, valid and not expired. It then
     * re-attaches the listener and runs the load-success path at once, so cached and fresh loads
     * end in the same state. Any other request, or an empty ad list, returns false and leaves this
     * object unchanged.
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof HwNativeAdRequest) {
            HwNativeAdRequest hwNativeAdRequest = (HwNativeAdRequest) adRequest;
            List<INativeAd> adList = hwNativeAdRequest.getAd();
            if (adList != null && !adList.isEmpty()) {
                INativeAd nativeAd = adList.get(0);
                if (isValid(nativeAd)) {
                    this.adRequest = hwNativeAdRequest;
                    initAdListener(hwNativeAdRequest);
                    loadAdSuccess(nativeAd);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The request is built for the slot ID with the screen width. It is flagged for bidding when
     * BiddingType is 1 and takes the slot's TradeTimeout. It is stored and given its listener
     * before loadAd, so results arrive at a listener that is already attached.
     */
    @Override
    protected void loadBiddingAd(AdBidding adBidding, long tradeTimeout) {
        HwNativeAdRequest request = new HwNativeAdRequest(adCacheKey, adSlot.SlotId, 1,
                ConfigManager.getScreenSize(fragmentActivity).getWidth(),
                adSlot.BiddingType == 1, adSlot.TradeTimeout, true, true);
        adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    /**
     * Both callbacks are passed to runOnLoadThread, so the load-fail and load-success reports run
     * there and not on the SDK's callback thread.
     */
    private void initAdListener(HwNativeAdRequest request) {
        request.setOnAdListener(new OnHwNativeAdListener() {
            @Override
            public void onError(final int errorCode) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        String errorMsg = HuaWeiAd.getErrorMsg(errorCode);
                        callLoadAdFail(errorCode, errorMsg);
                        // If render was already called while the load was still pending, the show
                        // path is also told about the failure, so a caller waiting on the render
                        // result hears of it too.
                        if (isRenderCalled.get()) {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onLoad(final List<INativeAd> nativeAds) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful callback with a null or empty list is reported as a load
                        // failure with code 494 and a fixed message. Otherwise only the first ad
                        // is used, and any further ads are ignored.
                        if (nativeAds == null || nativeAds.isEmpty()) {
                            callLoadAdFail(494, "广告请求成功，但返回结果是空");
                        } else {
                            loadAdSuccess(nativeAds.get(0));
                        }
                    }
                });
            }
        });
    }

    /**
     * Creative type 99 marks a template ad. For those, the icon, images, video flag, name and app
     * info fields are left unset, because the SDK draws the whole ad. Package, app name,
     * corporation, title, material URL and request ID are filled for both kinds.
     */
    private void loadAdSuccess(INativeAd ad) {
        this.ad = ad;
        isTemplate = ad.getCreativeType() == 99;
        boolean isNormalAd = !isTemplate;
        ImageInfo logoInfo = ad.getIcon();
        List<ImageInfo> imageInfoList = ad.getImageInfos();
        if (isNormalAd) {
            isVideo = ad.isVideoAd();
            if (logoInfo != null) {
                // The icon keeps the SDK's width and height so preloading can later scale it to
                // the layout's icon height.
                icon = new AdImage(logoInfo.getUrl(), logoInfo.getWidth(), logoInfo.getHeight());
            }
            if (imageInfoList != null && !imageInfoList.isEmpty()) {
                images = new ArrayList<>();
                for (int i = 0; i < imageInfoList.size(); i++) {
                    ImageInfo info = imageInfoList.get(i);
                    images.add(new AdImage(info.getUrl(), info.getWidth(), info.getHeight()));
                }
            }
        }
        adRequestId = ad.getUniqueId();
        com.huawei.openalliance.ad.inter.data.AppInfo appInfo = ad.getAppInfo();
        if (appInfo != null) {
            if (isNormalAd) {
                this.appInfo = new AppInfo();
                this.appInfo.name = appInfo.getAppName();
                this.appInfo.version = appInfo.getVersionName();
                this.appInfo.publisher = appInfo.getDeveloperName();
                this.appInfo.functionUrl = appInfo.getAppDetailUrl();
                this.appInfo.permissionUrl = appInfo.getPermissionUrl();
                this.appInfo.privacyUrl = appInfo.getPrivacyLink();
                // If the ad has no icon image but the app has an icon URL, that URL is used with
                // an assumed 512 by 512 size, so the aspect-ratio paths in preloadImages still
                // apply.
                if (icon == null && !Validation.isBlank(appInfo.getIconUrl())) {
                    icon = new AdImage(appInfo.getIconUrl(), 512, 512);
                }
                name = appInfo.getAppName();
            }
            appPackage = appInfo.getPackageName();
            appName = appInfo.getAppName();
            adCorporation = appInfo.getDeveloperName();
        }
        // The title falls back in order: ad title, then app name, then description. An ad with no
        // title from an app named "Demo" gets "Demo".
        adTitle = ad.getTitle();
        if (Validation.isBlank(adTitle)) {
            adTitle = appName;
            if (Validation.isBlank(adTitle)) {
                adTitle = ad.getDescription();
            }
        }
        // The material URL is the video download URL when video info exists. Otherwise it is the
        // first image URL, then the logo URL, and it stays unchanged if none is present.
        VideoInfo videoInfo = ad.getVideoInfo();
        if (videoInfo == null) {
            if (imageInfoList != null && !imageInfoList.isEmpty()) {
                adMaterialUrl = imageInfoList.get(0).getUrl();
            } else if (logoInfo != null) {
                adMaterialUrl = logoInfo.getUrl();
            }
        } else {
            adMaterialUrl = videoInfo.getVideoDownloadUrl();
        }

        // BiddingType 0 and ads without a positive bidding price report success with no price. A
        // positive price is sent with its decimal point moved two places right and truncated to an
        // int. Starting from the Float's string form keeps the printed digits, so a price of 1.25
        // becomes 125 and 0.5 becomes 50.
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            BiddingInfo biddingInfo = ad.getBiddingInfo();
            if (biddingInfo == null) {
                callLoadAdSuccess();
            } else {
                Float price = biddingInfo.getPrice();
                if (price == null || price <= 0) {
                    callLoadAdSuccess();
                } else {
                    callLoadAdSuccess(new BigDecimal(price.toString()).movePointRight(2).intValue());
                }
            }
        }
    }

    @Override
    public void onNetworkAvailable() {
        if (adView != null) {
            adView.onNetworkAvailable();
        }
    }

    /**
     * Runs at most once per preload cycle: getAndSet(false) claims the flag, and
     * clearPreloadedImages sets it back to true. Template ads never preload, since no custom view
     * will show their images. The work itself runs on the thread pool and is skipped entirely
     * unless the operator config's CanPreloadImage is 1.
     */
    @Override
    public void preloadImages() {
        if (isTemplate || !isUnPreload.getAndSet(false)) return;
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (OperatorInfo.getInstance().getAdBiddingApi().CanPreloadImage != 1) return;
                // Image sizes are worked out with the same size helpers the render views use, so
                // the preloaded images should match what render later requests. At most the first
                // three images are preloaded.
                if (AdSlotType.Express.name().equals(adBiddingSlot.SlotType)) {
                    if (!isVideo && images != null) {
                        int imagesSize = Math.min(images.size(), 3);
                        if (imagesSize > 0) {
                            if (imagesSize > 1) {
                                int imageTotalWidth = LargeImagesAdView.getImageTotalWidth(fragmentActivity);
                                int imageItemPadding = LargeImagesAdView.getImageItemPadding(fragmentActivity);
                                // Each tile's width is the total width minus one padding per
                                // image, split evenly. With a total of 1000, a padding of 10 and
                                // three images, that is (1000 - 30) / 3 = 323. An image of 600 by
                                // 400 is then fetched at 323 by 400 * 323 / 600 = 215.
                                int imageWidth = (imageTotalWidth - imageItemPadding * imagesSize) / imagesSize;

                                for (int i = 0; i < imagesSize; i++) {
                                    AdImage adImage = images.get(i);
                                    // Images with an unknown width or height (zero or less) are
                                    // preloaded at their natural size, which also keeps the ratio
                                    // arithmetic from dividing by zero.
                                    if (adImage.width > 0 && adImage.height > 0) {
                                        int imageHeight = adImage.height * imageWidth / adImage.width;
                                        adImage.preloadImage(fragmentActivity, imageWidth, imageHeight);
                                    } else {
                                        adImage.preloadImage(fragmentActivity);
                                    }
                                }
                            } else {
                                // A single large image also gets the color-brightness options
                                // computed from its size and the app info. When its size is
                                // unknown, the height is passed as null.
                                int imageWidth = LargeImageAdView.getImageWidth(fragmentActivity);
                                AdImage adImage = images.get(0);
                                if (adImage.width > 0 && adImage.height > 0) {
                                    int imageHeight = adImage.height * imageWidth / adImage.width;
                                    adImage.preloadImage(fragmentActivity, imageWidth, imageHeight,
                                            LargeImageAdView.getColorBrightnessOptions(fragmentActivity,
                                                    imageWidth, imageHeight, appInfo));

                                } else {
                                    adImage.preloadImage(fragmentActivity,
                                            LargeImageAdView.getColorBrightnessOptions(fragmentActivity,
                                                    imageWidth, null, appInfo));
                                }
                            }
                        }
                    }
                    // The icon is preloaded only when the ad has a non-blank name, and it is
                    // scaled to the layout's fixed icon height. An icon of 512 by 512 with an icon
                    // height of 40 gives 40 by 40.
                    if (!Validation.isBlank(name) && icon != null) {
                        if (icon.width > 0 && icon.height > 0) {
                            int iconHeight = LargeImageAdView.getIconHeight(fragmentActivity);
                            int iconWidth = icon.width * iconHeight / icon.height;
                            icon.preloadImage(fragmentActivity, LargeImageAdView.getIconRequestOptions(),
                                    iconWidth, iconHeight);
                        } else {
                            icon.preloadImage(fragmentActivity, LargeImageAdView.getIconRequestOptions());
                        }
                    }
                } else if (AdSlotType.ExpressSmall.name().equals(adBiddingSlot.SlotType) && !isVideo && images != null) {
                    int imagesSize = Math.min(images.size(), 3);
                    if (imagesSize > 1) {
                        int imageTotalWidth = SmallImagesAdView.getImageTotalWidth(fragmentActivity);
                        int imageItemPadding = SmallImagesAdView.getImageItemPadding(fragmentActivity);
                        int imageWidth = (imageTotalWidth - imageItemPadding * imagesSize) / imagesSize;

                        for (int i = 0; i < imagesSize; i++) {
                            AdImage adImage = images.get(i);
                            if (adImage.width > 0 && adImage.height > 0) {
                                int imageHeight = adImage.height * imageWidth / adImage.width;
                                adImage.preloadImage(fragmentActivity, imageWidth, imageHeight);
                            } else {
                                adImage.preloadImage(fragmentActivity);
                            }
                        }
                    } else if (imagesSize == 1) {
                        AdImage adImage = images.get(0);
                        if (adImage.width > 0 && adImage.height > 0) {
                            int imageHeight = SmallImageAdView.getImageHieght(fragmentActivity);
                            int imageWidth = adImage.width * imageHeight / adImage.height;
                            adImage.preloadImage(fragmentActivity, imageWidth, imageHeight);
                        } else {
                            adImage.preloadImage(fragmentActivity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Releases every preloaded image and re-arms isUnPreload, so a later preloadImages call
     * fetches them again. Template ads return early because they never preloaded anything.
     */
    @Override
    public void clearPreloadedImages() {
        if (isTemplate) return;
        if (icon != null) {
            icon.clearImage();
        }
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                images.get(i).clearImage();
            }
        }
        isUnPreload.set(true);
    }

    /**
     * A missing ad fails the render with code 494. Otherwise the video is set to start muted, and
     * expose and click callbacks are wired on a new NativeView. The view is then registered either
     * as an SDK template or with one of the custom layouts. callAdRenderSuccess is reached on both
     * branches.
     */
    @Override
    public void render() {
        super.render();
        if (ad == null) {
            callAdRenderFail(494, "渲染失败，广告为空");
            return;
        }
        ad.setVideoConfiguration(new VideoConfiguration.Builder().setStartMuted(true).setAutoPlayNetwork(1).build());
        NativeView nativeView = new NativeView(fragmentActivity);
        nativeView.setOnNativeAdStatusChangedListener(new PPSNativeView.OnNativeAdStatusChangedListener() {
            @Override
            public void onStatusChanged() {
                callAdExpose();
            }
        });
        nativeView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
            @Override
            public void onClick(View view) {
                callAdClick();
            }
        });
        // Template ads rely on the SDK's own feedback and close button. A dislike, a feedback
        // failure and a close-button click each close the ad; a like does nothing.
        if (isTemplate) {
            nativeView.setAdFeedbackListener(new AdFeedbackListener() {
                @Override
                public void onAdDisliked() {
                    callAdClose();
                }

                @Override
                public void onAdFeedbackShowFailed() {
                    callAdClose();
                }

                @Override
                public void onAdLiked() {

                }
            });
            nativeView.setAdCloseBtnClickListener(new AdCloseBtnClickListener() {
                @Override
                public void onCloseBtnClick() {
                    callAdClose();
                }
            });
            nativeView.register(ad);
        } else {
            // Custom layouts turn on the SDK's custom dislike option and set the choice-view
            // position. The description falls back to the title and feeds both the large layout
            // text and the small layout title.
            nativeView.setIsCustomDislikeThisAdEnabled(true);
            nativeView.setChoiceViewPosition(4);
            String desc = ad.getDescription();
            if (Validation.isBlank(desc)) {
                desc = ad.getTitle();
            }
            // Only these creative types count as downloads. They pick the download label when the
            // promote info gives no button name, and they allow the download-button swap further
            // down.
            boolean isDownload = ad.getCreativeType() == 101 || ad.getCreativeType() == 102
                    || ad.getCreativeType() == 103 || ad.getCreativeType() == 106
                    || ad.getCreativeType() == 107 || ad.getCreativeType() == 108;
            PromoteInfo promoteInfo = ad.getPromoteInfo();
            String stringBtn = promoteInfo == null ? null : promoteInfo.getName();
            if (Validation.isBlank(stringBtn)) {
                stringBtn = isDownload ? MainApplication.getResString(R.string.click_download) :
                        MainApplication.getResString(R.string.go_detail);
            }
            AdImageRes adLogoRes = new AdImageRes(R.drawable.ad_huawei_logo,
                    R.drawable.ad_huawei_logo_black, 36, 36);
            AdView adView;
            NativeVideoView videoView = null;
            // Without video info, the ratio and scale stay 0 and are passed as such to the video
            // layouts. With info, the SDK's ratio is used with a scale of 1.
            if (ad.isVideoAd()) {
                float videoRatio = 0;
                float scaleRatio = 0;
                VideoInfo videoInfo = ad.getVideoInfo();
                if (videoInfo != null) {
                    videoRatio = videoInfo.getVideoRatio();
                    scaleRatio = 1;
                }
                if (AdSlotType.ExpressSmall.name().equals(adBiddingSlot.SlotType)) {
                    // Small layouts show the description, or the ad name when the description is
                    // blank; large layouts take icon, name and description separately.
                    String titleText = Validation.isBlank(desc) ? name : desc;
                    adView = new SmallVideoAdView(fragmentActivity, videoRatio, scaleRatio,
                            titleText, stringBtn, adLogoRes, appInfo);
                } else {
                    adView = new LargeVideoAdView(fragmentActivity, videoRatio, scaleRatio,
                            icon, name, desc, stringBtn, adLogoRes, appInfo);
                }
                videoView = new NativeVideoView(fragmentActivity);
                // Only start, pause, stop and complete are handled. They keep isPlaying current
                // for resume; mute and control-panel events are ignored.
                videoView.setVideoEventListener(new NativeVideoView.VideoEventListener() {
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

                // The container is emptied before the SDK video view is added full-size, so the
                // layout holds only this one player.
                adView.videoContainer.removeAllViews();
                adView.videoContainer.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                this.videoView = videoView;
                ImageView imageView = videoView.getPreviewImageView();
                // The video preview shows the first image when the ad has any images, and is left
                // to the SDK otherwise.
                if (imageView != null && images != null && !images.isEmpty()) {
                    Glide.with(fragmentActivity).load(images.get(0).imageUrl).into(imageView);
                }
            } else {
                // The layout is chosen by image count and slot type. More than one image gives a
                // multi-image layout, exactly one gives a single-image layout, and none gives a
                // single-image layout with a null image. Small versions are used when the slot
                // type is ExpressSmall, large versions otherwise.
                if (images != null && !images.isEmpty()) {
                    if (images.size() > 1) {
                        if (AdSlotType.ExpressSmall.name().equals(adBiddingSlot.SlotType)) {
                            String titleText = Validation.isBlank(desc) ? name : desc;
                            adView = new SmallImagesAdView(fragmentActivity, images, titleText,
                                    stringBtn, adLogoRes, appInfo);
                        } else {
                            adView = new LargeImagesAdView(fragmentActivity, images, icon,
                                    name, desc, stringBtn, adLogoRes, appInfo);
                        }
                    } else {
                        if (AdSlotType.ExpressSmall.name().equals(adBiddingSlot.SlotType)) {
                            String titleText = Validation.isBlank(desc) ? name : desc;
                            adView = new SmallImageAdView(fragmentActivity, images.get(0),
                                    titleText, stringBtn, adLogoRes, appInfo);
                        } else {
                            adView = new LargeImageAdView(fragmentActivity, images.get(0),
                                    icon, name, desc, stringBtn, adLogoRes, appInfo);
                        }
                    }
                } else {
                    if (AdSlotType.ExpressSmall.name().equals(adBiddingSlot.SlotType)) {
                        String titleText = Validation.isBlank(desc) ? name : desc;
                        adView = new SmallImageAdView(fragmentActivity, null,
                                titleText, stringBtn, adLogoRes, appInfo);
                    } else {
                        adView = new LargeImageAdView(fragmentActivity, null,
                                icon, name, desc, stringBtn, adLogoRes, appInfo);
                    }
                }
            }
            nativeView.addView(adView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            // The NativeView itself and every creative view are added to clickViews before
            // register, so the SDK tracks clicks on all of them. The layout's own close view
            // closes the ad.
            adView.clickViews.add(nativeView);
            adView.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callAdClose();
                }
            });

            adView.clickViews.addAll(adView.creativeViews);
            if (videoView == null) {
                nativeView.register(ad, adView.clickViews);
            } else {
                nativeView.register(ad, adView.clickViews, videoView);
            }
            // The download button is swapped in only if the layout allows it and the swap
            // succeeds. If the SDK then refuses to register the button, the swap is undone so the
            // original creative view is shown again. refreshStatus runs only after a successful
            // registration.
            if (isDownload && adView.canReplaceCreativeView()) {
                AppDownloadButton appDownloadButton = (AppDownloadButton) LayoutInflater.from(fragmentActivity)
                        .inflate(R.layout.view_huawei_download, null);
                appDownloadButton.setAllowedNonWifiNetwork(true);
                appDownloadButton.setShowPermissionDialog(AppManager.getInstance().isAlwayShield());
                appDownloadButton.setAppDownloadButtonStyle(new HwAppDownloadStyle(fragmentActivity));
                if (adView.replaceCreativeView(appDownloadButton)) {
                    if (nativeView.register(appDownloadButton)) {
                        appDownloadButton.refreshStatus();
                    } else {
                        adView.cancelReplaceCreativeView();
                    }
                }
            }
            this.adView = adView;
        }

        callAdRenderSuccess(nativeView);
    }

    /**
     * An ad counts as usable only when it is non-null, the SDK reports it valid, and it is not
     * expired. Both the cache check and isValid() use this test.
     */
    private boolean isValid(INativeAd nativeAd) {
        return nativeAd != null && nativeAd.isValid() && !nativeAd.isExpired();
    }

    /**
     * Also requires the owning request to exist and still be valid, so an ad whose request was
     * destroyed is rejected even if the ad object itself still passes.
     */
    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && isValid(ad);
    }

    /**
     * Win reports are sent only for BiddingType 1 slots that have an ad. isReport is set before
     * sending, and the report's outcome is ignored.
     */
    @Override
    public void notifyWinBidding(AdBidding winBidding) {
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            ad.sendBiddingSuccess(HuaWeiAd.getBiddingWinMap(winBidding), new ReportUrlListener() {
                @Override
                public void reportSuccess() {

                }

                @Override
                public void reportFailed(String s, int i) {

                }
            });
        }
    }

    /**
     * Returns false when there is no ad, so nothing is sent. Otherwise it sends the highest bid
     * and loss type to the SDK, marks the load info as reported and returns true, whatever the
     * report's outcome.
     */
    @Override
    protected boolean notifyLossBidding() {
        if (ad == null) return false;

        adLoadInfo.isReport = true;
        ad.sendBiddingFailed(HuaWeiAd.getBiddingLossMap(highestBidding, biddingLossType),
                new ReportUrlListener() {
                    @Override
                    public void reportSuccess() {

                    }

                    @Override
                    public void reportFailed(String s, int i) {

                    }
                });
        return true;
    }

    @Override
    public void notifyHighestBiddingExpose() {

    }

    @Override
    public void notifyHighestBiddingClick() {

    }

    /**
     * Playback resumes only if the wrapper is still valid, the ad is a video, and the video was
     * playing when it was paused. A video the user had stopped stays stopped.
     */
    @Override
    public void resume() {
        super.resume();
        if (isValid && isVideo && isPlaying && videoView != null) {
            videoView.resumeView();
        }
    }

    /**
     * Pausing does not check isPlaying, so the view is paused whenever a valid video ad has a
     * player.
     */
    @Override
    public void pause() {
        super.pause();
        if (isValid && isVideo && videoView != null) {
            videoView.pauseView();
        }
    }

    /**
     * isValid is cleared first, so later resume and pause calls do nothing. The player is released
     * and cleared, the layout reference is dropped, preloaded images are released (which also
     * re-arms preloading), and the request is destroyed last.
     */
    @Override
    public void destroy() {
        isValid = false;
        if (videoView != null) {
            videoView.destroyView();
            videoView = null;
        }
        adView = null;
        clearPreloadedImages();
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
