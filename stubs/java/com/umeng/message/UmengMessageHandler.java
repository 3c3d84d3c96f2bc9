// 代替友盟推送的消息处理器（com.umeng.message）：推送到达时由 PushAgent 交给它，子类显示通知或处理自定义消息
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /**
     * 通知消息（display_type 为 "notification"）；替身默认不显示系统通知
     */
    public void dealWithNotificationMessage(Context context, UMessage message) {
    }

    /**
     * 自定义消息（其他 display_type）
     */
    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
