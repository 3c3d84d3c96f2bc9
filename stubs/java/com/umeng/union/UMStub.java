// 友盟联盟广告 SDK 替身的公用部分（SDK 中无对应类）：由请求推出的广告数据（视图等见 stub.ads.AdViews）
package com.umeng.union;

public final class UMStub {

    private UMStub() {
    }

    /** 价格（分），由广告位推出 */
    static int ecpm(String posId) {
        return 100 + Math.floorMod(String.valueOf(posId).hashCode(), 1900);
    }

    /** 失败信息：JSON 文本 {"code":..,"msg":..} */
    static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }

    static String title(String posId) {
        return "友盟广告 " + posId;
    }

    static String image(String posId, int width, int height) {
        return "http://127.0.0.1/ad/umeng/" + posId + "_" + width + "x" + height + ".png";
    }
}
