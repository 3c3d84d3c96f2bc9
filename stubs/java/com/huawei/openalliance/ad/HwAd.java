// 华为原生/激励广告素材的替身实现（SDK 中为 INativeAd、IRewardAd 的内部实现）；激励不发奖励，除非测试设置 rewardForTest
package com.huawei.openalliance.ad;

import stub.ads.AdViews;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.openalliance.ad.beans.metadata.PromoteInfo;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.VideoInfo;
import com.huawei.openalliance.ad.inter.listeners.INonwifiActionListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HwAd implements INativeAd, IRewardAd {
    /** 只有测试自己设为 true 时，看完激励视频才发奖励 */
    public static boolean rewardForTest = false;
    private final String adId;
    private final String title;
    private final int creativeType;
    private final BiddingInfo biddingInfo;
    private final String uniqueId;
    private final long expireTime;
    private boolean shown;
    /** 最近一次竞价通知的内容 */
    public Map<String, Object> bidResult;

    /** 价格只在竞价请求时给出；template 为模板广告 */
    public HwAd(String adId, int index, RequestOptions options, boolean template) {
        this.adId = adId;
        this.title = index == 0 ? HwStub.title(adId) : HwStub.title(adId) + "-" + index;
        this.creativeType = template ? 99 : 2;
        this.biddingInfo = options != null && options.isBidding(adId) ? new BiddingInfo(HwStub.ecpm(adId) / 100f) : null;
        this.uniqueId = adId + "-" + System.nanoTime();
        this.expireTime = SystemClock.elapsedRealtime() + 3600000L;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return title + " 的推广内容";
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public int getCreativeType() {
        return creativeType;
    }

    @Override
    public boolean isVideoAd() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isExpired() {
        return SystemClock.elapsedRealtime() >= expireTime;
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public ImageInfo getIcon() {
        return new ImageInfo(HwStub.image(adId, 512, 512), 512, 512);
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return Collections.singletonList(new ImageInfo(HwStub.image(adId, 1280, 720), 1280, 720));
    }

    @Override
    public VideoInfo getVideoInfo() {
        return null;
    }

    @Override
    public AppInfo getAppInfo() {
        return null;
    }

    @Override
    public PromoteInfo getPromoteInfo() {
        return new PromoteInfo("查看详情");
    }

    @Override
    public BiddingInfo getBiddingInfo() {
        return biddingInfo;
    }

    /**
     * These three setters ignore their arguments here, while HMS Ads Kit applies them to video
     * playback and mobile-data prompts.
     */
    @Override
    public void setVideoConfiguration(VideoConfiguration configuration) {
    }

    @Override
    public void setMobileDataAlertSwitch(boolean alert) {
    }

    @Override
    public void setNonwifiActionListener(INonwifiActionListener listener) {
    }

    @Override
    public void show(Activity activity, final IRewardAdStatusListener listener) {
        final View[] page = new View[1];
        page[0] = AdViews.view(activity, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdViews.remove(page[0]);
                listener.onAdClosed();
            }
        });
        if (shown || isExpired() || !AdViews.overlay(activity, page[0])) {
            listener.onAdError(-3, 0);
            return;
        }
        shown = true;
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown();
                if (rewardForTest) {
                    listener.onAdCompleted();
                    listener.onRewarded();
                }
            }
        });
    }

    @Override
    public void sendBiddingSuccess(Map<String, Object> info, ReportUrlListener listener) {
        report(info, listener);
    }

    @Override
    public void sendBiddingFailed(Map<String, Object> info, ReportUrlListener listener) {
        report(info, listener);
    }

    /**
     * Bidding results are only kept in bidResult and acknowledged with reportSuccess; nothing is
     * sent, unlike HMS Ads Kit, which reports them to its server.
     */
    private void report(Map<String, Object> info, final ReportUrlListener listener) {
        bidResult = info;
        if (listener != null) {
            AdViews.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.reportSuccess();
                }
            });
        }
    }
}
