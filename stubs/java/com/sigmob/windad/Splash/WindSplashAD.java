// 替身：Sigmob com.sigmob.windad.Splash.WindSplashAD（开屏：带“跳过”，5 秒后关闭）
package com.sigmob.windad.Splash;

import stub.ads.AdViews;

import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.SigStub;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBiddingAd;

public class WindSplashAD extends WindBiddingAd {
    private final WindSplashADListener listener;
    private boolean loaded;
    private boolean closed;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        super(request);
        this.listener = listener;
    }

    /**
     * Nothing is fetched, unlike the real SDK: the load succeeds whenever a placement ID is set.
     */
    public void loadAd() {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!hasPlacement()) {
                    listener.onSplashAdLoadFail(new WindAdError(600002, "广告位为空"), placementId());
                    return;
                }
                loaded = true;
                listener.onSplashAdLoadSuccess(placementId());
            }
        });
    }

    public boolean isReady() {
        return loaded && !closed;
    }

    public void show(ViewGroup container) {
        if (!isReady() || container == null) {
            listener.onSplashAdShowError(new WindAdError(600100, "广告未就绪"), placementId());
            return;
        }
        View view = AdViews.view(container.getContext(), SigStub.title(placementId()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSplashAdClick(placementId());
            }
        }, "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!closed) {
                    listener.onSplashAdSkip(placementId());
                }
                close();
            }
        });
        AdViews.onShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdShow(placementId());
                AdViews.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                }, 5000);
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void close() {
        if (!closed) {
            closed = true;
            listener.onSplashAdClose(placementId());
        }
    }
}
