/*
 * Like payload for one social item. Its signing string joins AppId, SocialType, SocialCode and the
 * session key with hyphens.
 */
package com.image.detect.model.social;

import com.image.detect.http.request.BaseData;
import com.image.detect.model.AppData;

/**
 * 社区点赞
 */
public class SocialLiked extends AppData implements BaseData {

	/**
	 * 获取签名串
	 *
	 * @param key 会话KEY
	 */
	@Override
	public String getSignKey(long key) {
		return AppId + "-" + SocialType + "-" + SocialCode + "-" + key;
	}

	/**
	 * 社区类型（比如Identify）
	 */
	public String SocialType;

	/**
	 * 社区类型下的标识
	 */
	public String SocialCode;


}
