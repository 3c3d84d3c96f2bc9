// 替身：华为 com.huawei.openalliance.ad.views.PPSNativeView（原生广告外层视图：注册点击与曝光，模板广告自绘）
package com.huawei.openalliance.ad.views;

import stub.ads.AdViews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdCloseBtnClickListener;
import com.huawei.hms.ads.AdFeedbackListener;
import com.huawei.openalliance.ad.HwStub;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;

public class PPSNativeView extends FrameLayout {
    private INativeAd nativeAd;
    private OnNativeAdClickListener clickListener;
    private OnNativeAdStatusChangedListener statusListener;
    private AdCloseBtnClickListener closeListener;

    public PPSNativeView(Context context) {
        super(context);
    }

    public void setOnNativeAdClickListener(OnNativeAdClickListener listener) {
        clickListener = listener;
    }

    public void setOnNativeAdStatusChangedListener(OnNativeAdStatusChangedListener listener) {
        statusListener = listener;
    }

    public void setAdCloseBtnClickListener(AdCloseBtnClickListener listener) {
        closeListener = listener;
    }

    /**
     * The listener is dropped in this stub, so like and dislike callbacks never fire; the SDK
     * delivers feedback through it.
     */
    public void setAdFeedbackListener(AdFeedbackListener listener) {
    }

    /**
     * Does nothing in this stub, whereas the SDK uses it to place the ad choice icon.
     */
    public void setChoiceViewPosition(int position) {
    }

    public void setIsCustomDislikeThisAdEnabled(boolean enabled) {
    }

    /** 模板广告：由本视图画出标题与关闭按钮 */
    public void register(INativeAd ad) {
        removeAllViews();
        addView(AdViews.view(getContext(), ad.getTitle(), click(), "×", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onCloseBtnClick();
                }
            }
        }), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bind(ad);
    }

    public void register(INativeAd ad, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(click());
        }
        bind(ad);
    }

    public void register(INativeAd ad, List<View> clickViews, NativeVideoView videoView) {
        videoView.setNativeAd(ad);
        register(ad, clickViews);
    }

    /** 只有已注册广告时下载按钮才能注册 */
    public boolean register(AppDownloadButton button) {
        if (nativeAd == null) {
            return false;
        }
        button.setOnClickListener(click());
        return true;
    }

    private void bind(INativeAd ad) {
        nativeAd = ad;
        AdViews.onShown(this, new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onStatusChanged();
                }
            }
        });
    }

    private OnClickListener click() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        };
    }

    public interface OnNativeAdClickListener {
        void onClick(View view);
    }

    public interface OnNativeAdStatusChangedListener {
        void onStatusChanged();
    }
}
