package com.image.detect.model.message;

/**
* 消息通知
*/
public class MessageResponse
{
	/**
	*消息类型（ActivityMessage：实例化对象MessageInfo，VipDeadlineDateMessage：Vip到期Json消息）
	*/
	public String messageType;
	
	/**
	*消息通知数据（ActivityMessage类型转换成MessageInfo对象）
	*/
	public String message;
	
	/**
	*新版消息通知 8.0以上
	*/
	public MessageNotification messageNotification;
	
	/**
	*消息数量
	*/
	public MessageCount messageCount;
}
