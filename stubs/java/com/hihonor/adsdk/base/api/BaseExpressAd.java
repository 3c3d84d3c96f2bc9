// 荣耀各类广告对象的公用部分（替身，对应 SDK 广告基类：素材、过期时间、事件回调、竞价通知）
package com.hihonor.adsdk.base.api;

import stub.ads.AdViews;

import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnStub;
import com.hihonor.adsdk.base.api.bid.HnClientBidding;
import com.hihonor.adsdk.base.callback.AdListener;

import java.util.Collections;
import java.util.List;

public abstract class BaseExpressAd implements HnClientBidding {
    protected final AdSlot adSlot;
    protected final Context context;
    private final String title;
    private final long expirationTime;
    private final String requestId;
    protected AdListener adListener;
    private View expressView;
    protected boolean released;
    /** 竞价结果：胜出价，未通知为 0；竞败原因，未通知为 -1 */
    public long winPrice;
    public int lossReason = -1;

    /**
     * Title, price, images and the one-hour expiry are made up here from the slot id, while the
     * real SDK takes them from the ad served.
     */
    protected BaseExpressAd(AdSlot adSlot, Context context, int index) {
        this.adSlot = adSlot;
        this.context = context;
        String base = HnStub.title(adSlot.getSlotId());
        this.title = index == 0 ? base : base + "-" + index;
        this.expirationTime = System.currentTimeMillis() / 1000 + 3600;
        this.requestId = adSlot.getSlotId() + "-" + System.nanoTime();
    }

    public String getTitle() {
        return title;
    }

    public String getAppName() {
        return null;
    }

    public String getAppPackage() {
        return null;
    }

    public String getBrand() {
        return "荣耀推广";
    }

    public String getDeveloperName() {
        return null;
    }

    public String getLogo() {
        return HnStub.image(adSlot.getSlotId(), 512, 512);
    }

    public String getRequestId() {
        return requestId;
    }

    public long getEcpm() {
        return HnStub.ecpm(adSlot.getSlotId());
    }

    public List<String> getImages() {
        return Collections.singletonList(HnStub.image(adSlot.getSlotId(), 1280, 720));
    }

    /** 过期时间（秒） */
    public long getExpirationTime() {
        return expirationTime;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** 模板视图：点击与曝光回报给当时设置的 AdListener */
    public View getExpressAdView() {
        if (released || context == null) {
            return null;
        }
        if (expressView == null) {
            expressView = createView();
            AdViews.onShown(expressView, new Runnable() {
                @Override
                public void run() {
                    notifyImpression();
                }
            });
        }
        return expressView;
    }

    /** 默认带关闭按钮 */
    protected View createView() {
        return AdViews.view(context, title, clickListener(), "×", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }

    public void notifyImpression() {
        if (adListener != null) {
            adListener.onAdImpression();
        }
    }

    public View.OnClickListener clickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        };
    }

    public void release() {
        released = true;
        expressView = null;
    }

    @Override
    public void sendWinNotification(long winPrice, long secondPrice) {
        this.winPrice = winPrice;
    }

    @Override
    public void sendLossNotification(long price, int reason, String advSys, String pkgName) {
        this.lossReason = reason;
    }
}
