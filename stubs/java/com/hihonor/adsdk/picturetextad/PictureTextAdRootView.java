// 替身：荣耀 com.hihonor.adsdk.picturetextad.PictureTextAdRootView（自渲染广告外层容器，注册点击与曝光）
package com.hihonor.adsdk.picturetextad;

import stub.ads.AdViews;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.hihonor.adsdk.base.HnStub;
import com.hihonor.adsdk.base.api.BaseExpressAd;

import java.util.ArrayList;
import java.util.List;

public class PictureTextAdRootView extends FrameLayout {
    private final List<View> clickViews = new ArrayList<>();

    public PictureTextAdRootView(Context context) {
        super(context);
    }

    public void registerViewForInteraction(List<View> views) {
        clickViews.clear();
        if (views != null) {
            clickViews.addAll(views);
        }
    }

    public void setAd(final BaseExpressAd ad) {
        View.OnClickListener click = ad.clickListener();
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        AdViews.onShown(this, new Runnable() {
            @Override
            public void run() {
                ad.notifyImpression();
            }
        });
    }
}
