/*
 * Integer codes for BaseResponse.status; Fail, which is zero, is that field's default.
 */
package com.image.detect.http.response;

public class ResponseType {
    public static final int Fail = 0;
    public static final int Success = 1;
    public static final int Leave = 2;  //请求中断
    public static final int Error = 3;
    public static final int Expire = 4;
}
