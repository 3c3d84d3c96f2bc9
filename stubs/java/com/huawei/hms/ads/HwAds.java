// 替身：华为 com.huawei.hms.ads.HwAds（初始化，总是成功）
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    /**
     * Does nothing here; HMS Ads Kit initializes its SDK in this call.
     */
    public static void init(Context context) {
    }
}
