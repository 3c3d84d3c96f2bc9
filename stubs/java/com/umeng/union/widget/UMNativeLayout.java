// 替身：友盟 com.umeng.union.widget.UMNativeLayout（自渲染广告外层容器）
package com.umeng.union.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class UMNativeLayout extends FrameLayout {
    public UMNativeLayout(Context context) {
        super(context);
    }
}
