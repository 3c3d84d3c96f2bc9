// Sigmob 广告 SDK 替身的公用部分（SDK 中无对应类）：由请求推出的广告数据（视图等见 stub.ads.AdViews）
package com.sigmob.windad;

public final class SigStub {

    private SigStub() {
    }

    /** 价格（分，字符串），由广告位推出 */
    public static String ecpm(String posId) {
        return String.valueOf(100 + Math.floorMod(String.valueOf(posId).hashCode(), 1900));
    }

    public static String title(String posId) {
        return "Sigmob广告 " + posId;
    }

    public static String image(String posId, int width, int height) {
        return "http://127.0.0.1/ad/sigmob/" + posId + "_" + width + "x" + height + ".png";
    }
}
