// 替身：华为 com.huawei.openalliance.ad.inter.PPSSplashAd（开屏：视图带“跳过”，5 秒后结束）
package com.huawei.openalliance.ad.inter;

import stub.ads.AdViews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.hms.ads.splash.listener.SplashListener;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;
import com.huawei.openalliance.ad.HwStub;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.views.PPSSplashView;

import java.util.Map;

public class PPSSplashAd {
    private final Context context;
    private AdSlotParam adSlotParam;
    private SplashListener splashListener;
    private boolean loaded;
    private boolean dismissed;
    private PPSSplashView splashView;
    /** 最近一次竞价通知的内容 */
    public Map<String, Object> bidResult;

    public PPSSplashAd(Context context) {
        this.context = context;
    }

    public void setAdSlotParam(AdSlotParam param) {
        adSlotParam = param;
    }

    public void setAudioFocusType(int type) {
    }

    public void setSplashListener(SplashListener listener) {
        splashListener = listener;
    }

    private String adId() {
        return adSlotParam == null || adSlotParam.getAdIds().isEmpty() ? null : adSlotParam.getAdIds().get(0);
    }

    /**
     * Any non-empty first id loads on the main thread without a request, so onAdFailed only comes
     * for a missing id; the real SDK fetches the ad from its server.
     */
    public void loadAd(final SplashLoadListener listener) {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (adId() == null || adId().isEmpty()) {
                    listener.onAdFailed(-4);
                    return;
                }
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public BiddingInfo getBiddingInfo() {
        if (!loaded || adSlotParam.getRequestOptions() == null || !adSlotParam.getRequestOptions().isBidding(adId())) {
            return null;
        }
        // The price is made from the id by HwStub.ecpm rather than taken from the server's bid.
        return new BiddingInfo(HwStub.ecpm(adId()) / 100f);
    }

    public PPSSplashView getSplashView() {
        if (!loaded) {
            return null;
        }
        if (splashView == null) {
            splashView = new PPSSplashView(context);
            final PPSSplashView view = splashView;
            view.addView(AdViews.view(context, HwStub.title(adId()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.notifyClick();
                }
            }, "跳过", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return splashView;
    }

    /** 视图上屏后开始展示与倒计时 */
    public void showAd(boolean isPreload) {
        final PPSSplashView view = getSplashView();
        if (view == null) {
            if (splashListener != null) {
                splashListener.onAdError(-3);
            }
            return;
        }
        AdViews.onShown(view, new Runnable() {
            @Override
            public void run() {
                if (splashListener != null) {
                    splashListener.onAdShowStart();
                }
                view.notifyShowed();
                AdViews.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 5000);
            }
        });
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            if (splashListener != null) {
                splashListener.onAdDismissed();
            }
        }
    }

    public void sendBiddingSuccess(Map<String, Object> info, ReportUrlListener listener) {
        bidResult = info;
        if (listener != null) {
            listener.reportSuccess();
        }
    }

    public void sendBiddingFailed(Map<String, Object> info, ReportUrlListener listener) {
        bidResult = info;
        if (listener != null) {
            listener.reportSuccess();
        }
    }
}
