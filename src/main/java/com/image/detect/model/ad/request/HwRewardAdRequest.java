/*
 * Loads a Huawei rewarded ad for a slot, optionally through bidding, and keeps the first ad
 * returned. loadAd configures a RewardAdLoader and its listener. On success the callback stamps
 * loadedTime, stores the ad, marks the request cached and then notifies the listener. Every
 * failure path clears validity and the cache flag before reporting: an SDK error, an empty map, or
 * an empty list for the slot. isValid relies mostly on the ad's own state, so a shown or expired
 * ad stops counting as usable.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.image.detect.MainApplication;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 华为激励广告请求
 */
public class HwRewardAdRequest extends RewardAdRequest {

    /** 是否竞价广告 **/
    private final boolean isBidding;
    /** 华为激励广告回调 **/
    private OnHwRewardAdListener onAdListener;
    /** 华为激励广告对象 **/
    private IRewardAd ad;
    /** 竞价超时时间 **/
    private final Integer tradeTimeout;

    public HwRewardAdRequest(String slotId, String adType, boolean isBidding, Integer tradeTimeout){
        super(slotId, adType);
        this.isBidding = isBidding;
        this.tradeTimeout = tradeTimeout;
    }

    public void loadAd() {
        RewardAdLoader adLoader = new RewardAdLoader(MainApplication.getApplication(), new String[]{slotId});
        // Bidding adds per-slot bidding parameters with CNY currency, and tradeTimeout is applied
        // only when positive.
        if(isBidding){// 设置竞价参数
            RequestOptions.Builder requestOptionsBuilder = new RequestOptions.Builder()
                    .addBiddingParamMap(slotId, new BiddingParam())
                    .setCur(Collections.singletonList("CNY"));
            if(tradeTimeout != null && tradeTimeout > 0){
                requestOptionsBuilder.setTMax(tradeTimeout);
            }
            adLoader.setRequestOptions(requestOptionsBuilder.build());
        }
        adLoader.setListener(new RewardAdListener() {
            @Override
            public void onAdFailed(int i) {
                isValid = false;
                // Validity and the cache flag are cleared together, so a failed request is not
                // reported as holding a cached ad.
                setCached(false);
                if (onAdListener != null) {
                    onAdListener.onError(i);
                }
            }

            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> map) {
                if(map == null || map.isEmpty()){
                    isValid = false;
                    setCached(false);
                    if(onAdListener != null){
                        onAdListener.onError(3);// 3：没有广告
                    }
                }else{
                    List<IRewardAd> rewardAds = map.get(slotId);
                    // The map can be non-empty yet hold nothing for this slot, and that case is
                    // handled like an empty response.
                    if(rewardAds == null || rewardAds.isEmpty()){
                        isValid = false;
                        setCached(false);
                        if(onAdListener != null){
                            onAdListener.onError(3);// 3：没有广告
                        }
                    }else{
                        loadedTime = SystemClock.elapsedRealtime();
                        // Only the first ad in the list is kept, and any others are dropped.
                        IRewardAd rewardAd = rewardAds.get(0);
                        HwRewardAdRequest.this.ad = rewardAd;
                        setCached(true);
                        if(onAdListener != null){
                            onAdListener.onLoad(rewardAd);
                        }
                    }
                }
            }
        });
        adLoader.loadAds(4, false);// 请求广告
    }

    /**
     * 获取广告
     */
    public IRewardAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // An ad passes only while the SDK reports it valid, not expired and not yet shown. Once it
        // has been shown, this check fails.
        return super.isValid()
                && ad != null
                && ad.isValid()
                && !ad.isExpired()
                && !ad.hasShown();
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(OnHwRewardAdListener onAdListener){
        this.onAdListener = onAdListener;
    }

    /**
     * 能否全局缓存
     *
     * @return 布尔值
     */
    @Override
    public boolean canGlobalCached() {
        return true;
    }

    @Override
    public void destroy() {}
}
