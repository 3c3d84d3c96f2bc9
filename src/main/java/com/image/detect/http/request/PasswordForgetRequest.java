/*
 * Password reset request made of an account, an account type, a security code and its id, and the
 * new password.
 */
package com.image.detect.http.request;

/**
 * 忘记密码请求
 *
 */
public class PasswordForgetRequest implements BaseData {
    /**
     * 安全帐号
     */
    public String securityAccount;
    /**
     * 账号类型
     */
    public String accountType;
    /**
     * 安全码Id
     */
    public String securityCodeId;
    /**
     * 安全码
     */
    public String securityCode;
    /**
     * 新密码
     */
    public String newPassword;

    /**
     * The key order is type, account, code id, code, new password, then time, which differs from
     * the field order.
     */
    @Override
    public String getSignKey(long time) {
        return  accountType + "-" + securityAccount + "-" + securityCodeId + "-" + securityCode + "-" + newPassword  + "-" + time;
    }
}
