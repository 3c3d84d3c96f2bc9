// 荣耀广告 SDK 替身的公用部分（SDK 中无对应类）：由请求推出的广告数据（视图等见 stub.ads.AdViews）
package com.hihonor.adsdk.base;

public final class HnStub {

    private HnStub() {
    }

    /** 价格（分），由广告位推出 */
    public static int ecpm(String posId) {
        // The price lies between 100 and 1999 and is fixed for each slot id. A null id is hashed
        // as the text null.
        return 100 + Math.floorMod(String.valueOf(posId).hashCode(), 1900);
    }

    public static String title(String posId) {
        return "荣耀广告 " + posId;
    }

    public static String image(String posId, int width, int height) {
        return "http://127.0.0.1/ad/honor/" + posId + "_" + width + "x" + height + ".png";
    }
}
