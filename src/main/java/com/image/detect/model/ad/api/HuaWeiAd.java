/*
 * Supplies bidding helpers for the Hw network. It maps error codes to a BiddingLossType or to
 * message text, and it builds the win and loss parameter maps, with the competitor's price,
 * network id and app details, for the caller to send.
 */
package com.image.detect.model.ad.api;

import com.image.detect.model.ad.bidding.AdBidding;
import com.image.detect.model.ad.bidding.BiddingLossType;

import java.util.HashMap;

public class HuaWeiAd {
    public static final String APPID = "YOUR_HUAWEI_APP_ID";
    public static final int TIME_OUT = 60 * 60 * 1000;

    public static BiddingLossType getBiddingLossReason(int errorCode) {
        // Only -2 is read as a timeout; every other code becomes NO_AD.
        if (errorCode == -2) {
            return BiddingLossType.TIME_OUT;//返回广告时返回时间超时
        } else {
            return BiddingLossType.NO_AD;//未返回广告
        }
    }

    public static HashMap<String, Object> getBiddingWinMap(AdBidding checkBidding) {
        // SECOND_PRICE is added only when there is a competitor, while the currency key is always
        // set to CNY.
        HashMap<String, Object> lossMap = new HashMap<>();
        if (checkBidding != null) {
            lossMap.put("SECOND_PRICE", checkBidding.getEcpm());//竞争者最高价
        }
        lossMap.put("AUCTION_CURRENCY", "CNY");
        return lossMap;
    }
    public static HashMap<String, Object> getBiddingLossMap(AdBidding checkBidding, BiddingLossType type) {
        HashMap<String, Object> lossMap = new HashMap<>();
        // Without a competitor, only the fallback AUCTION_CP_ID of 100 is set; the price, package
        // and name keys are left out.
        if (checkBidding == null) {
            lossMap.put("AUCTION_CP_ID", 100);//其他
        } else {
            lossMap.put("AUCTION_PRICE", checkBidding.getEcpm());
            String adn = checkBidding.getAdSlot().Adn;
            if (AdAdn.Gdt.name().equals(adn)) {
                lossMap.put("AUCTION_CP_ID", 1);//腾讯
            } else if (AdAdn.Ks.name().equals(adn)) {
                lossMap.put("AUCTION_CP_ID", 4);//快手
            } else {
                lossMap.put("AUCTION_CP_ID", 100);//其他
            }
            lossMap.put("AUCTION_APP_PKG", checkBidding.getAppPackage());
            lossMap.put("AUCTION_APP_NAME", checkBidding.getAppName());
        }
        lossMap.put("AUCTION_CURRENCY", "CNY");
        // LOW_PRICE and NO_PRICE share 102, TIME_OUT gets 4005, and every other type falls to 105.
        if (type == BiddingLossType.LOW_PRICE || type == BiddingLossType.NO_PRICE) {
            lossMap.put("AUCTION_LOSS", 102);//竞价失败
        } else if (type == BiddingLossType.TIME_OUT) {
            lossMap.put("AUCTION_LOSS", 4005);//保价时间过期
        } else {
            lossMap.put("AUCTION_LOSS", 105);//其他原因
        }
        return lossMap;
    }

    public static String getAdVersion() {
        // Returns a fixed string instead of asking an SDK, so AdVersion conditions on Hw slots
        // compare against this value.
        return "13.4.90.300";
    }
    public static String getErrorMsg(int code) {
        String errorMsg = null;
        // Codes outside the six listed return the fallback text, so the result is never null.
        switch (code) {
            case 494:
                errorMsg = "广告为空";
                break;
            case -2:
                errorMsg = "加载超时";
                break;
            case -3:
                errorMsg = "展示失败";
                break;
            case -4:
                errorMsg = "参数错误";
                break;
            case 497:
                errorMsg = "广告View为空";
                break;
            case 1001:
                errorMsg = "不支持该API版本";
                break;
            default:
                errorMsg = "未知错误";
                break;
        }
        return errorMsg;
    }
}
