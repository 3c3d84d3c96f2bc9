/*
 * Shared response fields; status starts as ResponseType.Fail until it is assigned.
 */
package com.image.detect.http.response;

public class BaseResponse {
    public int status = ResponseType.Fail;
    public String message;

    public String token;
    public String userType;
    public String userId;
}
