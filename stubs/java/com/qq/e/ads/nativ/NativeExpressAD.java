// 替身：广点通 com.qq.e.ads.nativ.NativeExpressAD（模板广告加载器）
package com.qq.e.ads.nativ;

import stub.ads.AdViews;

import android.content.Context;

import com.qq.e.comm.GdtStub;
import com.qq.e.comm.pi.IBiddingLoss;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeExpressAD implements IBiddingLoss {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;
    public Map<String, Object> bidResult;

    /**
     * The ADSize is ignored. The views get no size from it.
     */
    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "参数错误，详细码：4001"));
                    return;
                }
                List<NativeExpressADView> list = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    list.add(new NativeExpressADView(context, posId, i, listener));
                }
                listener.onADLoaded(list);
            }
        });
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        // The stub only stores the map, while the real SDK reports the loss to the ad platform.
        bidResult = map;
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
