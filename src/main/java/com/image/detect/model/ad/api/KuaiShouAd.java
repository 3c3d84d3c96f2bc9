/*
 * Converts between the app's bidding model and Kuaishou SDK types: it maps Kuaishou material type
 * codes to BiddingMaterialType, maps BiddingLossType to integer loss codes, and builds
 * AdExposureFailedReason objects for loss, show and click reports. The three builders set their
 * own fields, then call addHighestBiddingInfo, which copies the bid's non-blank request id, title,
 * corporation and material url and encodes its material type as a number from 1 to 7. The class
 * also holds a one-hour timeout in milliseconds and reports the SDK version.
 */
package com.image.detect.model.ad.api;

import com.image.detect.model.ad.bidding.AdBidding;
import com.image.detect.model.ad.bidding.BiddingLossType;
import com.image.detect.model.ad.bidding.BiddingMaterialType;
import com.image.detect.validation.Validation;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KuaiShouAd {
    //一小时
    public static final int TIME_OUT = 60 * 60 * 1000;

    //快手广告的appId
    public static final String APPID = "YOUR_KS_APP_ID";

    //将快手素材类型转换为竞价素材类型
    public static BiddingMaterialType getAdMaterialType(boolean isVertical, int KsMaterialType) {
        // Codes 1 and 8 both map to video, and 3 and 5 both map to three-image. Only the video and
        // single-image cases depend on isVertical. Example: (true, 2) gives VerticalImage, and an
        // unlisted code such as 4 gives Other.
        switch (KsMaterialType) {
            case 1:
                return isVertical ? BiddingMaterialType.VerticalVideo : BiddingMaterialType.HorizontalVideo;
            case 2:
                return isVertical ? BiddingMaterialType.VerticalImage : BiddingMaterialType.HorizontalImage;
            case 3:
                return BiddingMaterialType.ThreeImage;
            case 5:
                return BiddingMaterialType.ThreeImage;
            case 8:
                return isVertical ? BiddingMaterialType.VerticalVideo : BiddingMaterialType.HorizontalVideo;
            default:
                return BiddingMaterialType.Other;
        }
    }

    public static int getBiddingLossCode(BiddingLossType biddingLossType) {
        // Starts at 0, which is returned for any type not matched below, including null. LOW_PRICE
        // and NO_PRICE share code 2.
        int lossReason = 0;
        if (biddingLossType == BiddingLossType.LOW_PRICE ||
                biddingLossType == BiddingLossType.NO_PRICE) {
            lossReason = 2;
        } else if (biddingLossType == BiddingLossType.TIME_OUT) {
            lossReason = 5;
        } else if (biddingLossType == BiddingLossType.AD_DATA_ERROR) {
            lossReason = 3;
        }
        return lossReason;
    }

    /**
     * Always returns a non-null object. With a null adBidding the object is returned as
     * constructed, with nothing filled in.
     */
    public static AdExposureFailedReason getBiddingLossReason(AdBidding adBidding, BiddingLossType biddingLossType) {
        AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
        if (adBidding != null) {
            adExposureFailedReason.winEcpm = adBidding.getEcpm();
            // getAdSlot() must be non-null here, or this line throws.
            String adn = adBidding.getAdSlot().Adn;
            // A Kuaishou winner gets adnType 1 with name "other". Any other network gets adnType
            // 2, with "guangdiantong" only for Gdt. A null Adn fails both equals checks and ends
            // as adnType 2 with "other".
            if (AdAdn.Ks.name().equals(adn)) {
                adExposureFailedReason.adnType = 1;
                adExposureFailedReason.adnName = "other";
            } else {
                adExposureFailedReason.adnType = 2;
                if (AdAdn.Gdt.name().equals(adn)) {
                    adExposureFailedReason.adnName = "guangdiantong";
                } else {
                    adExposureFailedReason.adnName = "other";
                }
            }
            addHighestBiddingInfo(adExposureFailedReason, adBidding);
        }
        return adExposureFailedReason;
    }

    public static AdExposureFailedReason getBiddingShowReason(AdBidding adBidding, BiddingLossType biddingLossType) {
        // Unlike the loss builder, this returns null when adBidding is null.
        AdExposureFailedReason adExposureFailedReason = null;
        if (adBidding != null) {
            adExposureFailedReason = new AdExposureFailedReason();
            adExposureFailedReason.isShow = 1;
            addHighestBiddingInfo(adExposureFailedReason, adBidding);
        }
        return adExposureFailedReason;
    }

    public static AdExposureFailedReason getBiddingClickReason(AdBidding adBidding, BiddingLossType biddingLossType) {
        // Follows the same null rule as the show builder; only the flag differs, isClick instead
        // of isShow.
        AdExposureFailedReason adExposureFailedReason = null;
        if (adBidding != null) {
            adExposureFailedReason = new AdExposureFailedReason();
            adExposureFailedReason.isClick = 1;
            addHighestBiddingInfo(adExposureFailedReason, adBidding);
        }
        return adExposureFailedReason;
    }

    /**
     * adBidding must be non-null; the three builders only call this after their own null check.
     * Blank values are skipped, so those fields keep whatever the object already held.
     */
    public static void addHighestBiddingInfo(AdExposureFailedReason adExposureFailedReason, AdBidding adBidding) {
        if (!Validation.isBlank(adBidding.getAdRequestId())) {
            adExposureFailedReason.adRequestId = adBidding.getAdRequestId();
        }
        if (!Validation.isBlank(adBidding.getAdTitle())) {
            adExposureFailedReason.adTitle = adBidding.getAdTitle();
        }
        if (!Validation.isBlank(adBidding.getAdCorporation())) {
            adExposureFailedReason.adUserName = adBidding.getAdCorporation();
        }
        if (!Validation.isBlank(adBidding.getAdMaterialUrl())) {
            adExposureFailedReason.adnMaterialUrl = adBidding.getAdMaterialUrl();
        }

        // A null material type throws NullPointerException when the enum switch runs. Example:
        // VerticalVideo becomes 4, Banner becomes 6, and Other or any value not listed becomes 7.
        switch (adBidding.getAdMaterialType()) {
            case HorizontalImage:
                adExposureFailedReason.adnMaterialType = 1;
                break;
            case VerticalImage:
                adExposureFailedReason.adnMaterialType = 2;
                break;
            case HorizontalVideo:
                adExposureFailedReason.adnMaterialType = 3;
                break;
            case VerticalVideo:
                adExposureFailedReason.adnMaterialType = 4;
                break;
            case ThreeImage:
                adExposureFailedReason.adnMaterialType = 5;
                break;
            case Banner:
                adExposureFailedReason.adnMaterialType = 6;
                break;
            case Other:
            default:
                adExposureFailedReason.adnMaterialType = 7;
        }
    }

    public static String getAdVersion() {
        // Asks the Kuaishou SDK at runtime, so the result follows the bundled SDK.
        return KsAdSDK.getSDKVersion();
    }
}
