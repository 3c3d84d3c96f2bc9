// 替身：支付宝 com.alipay.sdk.app.PayTask（真 SDK 会连支付宝的服务器；这里只答“用户取消”，从不支付）
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * 订单串为空答 4000（订单错误），否则答 6001（用户取消）
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Returns at once with no network call, while the real payV2 blocks until the Alipay
        // payment ends.
        Map<String, String> result = new HashMap<>();
        boolean empty = orderInfo == null || orderInfo.trim().isEmpty();
        result.put("resultStatus", empty ? "4000" : "6001");
        result.put("memo", empty ? "订单信息错误" : "用户取消支付");
        result.put("result", "");
        return result;
    }
}
