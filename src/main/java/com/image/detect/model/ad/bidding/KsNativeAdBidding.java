/*
 * Wraps one com.kwad native ad as a bidding participant. It either adopts an already cached
 * KsNativeAdRequest or starts a new one, and both paths install the same load listener, whose
 * results are handed to runOnLoadThread. On success, loadAdSuccess copies the first ad's text,
 * images, app details and a material URL into inherited fields and reports the load, with the ad's
 * ECPM unless the slot's BiddingType is 0. registerView needs a loaded ad: it builds the
 * click-view map, mounts the video and shake views, and registers everything with the SDK, whose
 * callbacks then drive click and exposure reporting. The bid-result, pause/resume and destroy
 * methods all act on the same ad and request fields.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.KuaiShouAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.render.AdView;
import com.image.detect.model.ad.render.SplashAdView;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.KsNativeAdRequest;
import com.image.detect.model.app.AppManager;
import com.image.detect.validation.Validation;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsNativeAdBidding extends NativeAdBidding {

    /**
     * The loaded SDK ad, null until loadAdSuccess runs; every rendering, reporting and playback
     * method checks it first.
     */
    private KsNativeAd ad;
    /**
     * Set true on play start or resume and false on completion; pausing leaves it true, so
     * resume() restarts only video that was playing when it was paused.
     */
    private boolean isPlaying = false;

    public KsNativeAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager adManager, AdBiddingSlot adBiddingSlot, AdSlot slotInfo) {
        super(fragmentActivity, adManager, adBiddingSlot, slotInfo, new AdImageRes(R.drawable.ad_kuaishou_logo,R.drawable.ad_kuaishou_logo_black, 36, 36));
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest request) {
        // Accepts only a KsNativeAdRequest holding at least one ad; anything else returns false
        // and leaves adRequest unchanged.
        if (request instanceof KsNativeAdRequest) {
            KsNativeAdRequest ksNativeAdRequest = (KsNativeAdRequest) request;
            List<KsNativeAd> ksNativeAds = ksNativeAdRequest.getAd();
            if (ksNativeAds != null && !ksNativeAds.isEmpty()) {
                KsNativeAd ksAd = ksNativeAds.get(0);
                adRequest = ksNativeAdRequest;
                // Installs the listener on the cached request so its later callbacks reach this
                // instance, then fills the fields from the first ad as if it had just loaded.
                initAdListener(ksNativeAdRequest);
                loadAdSuccess(ksAd);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long startTime) {
        // The interaction flag is true only when the slot's CanInteraction is 1.
        KsNativeAdRequest request = new KsNativeAdRequest(adCacheKey,adSlot.SlotId,1,adSlot.CanInteraction == 1);
        // Stored before loading starts, so isValid() and destroy() see the request even while the
        // load is still pending.
        adRequest = request;
        // The listener is set before loadAd so that no callback arrives without a handler.
        initAdListener(request);
        request.loadAd(fragmentActivity, adBiddingSlot.SlotType);

    }

    private void initAdListener(KsNativeAdRequest request){
        request.setOnAdListener(new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(code,msg);
                        // If rendering was already requested when the load fails, the waiting view
                        // also gets a show error along with the load failure.
                        if (isRenderCalled.get()){
                            callAdShowError(code,msg);
                        }
                    }
                });
            }

            @Override
            public void onNativeAdLoad(final List<KsNativeAd> list) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful response with a null or empty list is still treated as a
                        // load failure, with code 40003.
                        if (list == null || list.isEmpty()){
                            callLoadAdFail(40003,"广告请求成功，但返回结果是空");
                        }else {
                            loadAdSuccess(list.get(0));
                        }
                    }
                });
            }
        });
    }

    private void loadAdSuccess(KsNativeAd ad){
        this.ad = ad;
        desc = ad.getAdDescription();
        // Uses the app name, falling back to the product name when the app name is blank.
        name = Validation.isBlank(ad.getAppName()) ? ad.getProductName() : ad.getAppName();
        isApp = ad.getInteractionType() == 1;
        // Material types 1 and 8 are both treated as video.
        isVideo = ad.getMaterialType() == 1 || ad.getMaterialType() == 8;
        videoWidth = ad.getVideoWidth();
        videoHeight = ad.getVideoHeight();
        if (!Validation.isBlank(ad.getAppIconUrl())){
            icon = new AdImage(ad.getAppIconUrl(),512,512);
        }
        List<KsImage> imageList = ad.getImageList();
        // When the ad has images, all of them go into images and mainImage is left untouched; only
        // an image-less ad uses its video cover as mainImage.
        if (imageList != null && !imageList.isEmpty()){
            images = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                KsImage ksImage = imageList.get(i);
                AdImage adImage = new AdImage(ksImage.getImageUrl(),ksImage.getWidth(),ksImage.getHeight());
                images.add(adImage);
            }
        }else {
            KsImage videoCoverImage = ad.getVideoCoverImage();
            if (videoCoverImage != null){
                mainImage = new AdImage(videoCoverImage.getImageUrl(),videoCoverImage.getWidth(),videoCoverImage.getHeight());
            }
        }
        creativeText = ad.getActionDescription();
        // A blank action text is replaced by a string resource that depends on isApp.
        if (Validation.isBlank(creativeText)){
            if (isApp){
                creativeText = MainApplication.getResString(R.string.click_download);
            }else {
                creativeText = MainApplication.getResString(R.string.go_detail);
            }
        }
        // appInfo is built only when interaction type is 1; for other ads it keeps whatever value
        // it had.
        if (isApp){
            appInfo = new AppInfo();
            appInfo.name = ad.getAppName();
            appInfo.version =ad.getAppVersion();
            appInfo.publisher = ad.getCorporationName();
            appInfo.functionUrl = ad.getIntroductionInfoUrl();
            appInfo.permissionUrl = ad.getPermissionInfoUrl();
            appInfo.privacyUrl = ad.getAppPrivacyUrl();
        }
        appPackage = ad.getAppPackageName();
        appName = ad.getAppName();
        // Starts from the inherited title and falls back to name, then desc. For example, a blank
        // title and name with desc "Spring sale" gives adTitle "Spring sale".
        adTitle = title;
        if (Validation.isBlank(adTitle)){
            adTitle = name;
            if (Validation.isBlank(adTitle)){
                adTitle = desc;
            }
        }
        adCorporation = ad.getCorporationName();
        // The material URL falls back in order: video URL, first image URL, app icon URL, video
        // cover URL. For example, with no video, an empty image list and a blank icon, the cover
        // URL is used.
        adMaterialUrl = ad.getVideoUrl();
        if (Validation.isBlank(adMaterialUrl)){
            List<KsImage> imageList1 = ad.getImageList();
            if (imageList1 != null && !imageList1.isEmpty()) {
                adMaterialUrl = imageList1.get(0).getImageUrl();
            }else {
                adMaterialUrl = ad.getAppIconUrl();
                if (Validation.isBlank(adMaterialUrl)){
                    KsImage ksImage = ad.getVideoCoverImage();
                    if (ksImage != null){
                        adMaterialUrl = ksImage.getImageUrl();
                    }
                }
            }
        }
        // A BiddingType of 0 reports the load without a price; any other value reports the ad's
        // ECPM.
        if (adSlot.BiddingType == 0){
            callLoadAdSuccess();
        }else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    public void registerView(Activity activity, AdView adView) {
        // The base registration runs before the null check, so a missing ad is reported as a
        // render failure after it.
        super.registerView(activity, adView);
        if (this.ad == null){
            callAdRenderFail();
            return;
        }
        boolean dwSplash = adView instanceof SplashAdView;
        Map<View,Integer> clickViews = new HashMap<>();
        // Plain click views get type 2 when AppManager's ad-confirm setting is on, and 1
        // otherwise. Creative views always get 1, and because their loop runs second, a view in
        // both lists ends up with 1.
        int clickType = AppManager.getInstance().isAdConfirm() ? 2 : 1;
        for (int i = 0; i < adView.clickViews.size(); i++) {
            clickViews.put(adView.clickViews.get(i),clickType);
        }
        for (int i = 0; i < adView.creativeViews.size(); i++) {
            clickViews.put(adView.creativeViews.get(i),1);
        }
        if (isVideo && adView.videoContainer != null){
            KsAdVideoPlayConfig videoAdConfig = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(true).videoAutoPlayType(1).build();
            View videoView = ad.getVideoView(activity, videoAdConfig);
            if (videoView != null) {
                // The SDK video view is detached from any previous parent, and the container is
                // cleared, before it is added, because Android refuses to add a view that still
                // has a parent.
                ConfigManager.removeFromParent(videoView);
                adView.videoContainer.removeAllViews();
                adView.videoContainer.addView(videoView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                // On a splash view the video is not registered as a click target; elsewhere it
                // gets click type 3.
                if (!dwSplash) {
                    clickViews.put(videoView, 3);
                }
            }
        }
        if (adView.canInteraction()){
            // The shake view appears only when the AdView allows interaction, the ad enables
            // rotation, and the slot's CanInteraction is 1.
            if (ad.enableRotate() && adSlot.CanInteraction == 1){
                View rotateView=ad.getRotateView(activity);
                if (rotateView != null){
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    ImageView animView;
                    // Splash views host the rotate view in their own interaction container and
                    // supply their own animated icon. Other views inflate the shake layout and
                    // pass it to showInteractionView.
                    if (dwSplash){
                        SplashAdView splashView = (SplashAdView) adView;
                        splashView.interactionContainer.setVisibility(View.VISIBLE);
                        layoutParams.bottomMargin = 0;
                        splashView.interactionContainer.addView(rotateView,layoutParams);
                        splashView.showShakeView();
                        animView = splashView.shakeAnimView;
                    }else {
                        View shakeView = LayoutInflater.from(activity).inflate(R.layout.view_ad_native_shake,null);
                        FrameLayout shakeContainer = shakeView.findViewById(R.id.view_native_ad_shake_interaction);
                        animView = shakeView.findViewById(R.id.view_native_ad_shake_icon);
                        shakeContainer.setVisibility(View.VISIBLE);
                        shakeContainer.addView(rotateView);
                        adView.showInteractionView(shakeView,layoutParams);
                    }
                    // Swings the icon between -20 and 20 degrees around its centre, reversing
                    // every 500 ms, with no end.
                    RotateAnimation rotateAnimation = new RotateAnimation(-20f,20f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                    rotateAnimation.setRepeatMode(Animation.REVERSE);
                    rotateAnimation.setDuration(500);
                    animView.startAnimation(rotateAnimation);
                }
            }
        }
        // The close button reports a close directly; it is not part of the SDK's click map.
        adView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdClose();
            }
        });
        // This listener only keeps isPlaying up to date for resume(); the other playback events
        // are ignored.
        ad.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                isPlaying = true;
            }

            @Override
            public void onVideoPlayPause() {

            }

            @Override
            public void onVideoPlayResume() {
                isPlaying = true;
            }

            @Override
            public void onVideoPlayComplete() {
                isPlaying = false;
            }

            @Override
            public void onVideoPlayError(int what, int extra) {

            }

            @Override
            public void onVideoPlayReady() {

            }
        });
        // Hands the root view and the click map to the SDK, which then reports clicks, exposure
        // and download-dialog changes through the callbacks below.
        this.ad.registerViewForInteraction(activity, adView, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                callAdClick();
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                callAdExpose();
            }

            @Override
            public void onDownloadTipsDialogShow() {
                callAdDownloadDialogShow();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                callAdDownloadDialogClose();
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });
        // Render success is reported as soon as registration returns, before any exposure
        // callback.
        callAdRenderSuccess(adView);
    }

    @Override
    public boolean isValid() {
        // Requires base validity, a live request and a loaded ad together.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding adBidding) {
        // Bid results are reported only when BiddingType is 1 and an ad exists. Without another
        // bidding only our own ecpm is passed; otherwise that bidding's ECPM is passed as the
        // second argument.
        if (adSlot.BiddingType == 1 && ad != null){
            adLoadInfo.isReport = true;
            if (adBidding == null){
                ad.setBidEcpm(ecpm);
            }else {
                ad.setBidEcpm(ecpm,adBidding.getEcpm());
            }
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Returns false without reporting when no ad was loaded. Otherwise it marks the load as
        // reported and sends a code and reason that KuaiShouAd derives from biddingLossType and
        // highestBidding.
        if (ad == null){
            return false;
        }
        adLoadInfo.isReport = true;
        ad.reportAdExposureFailed(KuaiShouAd.getBiddingLossCode(biddingLossType),KuaiShouAd.getBiddingLossReason(highestBidding,biddingLossType));
        return true;
    }

    @Override
    public void notifyHighestBiddingExpose() {
        if (ad != null){
            // A null reason means nothing is reported for this exposure; otherwise the reason is
            // sent with code 2.
            AdExposureFailedReason reason = KuaiShouAd.getBiddingShowReason(highestBidding,biddingLossType);
            if (reason != null){
                ad.reportAdExposureFailed(2,reason);
            }
        }
    }

    @Override
    public void notifyHighestBiddingClick() {
        if (ad != null){
            // Same pattern as the exposure report, with the reason taken from the click variant.
            AdExposureFailedReason reason = KuaiShouAd.getBiddingClickReason(highestBidding,biddingLossType);
            if (reason != null){
                ad.reportAdExposureFailed(2,reason);
            }
        }
    }

    @Override
    public void resume() {
        super.resume();

        // Uses the inherited isValid flag together with isPlaying, so video that was never started
        // or had finished is not restarted.
        if (isValid && isVideo && isPlaying && ad != null){
            ad.startVideo();
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Pauses any valid video ad whether or not it is playing, and leaves isPlaying as it was,
        // so resume can restart it.
        if (isValid && isVideo && ad != null){
            ad.pauseVideo();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the request if one was ever made, whether it was cached or new.
        if (adRequest != null){
            adRequest.destroy();
        }
    }
}
