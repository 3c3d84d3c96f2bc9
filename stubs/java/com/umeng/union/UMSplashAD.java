// 替身：友盟 com.umeng.union.UMSplashAD（开屏：带“跳过”，5 秒后结束）
package com.umeng.union;

import stub.ads.AdViews;

import android.view.View;
import android.view.ViewGroup;

import com.umeng.union.api.UMUnionApi;

public class UMSplashAD extends UMAd {
    private UMUnionApi.SplashAdListener listener;
    private boolean dismissed;

    UMSplashAD(String slotId) {
        super(slotId);
    }

    public void setAdEventListener(UMUnionApi.SplashAdListener listener) {
        this.listener = listener;
    }

    public void show(ViewGroup container) {
        View view = AdViews.view(container.getContext(), title(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v);
                }
            }
        }, "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AdViews.onShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExposed();
                }
                // Ends itself 5 s after exposure; the dismissed flag keeps onDismissed to one
                // call.
                AdViews.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 5000);
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            if (listener != null) {
                listener.onDismissed();
            }
        }
    }
}
