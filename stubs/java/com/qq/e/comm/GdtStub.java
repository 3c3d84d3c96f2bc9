// 广点通 SDK 替身的公用部分（SDK 中无对应类）：由请求推出的广告数据（视图等见 stub.ads.AdViews）
package com.qq.e.comm;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class GdtStub {

    private GdtStub() {
    }

    /** 价格（分），由广告位推出 */
    public static int ecpm(String posId) {
        // Fixed per placement rather than from an ad server; floorMod keeps it in 100 to 1999.
        return 100 + Math.floorMod(String.valueOf(posId).hashCode(), 1900);
    }

    public static String title(String posId) {
        return "广点通广告 " + posId;
    }

    /** 附加信息：request_id 由广告位与时间构成 */
    public static Map<String, Object> extraInfo(String posId) {
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", posId + "-" + SystemClock.elapsedRealtime());
        return map;
    }

    public static String image(String posId, int width, int height) {
        return "http://127.0.0.1/ad/gdt/" + posId + "_" + width + "x" + height + ".png";
    }
}
