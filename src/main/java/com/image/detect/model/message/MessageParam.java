/*
 * Holds one typed extra for a message's launch Intent. fillIntent converts ParamValue according to
 * ValueType.
 */
package com.image.detect.model.message;

import android.content.Intent;

import com.image.detect.json.JsonManager;
import com.image.detect.model.social.SocialComment;

/**
 * 消息参数（与MessageInfo一对多，一个消息，多个参数）
 */
public class MessageParam {
	/**
	 * 消息参数Key
	 */
	public String ParamKey;

	/**
	 * 消息参数值
	 */
	public String ParamValue;

	/**
	 * 消息参数值类型（类型：Int/Double/Bool/Comment）
	 */
	public String ValueType;

	public void fillIntent(Intent intent) {
		// A parse failure such as Integer.parseInt("abc") throws NumberFormatException, which
		// MessageInfo.click catches.
		if ("Int".equals(ValueType)) {
			intent.putExtra(ParamKey, Integer.parseInt(ParamValue));
		} else if ("Double".equals(ValueType)) {
			intent.putExtra(ParamKey, Double.parseDouble(ParamValue));
		} else if ("Bool".equals(ValueType)) {
			// Boolean.parseBoolean yields true only for "true", ignoring case; any other text
			// gives false.
			intent.putExtra(ParamKey, Boolean.parseBoolean(ParamValue));
		} else if ("Comment".equals(ValueType)) {
			SocialComment comment = JsonManager.fromJson(ParamValue, SocialComment.class);
			intent.putExtra(ParamKey, comment);
		} else {
			// Unmatched or null ValueType falls back to a plain String extra.
			intent.putExtra(ParamKey, ParamValue);
		}
	}
}
