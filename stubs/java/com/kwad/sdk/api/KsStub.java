// 快手广告 SDK 替身的公用部分（SDK 中无对应类）：由请求推出的广告数据（视图等见 stub.ads.AdViews）
package com.kwad.sdk.api;

public final class KsStub {

    private KsStub() {
    }

    /** 价格（分），由广告位推出 */
    static int ecpm(long posId) {
        // Fixed per position and from 100 to 1999; position 2000 gives 200.
        return 100 + (int) Math.floorMod(posId, 1900L);
    }

    static String title(long posId) {
        return "快手广告 " + posId;
    }

    static String image(long posId, int width, int height) {
        return "http://127.0.0.1/ad/ks/" + posId + "_" + width + "x" + height + ".png";
    }
}
