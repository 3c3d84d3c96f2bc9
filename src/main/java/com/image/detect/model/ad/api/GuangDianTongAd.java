/*
 * Connects the Gdt network SDK to the bidding code. It passes user data to the SDK, reports the
 * SDK version for AdVersion conditions, turns an AdError into an ErrorInfo, maps error codes to a
 * BiddingLossType, and sends win and loss notices carrying the competing bid's price. The notice
 * methods catch every Throwable, so a failed report never reaches the caller.
 */
package com.image.detect.model.ad.api;

import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.OperatorType;
import com.image.detect.model.ad.bidding.AdBidding;
import com.image.detect.model.ad.bidding.BiddingLossType;
import com.image.detect.model.ad.bidding.ErrorInfo;
import com.image.detect.validation.Validation;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuangDianTongAd {
    public static final String APPID = "YOUR_GDT_APP_ID";

    public static void initUserData() {
        Operator operator = OperatorInfo.getInstance().getOperator();
        // Sets extra user data only for an operator whose UserType is WeiXin and whose Account is
        // not blank; otherwise the SDK gets nothing.
        if (operator != null && OperatorType.WeiXin.name().equals(operator.UserType) && !Validation.isBlank(operator.Account)) {
            //广点通个性化需要
            Map<String, String> data = new HashMap<>();
            data.put("wxopenid", operator.Account);
            GlobalSetting.setExtraUserData(data);
        }
    }

    public static String getAdVersion() {
        return SDKStatus.getSDKVersion();
    }

    /**
     * Captures the digits that follow the detail-code label in an error message.
     */
    private static final Pattern pattern = Pattern.compile("详细码：([0-9]+)");
    /**
     * 从广点通错误信息中查找详细码
     */
    public static String getErrorDetailCode(AdError adError) {
        if (Validation.isBlank(adError.getErrorMsg())) {
            return null;
        }
        Matcher matcher = pattern.matcher(adError.getErrorMsg());
        // find returns the first match anywhere in the message, so any text around the code is
        // ignored.
        if (matcher.find()) {
            //group(0) = 详细码：xxxx
            //group(1) = xxxx
            return matcher.group(1);
        }
        return null;
    }
    /**
     * A null error gives code 0 with a fixed message. Otherwise a numeric detail code from the
     * message takes priority over getErrorCode; for example, a message whose label is followed by
     * 4011 yields 4011.
     */
    public static ErrorInfo getErrorInfo(AdError adError) {
        ErrorInfo errorInfo = new ErrorInfo();
        if (adError == null) {
            errorInfo.code = 0;
            errorInfo.msg = "未知错误";
        } else {
            String errorCode = getErrorDetailCode(adError);
            if (errorCode != null && Validation.isNumberSign(errorCode)) {
                errorInfo.code = Integer.parseInt(errorCode);
            } else {
                errorInfo.code = adError.getErrorCode();
            }
            errorInfo.msg = adError.getErrorMsg();
        }
        return errorInfo;
    }

    public static BiddingLossType getBiddingLossReason(int errorCode) {
        // Codes other than 3002 and 5002 are reported as NO_AD.
        if (errorCode == 3002) {
            return BiddingLossType.TIME_OUT;//返回广告时返回时间超时
        } else if (errorCode == 5002) {
            return BiddingLossType.AD_DATA_ERROR;//广告渲染失败
        } else {
            return BiddingLossType.NO_AD;//未返回广告
        }
    }

    public static void sendWinBidding(IBidding bidding, int winPrice, AdBidding checkBidding) {
        try {
            HashMap<String, Object> ext = new HashMap<>();
            ext.put("expectCostPrice", winPrice);
            // The competitor's price is sent only when it is positive; winPrice is always sent as
            // expectCostPrice.
            if (checkBidding != null && checkBidding.getEcpm() > 0) {
                ext.put("highestLossPrice", checkBidding.getEcpm());
            }
            bidding.sendWinNotification(ext);
        } catch (Throwable e) {
        }
    }

    public static void sendLossBidding(IBiddingLoss biddingLoss, AdBidding checkBidding, BiddingLossType type) {
        try {
            HashMap<String, Object> ext = new HashMap<>();
            if (checkBidding == null) {
                ext.put("adnId", "2");//其他
            } else {
                // adnId is 1 only when the competing slot is Gdt, otherwise it is 2.
                if (AdAdn.Gdt.name().equals(checkBidding.getAdSlot().Adn)) {
                    ext.put("adnId", "1");//广点通
                } else {
                    ext.put("adnId", "2");//其他
                }
                if (checkBidding.getEcpm() > 0) {
                    ext.put("winPrice", checkBidding.getEcpm());//竞争者最高价
                }
            }
            // AD_DATA_ERROR and any other type not named here fall through to 10001.
            if (type == BiddingLossType.LOW_PRICE || type == BiddingLossType.NO_PRICE) {
                ext.put("lossReason", 1);//竞价失败
            } else if (type == BiddingLossType.TIME_OUT) {
                ext.put("lossReason", 101);//返回广告时返回时间超时
            } else if (type == BiddingLossType.NO_AD) {
                ext.put("lossReason", 2);//未返回广告
            } else {
                ext.put("lossReason", 10001);//其他原因
            }
            biddingLoss.sendLossNotification(ext);
        } catch (Throwable e) {
        }
    }
}
