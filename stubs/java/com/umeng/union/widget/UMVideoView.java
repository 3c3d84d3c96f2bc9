// 替身：友盟 com.umeng.union.widget.UMVideoView（视频容器）
package com.umeng.union.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class UMVideoView extends FrameLayout {
    public UMVideoView(Context context) {
        super(context);
    }
}
