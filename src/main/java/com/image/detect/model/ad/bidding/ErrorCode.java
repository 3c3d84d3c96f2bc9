/*
 * Integer error codes used in failure reports. Each constant has a distinct value, and no constant
 * uses 2. GdtBannerAdBidding reports its empty-ad render failure with a code outside this set.
 */
package com.image.detect.model.ad.bidding;

public class ErrorCode {

    public static final int ERROR_UNKNOW = 0;  //未知错误

    public static final int AD_EMPTY = 1;  //广告为空

    public static final int AD_INVALID = 3;  //广告失效

    public static final int RENDER_FAIL = 4;  //渲染失败

    public static final int NONACTIVITY = 5;  //非activity

    public static final int ACTIVITY_DESTROYED = 6;  //activity 销毁

    public static final int SHIELD_AD = 7;  //屏蔽广告

    public static final int LOWER_ECPM = 8;  //低价

    public static final int VIDEO_ERROR = 9;  //视频错误

    public static final int AD_TIMEOUT = 10;  //广告超时

    public static final int ADN_UN_INIT = 11;  //广告渠道未初始化

}
