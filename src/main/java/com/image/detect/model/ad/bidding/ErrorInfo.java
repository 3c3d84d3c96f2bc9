/*
 * Code and message pair, as built by GuangDianTongAd.getErrorInfo.
 */
package com.image.detect.model.ad.bidding;

public class ErrorInfo {
    public int code;  //错误代码
    public String msg;  //错误信息
}
