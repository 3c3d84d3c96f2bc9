/*
 * Adapts the HnAds SDK to the bidding code. It looks up the version for AdVersion conditions,
 * turns string error codes into an ErrorInfo, and sends win and loss notices that swallow any
 * Throwable.
 */
package com.image.detect.model.ad.api;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.bid.HnClientBidding;
import com.image.detect.model.ad.bidding.AdBidding;
import com.image.detect.model.ad.bidding.BiddingLossType;
import com.image.detect.model.ad.bidding.ErrorInfo;
import com.image.detect.validation.Validation;

public class HonorAd {
    public static final String APPID = "YOUR_HONOR_APP_ID";
    public static final String APPKEY = "YOUR_HONOR_APP_KEY";

    public static String getAdVersion() {
        return HnAds.get().getAdManager().getSDKVersion();
    }

    public static ErrorInfo getErrorInfo(String code, String msg) {
        ErrorInfo errorInfo = new ErrorInfo();
        // A blank or non-numeric code becomes 0, so callers still get an ErrorInfo; the message is
        // kept as given.
        if (Validation.isBlank(code) || !Validation.isNumberSign(code)) {
            errorInfo.code = 0;
        } else {
            errorInfo.code = Integer.parseInt(code);
        }
        errorInfo.msg = msg;
        return errorInfo;
    }

    public static void sendWinBidding(HnClientBidding hnClientBidding, int winPrice, AdBidding checkBidding) {
        try {
            // With no competitor, the second price is sent as 0.
            hnClientBidding.sendWinNotification(winPrice, checkBidding == null ? 0 : checkBidding.getEcpm());
        } catch (Throwable e) {
        }
    }

    public static void sendLossBidding(HnClientBidding hnClientBidding, AdBidding checkBidding, BiddingLossType type) {
        try {
            // These defaults describe an unknown competitor: price 0, system "others" and no
            // package name.
            long price = 0;
            String adv_sys = "others";
            String pkgName = null;
            if (checkBidding != null) {
                price = checkBidding.getEcpm();
                pkgName = checkBidding.getAppPackage();
                // Only Gdt, Hw and Ks get their own labels; Sigmob, Um and Honor competitors are
                // reported as "others".
                if (AdAdn.Gdt.name().equals(checkBidding.getAdSlot().Adn)) {
                    adv_sys = "ylh";
                } else if (AdAdn.Hw.name().equals(checkBidding.getAdSlot().Adn)) {
                    adv_sys = "hw";
                } else if (AdAdn.Ks.name().equals(checkBidding.getAdSlot().Adn)) {
                    adv_sys = "ks";
                }
            }

            int lossReason = 10001;//其他原因
            // TIME_OUT and NO_AD have no separate mapping and are reported as 10001.
            if (type == BiddingLossType.LOW_PRICE || type == BiddingLossType.NO_PRICE) {
                lossReason = 1;//竞价失败
            } else if (type == BiddingLossType.AD_DATA_ERROR) {
                lossReason = 3;//广告渲染失败
            }
            hnClientBidding.sendLossNotification(price, lossReason, adv_sys, pkgName);
        } catch (Throwable e) {
        }
    }
}
