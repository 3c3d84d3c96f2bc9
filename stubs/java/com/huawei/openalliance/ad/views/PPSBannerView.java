// 替身：华为 com.huawei.openalliance.ad.views.PPSBannerView（横幅视图，loadAd 后填入标题和关闭按钮）
package com.huawei.openalliance.ad.views;

import stub.ads.AdViews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.openalliance.ad.HwStub;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

public class PPSBannerView extends FrameLayout {
    private String adId;
    private RequestOptions requestOptions;
    private BannerAdListener adListener;
    private boolean loaded;

    public PPSBannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerSize(BannerSize size) {
    }

    public void setBannerRefresh(long seconds) {
    }

    public void setAdContainerSizeMatched(boolean matched) {
    }

    public void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }

    public void setAdListener(BannerAdListener listener) {
        adListener = listener;
    }

    /**
     * Any non-empty id loads on the main thread with no request, failing only on an empty id; the
     * real view fetches from the ad server.
     */
    public void loadAd() {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.isEmpty()) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(-4);
                    }
                    return;
                }
                removeAllViews();
                addView(AdViews.view(getContext(), HwStub.title(adId), null, "×", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                }), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public BiddingInfo getBiddingInfo() {
        if (!loaded || requestOptions == null || !requestOptions.isBidding(adId)) {
            return null;
        }
        // The price comes from the id via HwStub.ecpm, not from a server bid.
        return new BiddingInfo(HwStub.ecpm(adId) / 100f);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
        loaded = false;
    }
}
