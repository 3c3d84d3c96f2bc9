// 替身：广点通 com.qq.e.ads.nativ.NativeUnifiedAD（自渲染广告加载器）
package com.qq.e.ads.nativ;

import stub.ads.AdViews;

import android.content.Context;

import com.qq.e.comm.GdtStub;
import com.qq.e.comm.pi.IBiddingLoss;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeUnifiedAD implements IBiddingLoss {
    private final String posId;
    private final NativeADUnifiedListener listener;
    public Map<String, Object> bidResult;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Nothing is fetched here: count ads, at least one, are built locally, and only a null or
     * empty position fails.
     */
    public void loadData(final int count) {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "参数错误，详细码：4001"));
                    return;
                }
                List<NativeUnifiedADData> list = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    list.add(new NativeUnifiedADData(posId, i));
                }
                listener.onADLoaded(list);
            }
        });
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        bidResult = map;
    }
}
