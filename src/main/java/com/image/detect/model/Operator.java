package com.image.detect.model;

import java.util.Date;

/**
 * 操作者
 */
public class Operator {

    /**
     * Plain holder with public fields and no validation; every field starts null, including the
     * boxed Integer and Date ones.
     */
    public String Account;              // 账号
    public String AppToken;             // App令牌
    public Integer Gender;              // 性别
    public Date Birthday;               // 生日
    public String Mobile;               // 手机号码
    public String Email;                // 邮箱
    public String UserId;               // 用户Id
    public String UserName;             // 用户名称
    public String UserNick;             // 用户昵称
    public String UserType;             // 用户类型
    public String UserLogo;             // 用户Logo
    public Integer UserLogoIndex;       // 用户Logo索引

    public Date FreeVipTime;            // 自由Vip时间
    public Date VipDeadlineDate;        // Vip期限时间
}
