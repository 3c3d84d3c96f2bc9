/*
 * Requests one or more Huawei native ads for a slot and keeps the returned list. The constructor
 * fixes the count, width, bidding, template and callback-thread options. loadAd turns these into
 * NativeAdLoader settings, adds the current operator's gender when one is known, and starts the
 * load. The listener callback either stores the slot's list with loadedTime, or clears validity
 * and reports an error when the map is empty. isValid only needs a stored list on top of the base
 * check, and destroy does nothing.
 */
package com.image.detect.model.ad.request;

import android.os.SystemClock;

import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.image.detect.MainApplication;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 华为原生广告请求
 */
public class HwNativeAdRequest extends AdRequest{

    /** 是否竞价广告 **/
    private final boolean isBidding;
    /** 原生广告播放回调 **/
    private OnHwNativeAdListener onAdListener;
    /** 原生广告传递每次请求数目 **/
    private final int adCount;
    /** 原生广告宽 **/
    private final int adWidth;
    /** 模板化广告 **/
    private final boolean isTemplate;
    /** 广告事件是否在子线程中回调 **/
    private final boolean isFromThread;
    /** 竞价超时时间 **/
    private final Integer tradeTimeout;
    /** 原生广告列表 **/
    private List<INativeAd> ad;

    public HwNativeAdRequest(String slotId, String adType, int adCount, int adWidth, boolean isBidding, Integer tradeTimeout, boolean isTemplate, boolean isFromThread){
        super(slotId, adType);
        this.adCount = adCount;
        this.adWidth = adWidth;
        this.isBidding = isBidding;
        this.tradeTimeout = tradeTimeout;
        this.isTemplate = isTemplate;
        this.isFromThread = isFromThread;
    }

    public void loadAd(){
        // The loader is bound to this slot id alone, and the result map is read back with the same
        // key.
        NativeAdLoader adLoader = new NativeAdLoader(MainApplication.getApplication(), new String[]{slotId});
        adLoader.setMaxAdNumbers(adCount);// 设置每次请求广告数目
        adLoader.setAdsReturnedFromThread(isFromThread);// 广告事件是否在子线程中回调。 true：在子线程中回调。 false：在主线程中回调
        adLoader.enableDirectReturnVideoAd(true);// 直接返回视频广告
        // A width of 0 or less skips setAdWidth and leaves the SDK default in place.
        if(adWidth > 0){
            adLoader.setAdWidth(adWidth);// 宽度
        }
        Operator operator = OperatorInfo.getInstance().getOperator();
        if(operator != null){
            // Gender mapping: null becomes 0, 1 stays 1, and any other value becomes 2. For
            // example, a stored Gender of 0 is sent as 2.
            int gender;
            if(operator.Gender == null){
                gender = 0;
            }else if(operator.Gender == 1){
                gender = 1;
            }else{
                gender = 2;
            }
            adLoader.setGender(gender);
        }
        adLoader.setSupportTptAd(isTemplate);// 模板化广告
        if(isBidding){
            // This is the same bidding setup as the other Huawei requests: CNY currency, with a
            // time limit only when tradeTimeout is above zero.
            RequestOptions.Builder requestOptionsBuilder = new RequestOptions.Builder()
                    .addBiddingParamMap(slotId, new BiddingParam())
                    .setCur(Collections.singletonList("CNY"));
            if(tradeTimeout != null && tradeTimeout > 0){
                requestOptionsBuilder.setTMax(tradeTimeout);
            }
            adLoader.setRequestOptions(requestOptionsBuilder.build());
        }
        adLoader.setListener(new NativeAdListener(){

            @Override
            public void onAdFailed(int i) {
                isValid = false;
                if(onAdListener != null){
                    onAdListener.onError(i);
                }
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map) {
                // A null or empty map is reported as an error without touching ad, so a list
                // stored by an earlier load is kept.
                if(map == null || map.isEmpty()){
                    isValid = false;
                    if(onAdListener != null){
                        onAdListener.onError(3);// 3：没有广告
                    }
                }else{
                    // map.get returns null when the map has no entry for this slot. In that case
                    // ad becomes null, isValid reports false and the listener receives null.
                    List<INativeAd> nativeAdList = map.get(slotId);
                    loadedTime = SystemClock.elapsedRealtime();
                    HwNativeAdRequest.this.ad = nativeAdList;
                    if(onAdListener != null){
                        onAdListener.onLoad(nativeAdList);
                    }
                }
            }
        });
        adLoader.loadAds(4, false);// 请求广告
    }

    /**
     * 获取广告
     */
    public List<INativeAd> getAd() {
        return ad;
    }

    @Override
    public boolean isValid(){
        return super.isValid()
                && ad != null;
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(OnHwNativeAdListener onAdListener){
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
