// 替身：广点通 com.qq.e.ads.nativ.NativeExpressADView（模板广告视图，render 后填入内容）
package com.qq.e.ads.nativ;

import stub.ads.AdViews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.GdtStub;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;

import java.util.Map;

public class NativeExpressADView extends FrameLayout implements IBidding {
    private final String posId;
    private final String title;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final Map<String, Object> extraInfo;
    private boolean destroyed;
    public Map<String, Object> bidResult;

    NativeExpressADView(Context context, String posId, int index, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.title = index == 0 ? GdtStub.title(posId) : GdtStub.title(posId) + "-" + index;
        this.listener = listener;
        this.extraInfo = GdtStub.extraInfo(posId);
    }

    public boolean isValid() {
        return !destroyed;
    }

    /**
     * Unlike the real SDK, no template is fetched: a local view with the title and a close mark is
     * built on the main thread, and render only fails after destroy.
     */
    public void render() {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    listener.onRenderFail(NativeExpressADView.this);
                    return;
                }
                removeAllViews();
                View view = AdViews.view(getContext(), title, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked(NativeExpressADView.this);
                    }
                }, "×", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClosed(NativeExpressADView.this);
                    }
                });
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                AdViews.onShown(NativeExpressADView.this, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure(NativeExpressADView.this);
                    }
                });
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getDesc() {
                return title + " 的推广内容";
            }

            @Override
            public int getAdPatternType() {
                return 1;
            }
        };
    }

    /**
     * Fixed per placement here, not a price from the ad server.
     */
    public int getECPM() {
        return GdtStub.ecpm(posId);
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        bidResult = map;
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        bidResult = map;
    }
}
