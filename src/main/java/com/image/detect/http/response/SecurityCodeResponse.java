/*
 * Security code identifier paired with its expiry, stored as a long.
 */
package com.image.detect.http.response;

public class SecurityCodeResponse {
    public String securityCodeId;
    public long expireDate;
}
