package com.image.detect.model.social;

import com.image.detect.http.request.BaseData;

import java.util.Date;

/**
 * 第三方登录授权后信息
 */
public class SocialUser  implements BaseData {

	/**
	 * accessToken过期时间
	 */
	public long Expires;

	/**
	 * 获取签名串
	 *
	 * @param key 会话KEY
	 */
	@Override
	public String getSignKey(long key) {
		// Joins AppId, UserType, OpenId, AccessToken and key with "-"; RefreshToken, Expires and
		// the other fields are not covered.
		return this.AppId + "-" + this.UserType + "-" + this.OpenId + "-" + this.AccessToken + "-" + key;
	}
	/**
	 * AppId
	 */
	public String AppId;

	/**
	 * AppName
	 */
	public String AppName;

	/**
	 * 用户账户
	 */
	public String UserAccount;

	/**
	 * 用户类型
	 */
	public String UserType;

	/**
	 * 授权用户唯一标识
	 */
	public String OpenId;

	/**
	 * 接口调用凭证
	 */
	public String AccessToken;

	/**
	 * 用户刷新AccessToken
	 */
	public String RefreshToken;

	/**
	 * 用户ID
	 */
	public String UserId;

	/**
	 * 用户名称
	 */
	public String UserName;

	/**
	 * 性别
	 */
	public Integer Gender;

	/**
	 * 头像地址
	 */
	public String UserLogo;

	/**
	 * 所在国家
	 */
	public String UserCountry;

	/**
	 * 所在省份
	 */
	public String UserProvince;

	/**
	 * 所在城市
	 */
	public String UserCity;

	/**
	 * 是否为vip
	 */
	public Integer IsVip;

	/**
	 * 会员等级
	 */
	public Integer VipLevel;

	/**
	 * 好友数量
	 */
	public Integer FriendCount;

	/**
	 * 粉丝数量
	 */
	public Integer FollowerCount;

	/**
	 * 授权创建时间
	 */
	public Date CreateDate;
}
