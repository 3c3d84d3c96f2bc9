/*
 * User request that adds account, password and verification code to the profile update fields.
 */
package com.image.detect.http.request;

/**
 * 用户请求
 *
 */
public class UserRequest extends UserUpdateRequest {

    /**
     * 账号
     */
    public String Account;

    /**
     * 密码
     */
    public String Password;

    /**
     * 验证码
     */
    public String VerifyCode;

    /**
     * Replaces the parent key; the verification code and the profile fields other than mobile and
     * email are not signed.
     */
    @Override
    public String getSignKey(long time) {
        return Account + "-" + Mobile + "-" + Email + "-" + Password + "-" + time;
    }
}
