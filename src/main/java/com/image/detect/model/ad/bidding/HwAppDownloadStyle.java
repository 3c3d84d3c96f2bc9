/*
 * Restyles Huawei's app-download ad button for this app: white text on a custom background in the
 * normal and installing states, and black text while processing.
 */
package com.image.detect.model.ad.bidding;

import android.content.Context;

import androidx.appcompat.content.res.AppCompatResources;

import com.huawei.openalliance.ad.views.AppDownloadButtonStyle;
import com.image.detect.R;

/**
 * 华为广告 -下载广告样式
 *
 */
public class HwAppDownloadStyle extends AppDownloadButtonStyle
{
    public HwAppDownloadStyle(Context context)
    {
        super(context);

        normalStyle.setTextColor(context.getColor(R.color.text_fixed_white));
        normalStyle.setBackground(AppCompatResources.getDrawable(context, R.drawable.app_down_normal));
        // Only the text colour is set for the processing state; no background is assigned to it
        // here.
        processingStyle.setTextColor(context.getColor(R.color.text_fixed_black));
        installingStyle.setTextColor(context.getColor(R.color.text_fixed_white));
        installingStyle.setBackground(AppCompatResources.getDrawable(context, R.drawable.app_down_installing));
    }
}
