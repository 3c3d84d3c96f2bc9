package com.image.detect.model.message;

/**
 * 消息类型
 */
public enum MessageType {
	/**
	 * Names match the messageType strings carried by MessageResponse.
	 */
	ActivityMessage, // 消息

	VipDeadlineDateMessage // VIP到期
}
