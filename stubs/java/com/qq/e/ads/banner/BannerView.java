// 替身：广点通旧版 com.qq.e.ads.banner.BannerView（旧横幅视图）
package com.qq.e.ads.banner;

import stub.ads.AdViews;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.BannerRollAnimation;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.GdtStub;
import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private final String posId;
    private AbstractBannerADListener listener;

    /**
     * The size and app id are ignored. setRefresh, setDownConfirmPilicy and setRollAnimation do
     * nothing here.
     */
    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
    }

    public void setRefresh(int seconds) {
    }

    public void setDownConfirmPilicy(DownAPPConfirmPolicy policy) {
    }

    public void setRollAnimation(BannerRollAnimation animation) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    if (listener != null) {
                        listener.onNoAD(new AdError(4001, "参数错误，详细码：4001"));
                    }
                    return;
                }
                removeAllViews();
                addView(AdViews.view(getContext(), GdtStub.title(posId), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                }, null, null), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (listener != null) {
                    listener.onADReceiv();
                }
            }
        });
    }
}
