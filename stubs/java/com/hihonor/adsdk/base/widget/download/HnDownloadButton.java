// 替身：荣耀 com.hihonor.adsdk.base.widget.download.HnDownloadButton（下载按钮，点击即广告点击）
package com.hihonor.adsdk.base.widget.download;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hihonor.adsdk.base.api.BaseExpressAd;

public class HnDownloadButton extends TextView {
    public HnDownloadButton(Context context) {
        super(context);
    }

    public HnDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseAd(BaseExpressAd ad) {
        if (getText() == null || getText().length() == 0) {
            setText("下载");
        }
        // A click only reports an ad click here; nothing downloads.
        setOnClickListener(ad.clickListener());
    }
}
