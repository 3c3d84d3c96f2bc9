/*
 * Password change request signed as old-new-time, so the key changes whenever either password
 * does.
 */
package com.image.detect.http.request;

/**
 * 密码请求
 *
 */
public class PasswordRequest implements BaseData {
    /**
     * 旧密码
     */
    public String oldPassword;

    /**
     * 新密码
     */
    public String newPassword;

    @Override
    public String getSignKey(long time) {
        return oldPassword + "-" + newPassword + "-" + time;
    }
}
