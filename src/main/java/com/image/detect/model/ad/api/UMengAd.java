/*
 * Connects the bidding model to the UMeng union SDK. It parses error JSON into AdError and reports
 * auction wins and losses to a ClientBidding, with the price passed as a double. Both report
 * methods catch every Throwable, so a failed report never reaches the caller.
 */
package com.image.detect.model.ad.api;

import com.image.detect.json.JsonManager;
import com.image.detect.model.ad.bidding.AdBidding;
import com.image.detect.model.ad.bidding.BiddingLossType;
import com.umeng.union.api.UMUnionApi;

public class UMengAd {


    /**
     * Filled from the error JSON by getAdError.
     */
    public static class AdError {
        public int code;
        public String msg;
    }

    public static AdError getAdError(String errorInfo) {
        AdError adError = JsonManager.fromJson(errorInfo, AdError.class);
        // When parsing yields null, the caller still gets an object, with code 0 and a fixed
        // unknown-error message.
        if (adError == null) {
            adError = new AdError();
            adError.code = 0;
            adError.msg = "未知错误";
        }
        return adError;
    }

    public static String getAdVersion() {
        // A fixed string, not read from the SDK.
        return "3.7.1";
    }


    public static void sendWinBidding(UMUnionApi.ClientBidding clientBidding, AdBidding winBidding) {
        try {
            // A null winner reports a price of 0.
            double bidECPM = winBidding == null ? 0 : winBidding.getEcpm() * 1.0d;
            clientBidding.win(bidECPM);
        } catch (Throwable e) {

        }
    }

    public static void sendLossBidding(UMUnionApi.ClientBidding clientBidding, AdBidding lossBidding,
                                       BiddingLossType biddingLossType) {
        try {
            double bidECPM = lossBidding == null ? 0 : lossBidding.getEcpm();

            UMUnionApi.ClientBidding.LossReason lossReason;
            // LOW_PRICE and NO_PRICE map to LowPrice, TIME_OUT maps to Timeout, and anything else,
            // including null, maps to Other.
            if (biddingLossType == BiddingLossType.LOW_PRICE ||
                    biddingLossType == BiddingLossType.NO_PRICE) {
                lossReason = UMUnionApi.ClientBidding.LossReason.LowPrice;
            } else if (biddingLossType == BiddingLossType.TIME_OUT) {
                lossReason = UMUnionApi.ClientBidding.LossReason.Timeout;
            } else {
                lossReason = UMUnionApi.ClientBidding.LossReason.Other;
            }
            clientBidding.loss(bidECPM, lossReason);
        } catch (Throwable e) {

        }
    }
}
