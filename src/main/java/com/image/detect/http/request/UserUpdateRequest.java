/*
 * Profile update fields for names, contact details, gender and birthday.
 */
package com.image.detect.http.request;

import java.util.Date;

/**
 * 用户更新请求
 *
 */
public class UserUpdateRequest implements  BaseData {
    /**
     * 昵称
     */
    public String NickName;

    /**
     * 真实名称
     */
    public String RealName;

    /**
     * 手机
     */
    public String Mobile;

    /**
     * 邮箱
     */
    public String Email;
    /**
     * 性别
     */
    public int Gender;

    /**
     * 生日
     */
    public Date Birthday;

    /**
     * Only mobile and email are signed, with empty slots around them; mobile m, email null and
     * time 7 give -m-null--7.
     */
    @Override
    public String getSignKey(long time) {
        return "-" + Mobile + "-" + Email + "--" + time;
    }
}
