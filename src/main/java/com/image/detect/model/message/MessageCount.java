package com.image.detect.model.message;

/**
* 消息数量
*/
public class MessageCount
{
	/**
	*消息未读数量
	*/
	public int messageCount;
	
	/**
	*反馈消息未读数量
	*/
	public int feedbackCount;
	
}
