// 替身：华为 com.huawei.openalliance.ad.views.PPSSplashView（开屏视图）
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.listeners.AdActionListener;

public class PPSSplashView extends FrameLayout {
    private AdActionListener adActionListener;

    public PPSSplashView(Context context) {
        super(context);
    }

    public void setAdActionListener(AdActionListener listener) {
        adActionListener = listener;
    }

    public void notifyShowed() {
        if (adActionListener != null) {
            adActionListener.onAdShowed();
        }
    }

    public void notifyClick() {
        if (adActionListener != null) {
            adActionListener.onAdClick();
        }
    }

    /**
     * Empty here, as is resumeView; the SDK pauses and resumes the splash ad.
     */
    public void pauseView() {
    }

    public void resumeView() {
    }

    public void destroyView() {
        removeAllViews();
    }
}
