/*
 * Turns a server-delivered message into an Android Intent, launches it and marks the message read.
 * click chooses a target in order: an activity class in this app, resolved against the app's
 * package name; a named component in another app; otherwise a deep-link URI. MessageParam entries,
 * parsed from the JSON MessageParam string, are added as extras. The activity is started only when
 * one resolves; a message not yet read is then flagged read and reported through OperatorInfo. Any
 * error thrown along the way makes click return false.
 */
package com.image.detect.model.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.image.detect.http.request.MessageLookRequest;
import com.image.detect.json.JsonManager;
import com.image.detect.model.OperatorInfo;
import com.image.detect.validation.Validation;

import java.util.Date;
import java.util.List;

/**
* 消息信息
*/
public class MessageInfo
{
	/**
	*MessageId
	*/
	public String MessageId;
	
	/**
	*消息标题
	*/
	public String MessageTitle;
	
	/**
	*消息内容
	*/
	public String Message;
	
	/**
	*消息图片
	*/
	public String MessagePicture;
	
	/**
	*消息 本APP内部包路径
	*/
	public String AppClass;
	
	/**
	*消息 其他APP包名
	*/
	public String AppPackage;
	
	/**
	*消息 DeepLink（未设置AppClass时使用）
	*/
	public String DeepLink;
	
	/**
	*消息已读状态（1为已读）
	*/
	public Integer IsLooked;
	
	/**
	*是否需要重新启动（1为是）
	*/
	public Integer IsReStart;
	
	/**
	*消息参数
	*/
	public String MessageParam;
	
	/**
	*创建时间
	*/
	public Date CreateDate;
	
	// 是否已经选择（删除标记）
	public boolean isSelected;
	
	//传入Context具体执行
	
	public boolean click(Context context)
	{
		try
		{
			Intent intent = null;
			String className = null;
			
			// AppClass wins over DeepLink; when both are blank, intent stays null and click
			// returns false.
			if (!Validation.isBlank(this.AppClass))
			{
				String currentPkg = context.getPackageName();
				
				if (Validation.isBlank(this.AppPackage) || this.AppPackage.equals(currentPkg))
				{
					// 点击的消息的包名与本APP一致，进行直接跳转
					if (this.AppClass.startsWith("."))
					{
						// A leading dot means a name relative to the package, e.g.
						// "com.image.detect" + ".FeedbackActivity" gives
						// "com.image.detect.FeedbackActivity".
						className = currentPkg + this.AppClass;
					}
					else if (this.AppClass.contains(currentPkg))
					{
						className = this.AppClass;
					}
					else
					{
						// A bare name gets the package and a dot prepended, e.g.
						// "FeedbackActivity" becomes "com.image.detect.FeedbackActivity".
						className = currentPkg + "." + this.AppClass;
					}
					// Class.forName throws for an unknown class; the catch below then makes click
					// return false.
					intent = new Intent(context, Class.forName(className));
					intent.setPackage(currentPkg);
					
					if (this.IsReStart != null && this.IsReStart == 1)
					{
						intent.putExtra("reStart", true);
					}
				}
				else
				{
					// 其他APP，直接进行跳转
					intent = new Intent();
					// In this branch className stays null, so the feedback-page check further down
					// never matches.
					intent.setComponent(new ComponentName(this.AppPackage, this.AppClass));
				}
			}
			else if (!Validation.isBlank(this.DeepLink))
			{
				// URI_INTENT_SCHEME accepts "intent:" URIs. The next lines drop any explicit
				// component and selector and all URI-grant flags, so the system resolves the link
				// only against browsable activities and grants no URI access.
				intent = Intent.parseUri(this.DeepLink, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
			}
			
			if (intent != null)
			{
				if (!Validation.isBlank(this.MessageParam))
				{
					List<MessageParam> messageParams = JsonManager.fromJson(this.MessageParam, new TypeToken<List<MessageParam>>()
					{
					});
					
					if (messageParams != null && !messageParams.isEmpty())
					{
						for (int i = 0; i < messageParams.size(); i++)
						{
							MessageParam messageParam = messageParams.get(i);
							messageParam.fillIntent(intent);
						}
					}
				}
				// Required when starting an activity from a Context that may not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				// A null result means no activity can handle the intent, so nothing starts and the
				// message stays unread.
				if (intent.resolveActivity(context.getPackageManager()) != null)
				{
					context.startActivity(intent);
					
					if (!Validation.isBlank(this.MessageId))
					{
						// 派发已读请求（IsLooked 已经是1，就不再派发，避免重复提醒；反馈页面除外）
						if ((this.IsLooked == null || this.IsLooked != 1) && !"com.image.detect.FeedbackActivity".equals(className))
						{
							// Set before the request is sent, so a second click on the same object
							// does not report it again.
							this.IsLooked = 1;
							
							// 派发请求
							MessageLookRequest messageLookRequest = new MessageLookRequest();
							messageLookRequest.messageIds.add(this.MessageId);
							OperatorInfo.getInstance().lookMessage(messageLookRequest, null);
						}
					}
					
					return true;
				}
			}
		}
		catch (Throwable ex)
		{
			
		}
		
		return false;
	}
}
