/*
 * Share record posted after a successful share. Its signing string joins AppId, SocialType,
 * SocialCode and the key; SharePlatform is left out of it.
 */
package com.image.detect.model.social;

import com.image.detect.http.request.BaseData;
import com.image.detect.model.AppData;

/**
* 社区分享
*/
public class SocialShare extends AppData implements BaseData
{
	/**
	* 获取签名串
	*
	* @param key 会话KEY
	*/
	@Override
	public String getSignKey(long key)
	{
		return AppId + "-" + SocialType + "-" + SocialCode + "-" + key;
	}
	
	/**
	*社区类型（比如Identify）
	*/
	public String SocialType;
	
	/**
	*社区类型下的标识
	*/
	public String SocialCode;
	
	/**
	*分享平台（SHARE_MEDIA 名称）
	*/
	public String SharePlatform;
}
