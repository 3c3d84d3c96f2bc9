// 替身：华为 com.huawei.openalliance.ad.views.AppDownloadButton（下载按钮，注册后点击即广告点击）
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppDownloadButton extends TextView {
    private AppDownloadButtonStyle style;

    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        this.style = style;
    }

    /**
     * No effect in this stub, as with setShowPermissionDialog.
     */
    public void setAllowedNonWifiNetwork(boolean allowed) {
    }

    public void setShowPermissionDialog(boolean show) {
    }

    /** 未下载状态：用 normalStyle 显示“下载” */
    public void refreshStatus() {
        // Ignores any download progress, unlike the SDK.
        setText("下载");
        if (style != null) {
            setTextColor(style.getNormalStyle().getTextColor());
            if (style.getNormalStyle().getBackground() != null) {
                setBackground(style.getNormalStyle().getBackground());
            }
        }
    }
}
