/*
 * Wraps a template-rendered GuangDianTong ad as a bidding participant, getting its ad view either
 * from a cached request through setCachedAdRequest or from a fresh request through loadBiddingAd.
 * Both paths attach the same listener through initAdListener. Load results are passed to
 * runOnLoadThread and, on success, end in loadAdSuccess, which records the request id, title and
 * material type and reports success with or without the ECPM. render asks the held view to render,
 * and the SDK's render, exposure, click and close callbacks are forwarded to the base class. Win
 * and loss reports go to the SDK through the loaded view, or through the request's manager when no
 * view was loaded.
 */
package com.image.detect.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.GuangDianTongAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.GdtExpressAdRequest;
import com.image.detect.validation.Validation;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

/**
 * 广点通模板渲染竞价广告
 */
public class GdtExpressAdBidding extends ExpressAdBidding {

    /**
     * Set from loadAd and refreshed from the request in both load callbacks; notifyLossBidding
     * uses it when no view was loaded.
     */
    private NativeExpressAD expressAdManager;
    /**
     * First view of the loaded list; stays null until loadAdSuccess runs, and render, isValid and
     * the bidding reports all branch on it.
     */
    private NativeExpressADView ad;

    public GdtExpressAdBidding(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, AdBiddingSlot biddingSlot, AdSlot adSlot) {
        super(activity, biddingAdCachedManager, biddingSlot, adSlot);
    }

    /**
     * 将提前加载的广告视图更新到当前实例
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        // A request of another type, an empty list or an invalid first view returns false and
        // leaves this instance's fields unchanged.
        if (adRequest instanceof GdtExpressAdRequest) {
            GdtExpressAdRequest gdtExpressAdRequest = (GdtExpressAdRequest) adRequest;
            List<NativeExpressADView> ad = gdtExpressAdRequest.getAd();
            if (ad != null && !ad.isEmpty()) {
                NativeExpressADView adView = ad.get(0);
                if (isValid(adView)) {
                    // The request is stored and the listener attached before loadAdSuccess, so
                    // later render, exposure, click and close callbacks from the cached request
                    // reach this instance.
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
        GdtExpressAdRequest gdtExpressAdRequest = new GdtExpressAdRequest(adCacheKey, adSlot.SlotId, 1);
        this.adRequest = gdtExpressAdRequest;
        // The listener is attached before loadAd starts the request, so the load callbacks go to
        // this listener.
        initAdListener(gdtExpressAdRequest);
        expressAdManager = gdtExpressAdRequest.loadAd();
    }

    /**
     * 初始化广告监听回调
     */
    private void initAdListener(final GdtExpressAdRequest gdtExpressAdRequest) {
        gdtExpressAdRequest.setOnAdListener(new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(final AdError adError) {
                // Load results are applied on the load thread, not on whatever thread the SDK
                // calls back on.
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cached path never calls loadAd, so the manager is read from the
                        // request here; without it notifyLossBidding would have nothing to report
                        // through after a failure.
                        expressAdManager = gdtExpressAdRequest.getExpressAdManager();
                        ErrorInfo errorInfo = GuangDianTongAd.getErrorInfo(adError);
                        // A loss reason is recorded only when BiddingType is 1, mapped from the
                        // SDK error code.
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(GuangDianTongAd.getBiddingLossReason(errorInfo.code));
                        }
                        callLoadAdFail(errorInfo.code, errorInfo.msg);
                        // If render was already requested, the load failure is also raised as a
                        // show error so the display side is told.
                        if (isRenderCalled.get()) {
                            callAdShowError(errorInfo.code, errorInfo.msg);
                        }
                    }
                });
            }

            @Override
            public void onADLoaded(final List<NativeExpressADView> list) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        expressAdManager = gdtExpressAdRequest.getExpressAdManager();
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

            @Override
            public void onRenderFail(NativeExpressADView view) {
                callAdRenderFail(4, "渲染失败");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                callAdRenderSuccess(view);
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                callAdExpose();
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                callAdClick();
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                callAdClose();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
            }
        });
    }

    /**
     * 处理广告回调，并更新内部实例值
     */
    private void loadAdSuccess(NativeExpressADView adView) {
        this.ad = adView;
        // A request_id in the extra info becomes adRequestId; a missing map or key leaves the
        // earlier value in place.
        Map<String, Object> extraInfo = ad.getExtraInfo();
        if (extraInfo != null) {
            Object request_id = extraInfo.get("request_id");
            if (request_id != null) {
                adRequestId = request_id.toString();
            }
        }
        AdData boundData = ad.getBoundData();
        if (boundData == null) {
            biddingMaterialType = BiddingMaterialType.Other;
        } else {
            this.adTitle = boundData.getTitle();
            // A blank title falls back to the description.
            if (Validation.isBlank(adTitle)) {
                adTitle = boundData.getDesc();
            }
            // 按广告素材类型映射竞价素材类型
            switch (boundData.getAdPatternType()) {
                case 1:
                case 4:
                    biddingMaterialType = BiddingMaterialType.HorizontalImage;
                    break;
                case 2:
                    biddingMaterialType = BiddingMaterialType.HorizontalVideo;
                    break;
                case 3:
                    biddingMaterialType = BiddingMaterialType.ThreeImage;
                    break;
                // Any other pattern type, like missing bound data, is classed as Other.
                default:
                    biddingMaterialType = BiddingMaterialType.Other;
                    break;
            }
        }
        // BiddingType 0 reports success without a price; any other value passes the view's ECPM,
        // e.g. ECPM 500 becomes callLoadAdSuccess(500).
        if (adSlot.BiddingType == 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess(ad.getECPM());
        }
    }

    /**
     * 渲染广告
     */
    @Override
    public void render() {
        // The base render runs first; with no view the call fails at once, otherwise the result
        // arrives later through onRenderSuccess or onRenderFail.
        super.render();
        if (ad == null) {
            callAdRenderFail(102006, "渲染失败，广告为空");
        } else {
            ad.render();
        }
    }

    private boolean isValid(NativeExpressADView adView) {
        return adView != null && adView.isValid();
    }

    @Override
    public boolean isValid() {
        // Valid only if the base is valid, a request exists and reports itself valid, and the held
        // view is non-null and valid in the SDK.
        return super.isValid() && adRequest != null && adRequest.isValid() && isValid(ad);
    }

    @Override
    public void notifyWinBidding(AdBidding adBidding) {
        // A win is reported only when BiddingType is 1 and a view was loaded; isReport is set
        // before sending.
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            GuangDianTongAd.sendWinBidding(ad, ecpm, adBidding);
        }
    }

    @Override
    protected boolean notifyLossBidding() {
        // Prefers the loaded view; after a failed load it falls back to the manager, and returns
        // false only when neither exists.
        if (ad == null) {
            if (expressAdManager == null) {
                return false;
            }
            adLoadInfo.isReport = true;
            GuangDianTongAd.sendLossBidding(expressAdManager, highestBidding, biddingLossType);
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
        // Null when neither load path has run.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
