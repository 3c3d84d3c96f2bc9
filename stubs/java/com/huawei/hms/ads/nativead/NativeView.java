// 替身：华为 com.huawei.hms.ads.nativead.NativeView（原生广告外层视图，同 PPSNativeView）
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.openalliance.ad.views.PPSNativeView;

public class NativeView extends PPSNativeView {
    public NativeView(Context context) {
        super(context);
    }
}
