package com.image.detect.model.message;

/**
* Android新版消息通知 8.0以上
*/
public class MessageNotification
{
	/**
	*渠道Id
	*/
	public String channelId;
	
	/**
	*渠道名称
	*/
	public String channelName;
	
	/**
	*重要程度（4：发出提示音，并以浮动通知的形式出现；3：发出提示音；2：不发出提示音；1：不发出提示音，不会显示在通知栏上）
	*/
	public int importance;
	
	/**
	*桌面图标角标
	*/
	public int addBadge;
	
	/**
	*锁屏显示信息（-1不展示；1展示完整的消息内容；0隐藏敏感或私密信息）
	*/
	public int lockscreenVisibility;
	
	/**
	*打开呼吸灯
	*/
	public boolean enableLights;
	
	/**
	*允许震动
	*/
	public boolean enableVibration;
	
	/**
	*铃声开关
	*/
	public boolean enableSound;
	
	/**
	*绕过免打扰
	*/
	public boolean bypassDnd;

}
