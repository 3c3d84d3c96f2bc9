/*
 * Plain fields for a payment order reply. Package starts with a fixed default string unless it is
 * reassigned.
 */
package com.image.detect.http.response;

public class PayWxOrderResponse {

    public String WeiXinId;
    public String OrderId;
    public String PrePayId;
    public String PartnerId;

    public String Package = "Sign=WXPay";
    public String TimeStamp;
    public String Nonce;
    public String Sign;

}
