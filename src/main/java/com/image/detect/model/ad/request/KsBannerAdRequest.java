/*
 * Loads a Kuaishou banner ad through the SDK's load manager and keeps it along with its load time.
 * loadAd first checks that the SDK returns a load manager. It then builds a scene from the numeric
 * slot id and the screen width, and forwards error and load callbacks to the listener after
 * updating the inherited state. isValid needs a stored ad that is under an hour old, and destroy
 * does nothing.
 */
package com.image.detect.model.ad.request;

import android.content.Context;
import android.os.SystemClock;

import com.image.detect.config.ConfigManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

/**
 * 快手小横幅广告请求
 */
public class KsBannerAdRequest extends AdRequest{

    /** 快手小横幅广告回调 **/
    private KsLoadManager.BannerAdListener onAdListener;
    /** 快手小横幅广告对象 **/
    private KsBannerAd ad;

    public KsBannerAdRequest(String slotId, String adType){
        super(slotId, adType);
    }

    /**
     * 请求广告
     */
    public void loadAd(Context context){
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A missing load manager is reported at once through the listener with code 11, and no
        // request is made.
        if(loadManager == null){
            isValid = false;
            if(onAdListener != null){
                onAdListener.onError(11, "广告平台未初始化");
            }
        }else{
            // slotId must parse as a decimal long, otherwise Long.parseLong throws
            // NumberFormatException before any request is sent.
            loadManager.loadBannerAd( //加载广告数据
                    new KsScene.Builder(Long.parseLong(slotId))
                            .width(ConfigManager.getScreenSize(context).getWidth()) // 宽度
                            .screenOrientation(1) // 竖屏
                            .build(),
                    new KsLoadManager.BannerAdListener() {

                        @Override
                        public void onError(int code, String msg) {
                            isValid = false;
                            if(onAdListener != null){
                                onAdListener.onError(code, msg);
                            }
                        }

                        @Override
                        public void onBannerAdLoad(KsBannerAd ad) {
                            loadedTime = SystemClock.elapsedRealtime();
                            // The ad is stored before forwarding, so the listener can already read
                            // it through getAd.
                            KsBannerAdRequest.this.ad = ad;
                            if(onAdListener != null){
                                onAdListener.onBannerAdLoad(ad);
                            }
                        }
                    });
        }
    }

    /**
     * 获取广告
     */
    public KsBannerAd getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        // Example: a banner loaded at elapsed 5,000 ms stays valid until elapsed 3,605,000 ms.
        return super.isValid()
                && ad != null
                && ((SystemClock.elapsedRealtime() - loadedTime) < 3600000L);// 最多可用1小时
    }

    /**
     * 设置广告监听
     */
    public void setOnAdListener(KsLoadManager.BannerAdListener onAdListener){
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }

    @Override
    public void destroy() {}
}
