// 替身：华为 com.huawei.openalliance.ad.views.AppDownloadButtonStyle（下载按钮各状态的文字颜色与背景）
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class AppDownloadButtonStyle {
    protected Style normalStyle = new Style();
    protected Style processingStyle = new Style();
    protected Style installingStyle = new Style();

    public AppDownloadButtonStyle(Context context) {
    }

    public Style getNormalStyle() {
        return normalStyle;
    }

    public static class Style {
        private int textColor = Color.WHITE;
        private Drawable background;

        public void setTextColor(int color) {
            textColor = color;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setBackground(Drawable drawable) {
            background = drawable;
        }

        public Drawable getBackground() {
            return background;
        }
    }
}
