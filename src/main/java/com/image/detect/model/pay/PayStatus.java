package com.image.detect.model.pay;

/**
 * 支付阶段
 */
public enum PayStatus {
	/**
	 * Started is set when the order is created, and Finished when payment completes.
	 */
	Started, // 创建订单

	Finished // 支付完成
}
