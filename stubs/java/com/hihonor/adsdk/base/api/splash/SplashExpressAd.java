// 替身：荣耀 com.hihonor.adsdk.base.api.splash.SplashExpressAd（开屏：带“跳过”，5 秒后结束）
package com.hihonor.adsdk.base.api.splash;

import stub.ads.AdViews;

import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnStub;
import com.hihonor.adsdk.base.api.BaseExpressAd;

public class SplashExpressAd extends BaseExpressAd {
    private boolean ended;

    public SplashExpressAd(AdSlot adSlot, Context context) {
        super(adSlot, context, 0);
    }

    @Override
    protected View createView() {
        final Runnable countdownEnd = new Runnable() {
            @Override
            public void run() {
                skip(1);
            }
        };
        View view = AdViews.view(context, getTitle(), clickListener(), "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(0);
            }
        });
        AdViews.onShown(view, new Runnable() {
            @Override
            public void run() {
                AdViews.MAIN.postDelayed(countdownEnd, 5000);
            }
        });
        return view;
    }

    private void skip(int type) {
        if (!ended) {
            ended = true;
            if (adListener != null) {
                adListener.onAdSkip(type);
            }
        }
    }
}
