// 替身：广点通 com.qq.e.ads.nativ.widget.NativeAdContainer（自渲染广告外层容器）
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
