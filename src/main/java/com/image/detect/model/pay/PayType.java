package com.image.detect.model.pay;

/**
 * 支付渠道
 */
public enum PayType {
	/**
	 * WeiXin and Alipay are the only payment channels defined.
	 */
	WeiXin, // 微信

	Alipay // 支付宝
}
