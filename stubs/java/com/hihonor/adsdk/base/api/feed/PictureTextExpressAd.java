// 替身：荣耀 com.hihonor.adsdk.base.api.feed.PictureTextExpressAd（图文信息流，单图落地页广告）
package com.hihonor.adsdk.base.api.feed;

import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.AdVideo;
import com.hihonor.adsdk.base.api.BaseExpressAd;
import com.hihonor.adsdk.base.api.CustomVideo;

public class PictureTextExpressAd extends BaseExpressAd {
    public PictureTextExpressAd(AdSlot adSlot, Context context, int index) {
        super(adSlot, context, index);
    }

    /**
     * Every ad here is the same landscape image with a landing page and no video, while the real
     * SDK fills these fields from the served ad.
     */
    public String getButtonText() {
        return "查看详情";
    }

    public String getCoverUrl() {
        return getImages().get(0);
    }

    public String getAppVersion() {
        return null;
    }

    public String getIntroUrl() {
        return null;
    }

    public String getPermissionsUrl() {
        return null;
    }

    public String getPrivacyAgreementUrl() {
        return null;
    }

    public int getImgWidth() {
        return 1280;
    }

    public int getImgHeight() {
        return 720;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /** 4 为横版大图 */
    public int getSubType() {
        return 4;
    }

    /** 0 为应用下载，1 为落地页 */
    public int getPromotionPurpose() {
        return 1;
    }

    public boolean hasVideo() {
        return false;
    }

    public AdVideo getAdVideo() {
        return null;
    }

    public CustomVideo getCustomVideo() {
        return null;
    }
}
