/*
 * Adapts the bidding model to the Sigmob SDK. It turns Sigmob error codes into BiddingLossType and
 * builds the key-value maps reported for won and lost auctions. Prices come from the AdBidding
 * ecpm, and the currency is always "CNY". The class also holds the app credentials, a one-hour
 * timeout in milliseconds, and the SDK version lookup.
 */
package com.image.detect.model.ad.api;

import com.image.detect.model.ad.bidding.AdBidding;
import com.image.detect.model.ad.bidding.BiddingLossType;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAds;

import java.util.HashMap;
import java.util.Map;

public class SigmobAd {
    public static final String APPID = "YOUR_SIGMOB_APP_ID";
    public static final String APPKEY = "YOUR_SIGMOB_APP_KEY";

    public static final int TIME_OUT = 3600 * 1000;

    //将Sigmob错误码转换为竞价失败类型
    public static BiddingLossType getBiddingLossReason(int windAdErrorCode) {
        // Only 600010 and 600009 are singled out; every other code becomes NO_AD.
        if (windAdErrorCode == 600010) {
            return BiddingLossType.TIME_OUT;
        } else if (windAdErrorCode == 600009) {
            return BiddingLossType.AD_DATA_ERROR;
        } else {
            return BiddingLossType.NO_AD;
        }
    }

    public static Map<String, Object> getBiddingWinMap(AdBidding adBidding, AdBidding highestLossBidding) {
        // adBidding must be non-null. HIGHEST_LOSS_PRICE is added only when a losing bid is passed
        // in.
        Map<String, Object> map = new HashMap<>();
        map.put("AUCTION_PRICE", adBidding.getEcpm());
        if (highestLossBidding != null) {
            map.put("HIGHEST_LOSS_PRICE", highestLossBidding.getEcpm());
        }
        map.put("CURRENCY", "CNY");
        return map;
    }

    //竞价失败回传数据：竞得价格、币种、竞得方adn ID及失败原因
    public static Map<String, Object> getBiddingLossMap(AdBidding adBidding, BiddingLossType biddingLossType) {
        Map<String, Object> map = new HashMap<>();
        // With no bid, the price is 0 and ADN_ID is "10001", the same id used below for networks
        // that are not listed.
        if (adBidding == null) {
            map.put("AUCTION_PRICE", 0);
            map.put("CURRENCY", "CNY");
            map.put("ADN_ID", "10001");
        } else {
            map.put("AUCTION_PRICE", adBidding.getEcpm());
            map.put("CURRENCY", "CNY");
            // Matches the slot's Adn against enum names. Example: a winner whose Adn is "Gdt" gets
            // ADN_ID "3".
            if (AdAdn.Sigmob.name().equals(adBidding.getAdSlot().Adn)) {
                map.put("ADN_ID", "1");
            } else if (AdAdn.Gdt.name().equals(adBidding.getAdSlot().Adn)) {
                map.put("ADN_ID", "3");
            } else if (AdAdn.Ks.name().equals(adBidding.getAdSlot().Adn)) {
                map.put("ADN_ID", "4");
            } else {
                map.put("ADN_ID", "10001");
            }
        }
        // Loss types collapse to three reasons: LOW_PRICE and NO_PRICE become low price, TIME_OUT
        // becomes timeout, and anything else, including null, becomes return error.
        if (biddingLossType == BiddingLossType.LOW_PRICE ||
                biddingLossType == BiddingLossType.NO_PRICE) {
            map.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
        } else if (biddingLossType == BiddingLossType.TIME_OUT) {
            map.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode());
        } else {
            map.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR.getCode());
        }
        return map;
    }

    public static String getAdVersion() {
        return WindAds.getVersion();
    }
}
