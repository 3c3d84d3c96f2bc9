/*
 * Creates and loads a Huawei PPS splash ad sized to the screen, optionally as a bidding request.
 * loadAd builds the slot parameters and adds the operator's gender when known. It then attaches a
 * display listener for show, close and display errors, starts loading with a separate load
 * listener, and returns the ad at once. A successful load stamps loadedTime, and a failed load
 * clears the inherited validity flag. isValid needs the ad to report itself loaded and to be under
 * an hour old, and destroy does nothing.
 */
package com.image.detect.model.ad.request;

import android.content.Context;
import android.os.SystemClock;
import android.util.Size;

import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.hms.ads.splash.listener.SplashListener;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.PPSSplashAd;
import com.image.detect.config.ConfigManager;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;

import java.util.Collections;

/**
 * 华为开屏广告请求
 */
public class HwSplashAdRequest extends AdRequest{

    /** 是否竞价广告 **/
    private final boolean isBidding;
    /** 华为开屏广告回调 **/
    private OnHwSplashAdListener onAdListener;
    /** 华为开屏广告对象 **/
    private PPSSplashAd ad;
    /** 竞价超时时间 **/
    private final Integer tradeTimeout;

    public HwSplashAdRequest(String slotId, String adType, boolean isBidding, Integer tradeTimeout){
        super(slotId, adType);
        this.isBidding = isBidding;
        this.tradeTimeout = tradeTimeout;
    }

    /**
     * 请求广告
     */
    public PPSSplashAd loadAd(Context context){
        // Width and height come from the screen size of the given context.
        Size size = ConfigManager.getScreenSize(context);
        AdSlotParam.Builder adSlotParamBuilder = new AdSlotParam.Builder()
                .setAdIds(Collections.singletonList(slotId))
                .setDeviceType(4)// 设备类型
                .setAdWidth(size.getWidth())//广告宽
                .setAdHeight(size.getHeight())//广告高
                .setTest(false);// 非测试广告
        // Here the bidding options go on the slot parameters rather than on a loader. A positive
        // tradeTimeout sets the time limit.
        if(isBidding){// 设置竞价参数
            RequestOptions.Builder requestOptionsBuilder = new RequestOptions.Builder()
                    .addBiddingParamMap(slotId, new BiddingParam())
                    .setCur(Collections.singletonList("CNY"));
            if(tradeTimeout != null && tradeTimeout > 0){
                requestOptionsBuilder.setTMax(tradeTimeout);
            }
            adSlotParamBuilder.setRequestOptions(requestOptionsBuilder.build());
        }
        Operator operator = OperatorInfo.getInstance().getOperator();
        if(operator != null){
            int gender;
            // This is the same mapping as the native request: null gives 0, 1 gives 1, and any
            // other value gives 2.
            if(operator.Gender == null){
                gender = 0;
            }else if(operator.Gender == 1){
                gender = 1;
            }else{
                gender = 2;
            }
            adSlotParamBuilder.setGender(gender);
        }
        // Each call replaces any earlier ad object, so getAd and isValid follow the latest
        // request.
        ad = new PPSSplashAd(context);
        ad.setAdSlotParam(adSlotParamBuilder.build());
        ad.setAudioFocusType(1);// 设置音频焦点
        // Display events come through this listener, while load results come through the one
        // passed to loadAd. Display errors go to onShowError and leave the validity flag
        // untouched.
        ad.setSplashListener(new SplashListener() {
            @Override
            public void onAdError(int i) {
                if(onAdListener != null){
                    onAdListener.onShowError(i);
                }
            }

            @Override
            public void onAdShowStart() {
                if(onAdListener != null){
                    onAdListener.onShow();
                }
            }

            @Override
            public void onAdDismissed() {
                if(onAdListener != null){
                    onAdListener.onClose();
                }
            }
        });
        ad.loadAd(new SplashLoadListener(){

            @Override
            public void onAdFailed(int i) {
                isValid = false;
                if(onAdListener != null){
                    // The listener receives the ad object whose load failed.
                    onAdListener.onError(i, ad);
                }
            }

            @Override
            public void onAdLoaded() {
                loadedTime = SystemClock.elapsedRealtime();
                if(onAdListener != null){
                    onAdListener.onLoad(ad);
                }
            }
        });
        // The ad is returned before loading finishes, so callers learn the outcome through the
        // listener.
        return ad;
    }

    /**
     * 获取广告
     */
    public PPSSplashAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid(){
        // Example: an ad loaded at elapsed 2,000 ms passes the age check until elapsed 3,602,000
        // ms.
        return super.isValid()
                && ad != null
                && ad.isLoaded()
                && ((SystemClock.elapsedRealtime() - loadedTime) < 3600000L);// 最多可用1小时
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(OnHwSplashAdListener onAdListener){
        this.onAdListener = onAdListener;
    }

    @Override
    public void destroy() {}
}
