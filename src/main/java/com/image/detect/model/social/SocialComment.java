/*
 * Comment or feedback payload sent to the server and passed between screens as a Serializable
 * extra. getSignKey builds the signing string from AppId, SocialType and SocialCode. The
 * constructor pre-fills the creator's logo, logo index and gender from the current operator and
 * stamps the current time.
 */
package com.image.detect.model.social;

import com.image.detect.http.request.BaseData;
import com.image.detect.http.response.SocialResponse;
import com.image.detect.model.AppData;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.base.Picture;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
* 社区意见反馈
*/
public class SocialComment extends AppData implements BaseData, Serializable
{
	/**
	* 获取签名串
	*
	* @param key 会话KEY
	*/
	@Override
	public String getSignKey(long key)
	{
		// E.g. AppId "a", SocialType "Identify", SocialCode "x", key 42 give "a-Identify-x-42";
		// null fields appear as "null". CommentId, Score and Comment are not part of it.
		return AppId + "-" + SocialType + "-" + SocialCode + "-" + key;
	}
	
	/**
	*评论Id
	*/
	public String CommentId;
	
	/**
	*社区类型（比如Identify）
	*/
	public String SocialType;
	
	/**
	*社区类型下的标识
	*/
	public String SocialCode;
	
	/**
	*评分
	*/
	public Float Score = 3F;
	
	/**
	*评论信息
	*/
	public String Comment;
	
	/**
	*图片附加
	*/
	public List<Picture> Pictures;
	
	/**
	*创建者头像连接地址
	*/
	public String CreateUserLogo;
	
	/**
	*创建者头像编号
	*/
	public Integer CreateUserLogoIndex;
	
	/**
	*创建者性别
	*/
	public Integer CreateUserGender;
	
	/**
	*评论创建时间
	*/
	public Date CreateDate;
	
	/**
	*审核状态
	*/
	public Integer AuditStatus;
	
	/**
	*审核说明、不通过原因
	*/
	public String AuditNote;
	
	// 分项评论回复
	
	public SocialResponse socialResponse;

	/**
	 * 创建者信息赋值
	 */
	public SocialComment() {
		// 创建者信息赋值

		Operator operator = OperatorInfo.getInstance().getOperator();
		// With no logged-in operator the three creator fields stay null.
		if (operator != null) {
			this.CreateUserLogo = operator.UserLogo;
			this.CreateUserLogoIndex = operator.UserLogoIndex;
			this.CreateUserGender = operator.Gender;
		}

		this.CreateDate = new Date();
	}
}
