/*
 * Abstract base for native ads in bidding. Subclasses fill its material fields (texts, images,
 * icon, video size, app info), and callLoadAdSuccess derives a bidding material type from them
 * before the base success path runs. Show, click, expose, render and close events are posted to
 * the UI thread and passed to an optional OnNativeAdInteractionListener. preloadImages fetches
 * images on the thread pool at the sizes the render view for the slot type will use, guarded by
 * isUnPreload. clearPreloadedImages clears those images and resets the guard, and destroy calls it
 * after dropping the view.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;
import android.util.Size;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.config.ConfigManager;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.AdSlotType;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.render.AdView;
import com.image.detect.model.ad.render.BannerImageAdView;
import com.image.detect.model.ad.render.LargeImageAdView;
import com.image.detect.model.ad.render.LargeImagesAdView;
import com.image.detect.model.ad.render.SmallImageAdView;
import com.image.detect.model.ad.render.SmallImagesAdView;
import com.image.detect.model.ad.render.SplashImageAdView;
import com.image.detect.model.ad.render.SplashVideoAdView;
import com.image.detect.task.ThreadUtils;
import com.image.detect.validation.Validation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NativeAdBidding extends AdBidding implements IPreloadImagesAd {

    protected String title;
    protected String desc;
    protected String name;
    protected boolean isApp;
    protected boolean isVideo;
    protected float videoWidth;
    protected float videoHeight;
    protected AdImage icon;
    protected List<AdImage> images;
    protected AdImage mainImage;
    protected AdImageRes logo;
    protected String creativeText;
    /**
     * Set only by registerView in this class; it records that a render view has been bound.
     */
    protected final AtomicBoolean isRenderCalled = new AtomicBoolean();
    protected OnNativeAdInteractionListener onNativeAdInteractionListener;
    protected AdView adView;
    protected AppInfo appInfo;

    public NativeAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot adBiddingSlot, AdSlot adSlot, AdImageRes logo) {
        // Besides the given cache manager, the shared native-ad cache manager is always passed to
        // the base class.
        super(fragmentActivity, biddingAdCachedManager, BiddingAdCachedManager.nativeAdCachedManager, adBiddingSlot, adSlot);
        this.logo = logo;
    }

    protected void callAdRenderFail() {
        // Every event runnable reads the listener when it runs on the UI thread, not when it is
        // posted. A listener set or replaced in between is the one notified.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onRenderFail();
                }
            }
        });
    }

    protected void callAdRenderSuccess(final View renderView) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onRenderSuccess(renderView);
                }
            }
        });
    }

    /**
     * One-shot gate: only the first show error reaches the listener and later ones are dropped. It
     * is read and written only inside UI-thread runnables, so the check and clear do not race.
     */
    private boolean canCallAdShowError = true;

    protected void callAdShowError(final int code, final String error) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (canCallAdShowError && onNativeAdInteractionListener != null) {
                    canCallAdShowError = false;
                    onNativeAdInteractionListener.onShowError(code, error);
                }
            }
        });
    }

    @Override
    protected void callAdExpose() {
        // The base bookkeeping runs first, then the listener is notified asynchronously on the UI
        // thread.
        super.callAdExpose();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onExpose();
                }
            }
        });
    }

    protected void callAdDownloadDialogShow() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onDownloadDialogShow();
                }
            }
        });
    }

    protected void callAdDownloadDialogClose() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onDownloadDialogClose();
                }
            }
        });
    }

    @Override
    protected void callAdClick() {
        super.callAdClick();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onClick();
                }
            }
        });
    }

    protected void callAdClose() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onClose();
                }
            }
        });
    }

    public void registerView(Activity activity, AdView adView) {
        // Keeping the view lets onNetworkAvailable and destroy reach it later.
        this.adView = adView;
        isRenderCalled.set(true);
    }


    public void setOnNativeAdInteractionListener(OnNativeAdInteractionListener onNativeAdInteractionListener) {
        this.onNativeAdInteractionListener = onNativeAdInteractionListener;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public boolean isApp() {
        return isApp;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public float getVideoWidth() {
        return videoWidth;
    }

    public float getVideoHeight() {
        return videoHeight;
    }

    public AdImage getIcon() {
        return icon;
    }

    public AdImage getMainImage() {
        return mainImage;
    }

    public List<AdImage> getImages() {
        return images;
    }

    public String getCreativeText() {
        return creativeText;
    }

    public AdImageRes getLogo() {
        return logo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    protected void initMaterialType() {
        // Splash slots are always vertical, image or video. Elsewhere a video is vertical only if
        // its height is strictly greater than its width, so a square video counts as horizontal.
        if (AdSlotType.Splash.name().equals(adBiddingSlot.SlotType)) {
            biddingMaterialType = isVideo ? BiddingMaterialType.VerticalVideo : BiddingMaterialType.VerticalImage;
        } else {
            if (isVideo) {
                biddingMaterialType = videoHeight > videoWidth ? BiddingMaterialType.VerticalVideo : BiddingMaterialType.HorizontalVideo;
            } else {
                // For images the main image wins. For example, a 720x1280 main image gives
                // VerticalImage; with no main image, two or three list images give ThreeImage, one
                // 600x400 image gives HorizontalImage, and no images give Other.
                if (mainImage == null) {
                    if (images != null && !images.isEmpty()) {
                        if (images.size() > 1) {
                            biddingMaterialType = BiddingMaterialType.ThreeImage;
                        } else {
                            AdImage image = images.get(0);
                            biddingMaterialType = image.height > image.width ? BiddingMaterialType.VerticalImage : BiddingMaterialType.HorizontalImage;
                        }
                    } else {
                        biddingMaterialType = BiddingMaterialType.Other;
                    }
                } else {
                    biddingMaterialType = mainImage.height > mainImage.width ? BiddingMaterialType.VerticalImage : BiddingMaterialType.HorizontalImage;
                }
            }
        }
    }

    public AdImage getSplashImage() {
        // Prefers the main image, then the first list image, and returns null if neither exists.
        AdImage image = mainImage;
        if (image == null) {
            if (images != null && !images.isEmpty()) {
                image = images.get(0);
            }
        }
        return image;
    }

    public List<AdImage> getOptimalImages() {
        // Returns the image list as is when there is no main image, which may be null. Otherwise
        // it returns a one-element list holding only the main image.
        if (mainImage == null) {
            return images;
        }
        return Collections.singletonList(mainImage);
    }

    public AdImage getOptimalIcon() {
        // Order is icon, then the first list image, then the main image. The result is null if all
        // are missing.
        AdImage image = icon;
        if (image == null) {
            if (images != null && !images.isEmpty()) {
                image = images.get(0);
            } else {
                image = mainImage;
                if (image == null) {
                    image = null;
                }
            }
        }
        return image;
    }

    @Override
    public void onNetworkAvailable() {
        // A network change is only forwarded once registerView has stored a view.
        if (adView != null) {
            adView.onNetworkAvailable();
        }
    }

    @Override
    public void preloadImages() {
        // The atomic getAndSet lets only one caller that finds isUnPreload true schedule work. The
        // flag stays false until clearPreloadedImages sets it again.
        if (isUnPreload.getAndSet(false)) {
            ThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    // The config check runs on the pool thread. When CanPreloadImage is not 1
                    // nothing is loaded, yet the guard remains cleared.
                    if (OperatorInfo.getInstance().getAdBiddingApi().CanPreloadImage == 1) {
                        if (AdSlotType.Splash.name().equals(adBiddingSlot.SlotType)) {
                            AdImage image = getSplashImage();
                            if (image != null) {
                                // Splash images are preloaded against the device's real screen
                                // size.
                                Size screenSize = ConfigManager.getScreenRealSize(fragmentActivity);
                                int imageWidth = screenSize.getWidth();
                                int imageHeight = screenSize.getHeight();
                                if (isVideo) {
                                    // For video splash ads the cover image is preloaded only when
                                    // isSameRatio with the video and screen sizes returns false.
                                    if (!image.isSameRatio(videoWidth, videoHeight, imageWidth, imageHeight)) {
                                        image.preloadImage(fragmentActivity, SplashVideoAdView.getImageRequestOptions(), SplashVideoAdView.getColorBrightnessOptions(fragmentActivity));
                                    }
                                } else {
                                    // When the image already matches the screen ratio it is only
                                    // resized; otherwise the cover-image options are applied as
                                    // well.
                                    if (image.isSameRatio(imageWidth, imageHeight)) {
                                        image.preloadImage(fragmentActivity, imageWidth, imageHeight, SplashImageAdView.getColorBrightnessOptions(fragmentActivity));
                                    } else {
                                        image.preloadImage(fragmentActivity, imageWidth, imageHeight, SplashImageAdView.getCoverImageOptions(fragmentActivity), SplashImageAdView.getColorBrightnessOptions(fragmentActivity));
                                    }
                                }
                            }
                        } else if (AdSlotType.Express.name().equals(adBiddingSlot.SlotType)) {
                            if (!isVideo) {
                                List<AdImage> adImages = getOptimalImages();
                                if (adImages != null) {
                                    // At most three images are preloaded even if more are present.
                                    int adImageSize = Math.min(adImages.size(), 3);
                                    if (adImageSize > 0) {
                                        if (adImageSize > 1) {
                                            // Each thumbnail width is the total width minus one
                                            // padding per image, divided evenly. With a total of
                                            // 1000, padding 10 and 3 images this is (1000-30)/3 =
                                            // 323.
                                            final int imageSize = (LargeImagesAdView.getImageTotalWidth(fragmentActivity) - adImageSize * LargeImagesAdView.getImageItemPadding(fragmentActivity)) / adImageSize;
                                            for (int i = 0; i < adImageSize; i++) {
                                                AdImage image = adImages.get(i);
                                                // Height keeps the aspect ratio, so a 600x400 image
                                                // at width 323 gets 400*323/600 = 215. An image with
                                                // unknown size is preloaded without a target size.
                                                if (image.width > 0 && image.height > 0) {
                                                    int thumbHeight = image.height * imageSize / image.width;
                                                    image.preloadImage(fragmentActivity, imageSize, thumbHeight);
                                                } else {
                                                    image.preloadImage(fragmentActivity);
                                                }
                                            }
                                        } else {
                                            final int imageSize = LargeImageAdView.getImageWidth(fragmentActivity);
                                            AdImage image = adImages.get(0);
                                            if (image.width > 0 && image.height > 0) {
                                                int thumbHeight = image.height * imageSize / image.width;
                                                // A single Express image uses the large-view width,
                                                // and its color-brightness options get the scaled
                                                // height. When the image size is unknown they get
                                                // null for the height.
                                                image.preloadImage(fragmentActivity, imageSize, thumbHeight, LargeImageAdView.getColorBrightnessOptions(fragmentActivity, imageSize, thumbHeight, appInfo));
                                            } else {
                                                image.preloadImage(fragmentActivity, LargeImageAdView.getColorBrightnessOptions(fragmentActivity, imageSize, null, appInfo));
                                            }
                                        }
                                    }
                                }
                            }
                            // The icon is preloaded only when a name is present, and this runs for
                            // video ads too. Its width is scaled to the fixed icon height; a
                            // 200x100 icon at height 48 gives 96.
                            if (!Validation.isBlank(name) && icon != null) {
                                if (icon.width > 0 && icon.height > 0) {
                                    final int iconHeight = LargeImageAdView.getIconHeight(fragmentActivity);
                                    int iconWidth = icon.width * iconHeight / icon.height;
                                    icon.preloadImage(fragmentActivity, LargeImageAdView.getIconRequestOptions(), iconWidth, iconHeight);
                                } else {
                                    icon.preloadImage(fragmentActivity, LargeImageAdView.getIconRequestOptions());
                                }
                            }
                        } else if (AdSlotType.ExpressSmall.name().equals(adBiddingSlot.SlotType)) {
                            if (!isVideo) {
                                List<AdImage> adImages = getOptimalImages();
                                if (adImages != null) {
                                    int adImageSize = Math.min(adImages.size(), 3);
                                    // Multiple images share the row width as in Express. A single
                                    // image instead keeps the small view's fixed height with a
                                    // scaled width, for example 300x200 at height 80 gives 120.
                                    if (adImageSize > 1) {
                                        final int imageSize = (SmallImagesAdView.getImageTotalWidth(fragmentActivity) - adImageSize * SmallImagesAdView.getImageItemPadding(fragmentActivity)) / adImageSize;
                                        for (int i = 0; i < adImageSize; i++) {
                                            AdImage image = adImages.get(i);
                                            if (image.width > 0 && image.height > 0) {
                                                int thumbHeight = image.height * imageSize / image.width;
                                                image.preloadImage(fragmentActivity, imageSize, thumbHeight);
                                            } else {
                                                image.preloadImage(fragmentActivity);
                                            }
                                        }
                                    } else if (adImageSize == 1) {
                                        AdImage image = adImages.get(0);
                                        if (image.width > 0 && image.height > 0) {
                                            final int imageHeight = SmallImageAdView.getImageHieght(fragmentActivity);
                                            int thumbWidth = image.width * imageHeight / image.height;
                                            image.preloadImage(fragmentActivity, thumbWidth, imageHeight);
                                        } else {
                                            image.preloadImage(fragmentActivity);
                                        }
                                    }
                                }
                            }
                        } else if (AdSlotType.Banner.name().equals(adBiddingSlot.SlotType)) {
                            if (!isVideo) {
                                // Banners preload the best icon-like image at the banner icon
                                // height, scaling the width to keep the ratio.
                                AdImage image = getOptimalIcon();
                                if (image != null) {
                                    if (image.width > 0 && image.height > 0) {
                                        final int imageHeight = BannerImageAdView.getIconHeight(fragmentActivity);
                                        final int imageWidth = image.width * imageHeight / image.height;
                                        image.preloadImage(fragmentActivity, imageWidth, imageHeight);
                                    } else {
                                        image.preloadImage(fragmentActivity);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void clearPreloadedImages() {
        // Every image is cleared, and isUnPreload is set last so the next preloadImages call
        // schedules again.
        if (icon != null) {
            icon.clearImage();
        }
        if (mainImage != null) {
            mainImage.clearImage();
        }
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                AdImage image = images.get(i);
                image.clearImage();
            }
        }
        isUnPreload.set(true);
    }

    @Override
    public void callLoadAdSuccess() {
        // The material type is computed first, so subclasses must fill the image and video fields
        // before calling this.
        initMaterialType();
        super.callLoadAdSuccess();
    }

    @Override
    public void destroy() {
        // The view is dropped before images are cleared, so later network events are no longer
        // forwarded.
        adView = null;
        clearPreloadedImages();
    }
}
