package com.image.detect.model.pay;

/**
 * APP支付
 */
public enum TradeType {
	/**
	 * APP is the only trade type defined here.
	 */
	APP // APP
}
