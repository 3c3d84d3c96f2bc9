/*
 * Builds and loads a Huawei PPS banner view for a slot, optionally as a bidding request, and
 * tracks whether the loaded banner is still usable. loadAd configures the view and attaches a
 * listener that stamps loadedTime and forwards load, error and close events. It then starts
 * loading and returns the view at once. The same view is kept in ad, so getAd, isValid and destroy
 * act on it even before loading finishes. Validity ends an hour after the load callback or once
 * destroy runs.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.image.detect.MainApplication;

import java.util.Collections;

/**
 * 华为小横幅广告请求
 */
public class HwBannerAdRequest extends AdRequest{

    /** 是否竞价广告 **/
    private final boolean isBidding;
    /** 华为小横幅广告回调 **/
    private OnHwBannerAdListener onAdListener;
    /** 华为小横幅广告对象 **/
    private PPSBannerView ad;
    /** 是否可以销毁广告 **/
    private boolean canDestroy = true;
    /** 竞价超时时间 **/
    private final Integer tradeTimeout;

    public HwBannerAdRequest(String slotId, String adType, boolean isBidding, Integer tradeTimeout){
        super(slotId, adType);
        this.isBidding = isBidding;
        this.tradeTimeout = tradeTimeout;
    }

    /**
     * 请求广告
     */
    public PPSBannerView loadAd(){
        // The view is built on the application context, not on an activity context.
        PPSBannerView bannerView = new PPSBannerView(MainApplication.getApplication());
        bannerView.setAdId(slotId);
        bannerView.setAdContainerSizeMatched(true);
        bannerView.setBannerSize(BannerSize.BANNER);
        bannerView.setBannerRefresh(0L);
        // Bidding attaches per-slot bidding parameters with CNY as the currency. A time limit is
        // set only when tradeTimeout is positive, so null or 0 leaves it unset.
        if(isBidding){// 设置竞价参数
            RequestOptions.Builder requestOptionsBuilder = new RequestOptions.Builder()
                    .addBiddingParamMap(slotId, new BiddingParam())
                    .setCur(Collections.singletonList("CNY"));
            if(tradeTimeout != null && tradeTimeout > 0){
                requestOptionsBuilder.setTMax(tradeTimeout);
            }
            bannerView.setRequestOptions(requestOptionsBuilder.build());
        }
        bannerView.setAdListener(new BannerAdListener(){

            @Override
            public void onAdFailedToLoad(int i) {
                // The error and load callbacks pass the local bannerView, so the listener gets the
                // view this call created even if a later loadAd replaces ad.
                isValid = false;
                if(onAdListener != null){
                    onAdListener.onError(i, bannerView);
                }
            }

            @Override
            public void onAdLoaded() {
                loadedTime = SystemClock.elapsedRealtime();
                if(onAdListener != null){
                    onAdListener.onLoad(bannerView);
                }
            }

            @Override
            public void onAdClosed() {
                if(onAdListener != null){
                    onAdListener.onClose();
                }
            }
        });
        // The field is assigned before ad.loadAd, so it is already set when any callback runs.
        ad = bannerView;
        ad.loadAd();
        return bannerView;
    }

    /**
     * 获取广告
     */
    public PPSBannerView getAd() {
        return ad;
    }

    /**
     * 广告是否可用
     * @return 布尔值
     */
    @Override
    public boolean isValid(){
        // Example: a banner loaded at elapsed 10,000 ms stays valid until elapsed 3,610,000 ms.
        return super.isValid()
                && ad != null
                && ((SystemClock.elapsedRealtime() - loadedTime) < 3600000L);// 最多可用1小时
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    /**
     * 销毁广告
     */
    @Override
    public void destroy(){
        // The view is destroyed only once, and later calls are ignored.
        if(canDestroy && ad != null){
            canDestroy = false;
            isValid = false;
            ad.destroy();
        }
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(OnHwBannerAdListener onAdListener){
        this.onAdListener = onAdListener;
    }
}
