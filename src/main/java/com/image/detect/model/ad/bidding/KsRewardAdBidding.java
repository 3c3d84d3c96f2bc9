/*
 * Wraps one com.kwad rewarded video ad as a bidding participant. A cached KsRewardAdRequest is
 * adopted, or a new one loaded, and both get the same listener, which reports failures, loads and
 * video caching. loadAdSuccess takes title and material URL from the first ad-info entry, then
 * reports the load with the ECPM unless the slot's BiddingType is 0. directShowAd needs a loaded
 * ad: it attaches the interaction listener and then shows the ad, which maps play start to
 * exposure, reward verification to reward, and page dismissal to close. The bid-result methods
 * report outcomes back through the same ad.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.KuaiShouAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.KsRewardAdRequest;
import com.image.detect.model.ad.request.OnKsRewardAdListener;
import com.image.detect.validation.Validation;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.KSAdInfoData;

import java.util.List;
import java.util.Map;

public class KsRewardAdBidding extends RewardAdBidding {

    /**
     * The loaded rewarded ad, null until loadAdSuccess runs; showing and all bid reports check it.
     */
    private KsRewardVideoAd ad;

    public KsRewardAdBidding(FragmentActivity fragmentActivity, BiddingAdCachedManager adManager, AdBiddingSlot adBiddingSlot, AdSlot slotInfo) {
        super(fragmentActivity, adManager, adBiddingSlot, slotInfo);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest request) {
        if (request instanceof KsRewardAdRequest) {
            KsRewardAdRequest ksRewardAdRequest = (KsRewardAdRequest) request;
            KsRewardVideoAd ksAd = ksRewardAdRequest.getAd();
            // Only a request that already holds an ad is adopted; otherwise false is returned and
            // nothing changes.
            if (ksAd != null) {
                adRequest = ksRewardAdRequest;
                initAdListener(ksRewardAdRequest);
                loadAdSuccess(ksAd);
                // If caching has already finished, its result is reported at once. If it is still
                // in progress, onVideoCached reports true later.
                if (!ksRewardAdRequest.isCaching){
                    callAdCache(ksRewardAdRequest.isCached);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long startTime) {
        // The listener is attached before loadAd, and adRequest is set first, so validity checks
        // and destroy see the pending request.
        KsRewardAdRequest request = new KsRewardAdRequest(adCacheKey,adSlot.SlotId);
        adRequest = request;
        initAdListener(request);
        request.loadAd();

    }

    private void initAdListener(KsRewardAdRequest request){
        request.setOnAdListener(new OnKsRewardAdListener() {
            @Override
            public void onError(int code, String msg) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        callLoadAdFail(code,msg);
                        // A load failure after show() was requested also surfaces as a show error,
                        // so the caller is not left waiting.
                        if (isShowCalled.get()){
                            callAdShowError(code,msg);
                        }
                    }
                });
            }

            @Override
            public void onLoad(final KsRewardVideoAd ksRewardVideoAd) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ksRewardVideoAd);
                    }
                });
            }

            // Reports the cache as complete.
            @Override
            public void onVideoCached() {
                callAdCache(true);
            }
        });
    }

    private void loadAdSuccess(KsRewardVideoAd ad){
        this.ad = ad;
        // Metadata comes only from the first ad-info entry. With a null or empty list the fields
        // keep their earlier values, but success is still reported.
        List<KSAdInfoData> adInfoDatas = ad.getKSAdInfoDatas();
        if (adInfoDatas != null && !adInfoDatas.isEmpty()){
            KSAdInfoData adData = adInfoDatas.get(0);
            appName = adData.getAppName();
            // Title falls back from app name to product name to description.
            adTitle = adData.getAppName();
            if (Validation.isBlank(adTitle)){
                adTitle = adData.getProductName();
                if (Validation.isBlank(adTitle)){
                    adTitle = adData.getAdDescription();
                }
            }
            // The material URL falls back from video URL to first image URL, then app icon, then
            // cover image. For example, with no video and no images but an icon, the icon URL is
            // used.
            adMaterialUrl = adData.getVideoUrl();
            if (Validation.isBlank(adMaterialUrl)){
                List<String> urlList = adData.getImageUrlArray();
                if (urlList != null && !urlList.isEmpty()){
                    adMaterialUrl = urlList.get(0);
                }else {
                    adMaterialUrl = adData.getAppIconUrl();
                    if (Validation.isBlank(adMaterialUrl)){
                        adMaterialUrl = adData.getVideoCoverImageUrl();
                    }
                }
            }
        }
        // A BiddingType of 0 reports the load without a price; any other value passes the ad's
        // ECPM.
        if (adSlot.BiddingType == 0){
            callLoadAdSuccess();
        }else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    @Override
    protected boolean directShowAd(Activity activity) {
        // Showing with no loaded ad fails at once with code 40003 and returns false.
        if (ad == null){
            callAdShowError(40003,"展示失败，广告为空");
            return false;
        }
        // The listener is set before showRewardVideoAd so that callbacks from the start of
        // playback are received.
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onPageDismiss() {
                callAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                callAdShowError(code, "视频播放失败");
            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayStart() {
                callAdExpose();
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {

            }

            @Override
            public void onRewardVerify() {

            }

            // Only this map-carrying reward callback grants the reward; the no-argument variant
            // above does nothing.
            @Override
            public void onRewardVerify(Map<String, Object> map) {
                callAdReward(true);
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {

            }

            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {

            }
        });
        ad.showRewardVideoAd(activity,null);
        return true;
    }

    @Override
    public boolean isValid() {
        // Requires base validity, a live request and a loaded ad together.
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void notifyWinBidding(AdBidding adBidding) {
        // Reported only when BiddingType is 1 and an ad exists; when another bidding is given, its
        // ECPM is passed as the second argument.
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
        // Returns false when there is no ad. Otherwise it marks the load as reported and sends the
        // loss code and reason derived from biddingLossType and highestBidding.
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
            // A null reason means nothing is reported; otherwise code 2 is sent with it.
            AdExposureFailedReason reason = KuaiShouAd.getBiddingShowReason(highestBidding,biddingLossType);
            if (reason != null){
                ad.reportAdExposureFailed(2,reason);
            }
        }
    }

    @Override
    public void notifyHighestBiddingClick() {
        if (ad != null){
            AdExposureFailedReason reason = KuaiShouAd.getBiddingClickReason(highestBidding,biddingLossType);
            if (reason != null){
                ad.reportAdExposureFailed(2,reason);
            }
        }
    }

    @Override
    public void destroy() {
        // Releases the request if one was ever created or adopted.
        if (adRequest != null){
            adRequest.destroy();
        }
    }
}
