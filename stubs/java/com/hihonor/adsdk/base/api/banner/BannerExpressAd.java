// 替身：荣耀 com.hihonor.adsdk.base.api.banner.BannerExpressAd（横幅，带关闭按钮）
package com.hihonor.adsdk.base.api.banner;

import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;

public class BannerExpressAd extends BaseExpressAd {
    public BannerExpressAd(AdSlot adSlot, Context context) {
        super(adSlot, context, 0);
    }
}
