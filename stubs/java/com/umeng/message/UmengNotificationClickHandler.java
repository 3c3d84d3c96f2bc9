// 代替友盟推送的 UmengNotificationClickHandler（com.umeng.message）：通知点击后按消息内容打开目标
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengNotificationClickHandler {

    /**
     * 有 url 打开网址，有 activity 打开该页，有 custom 走自定义动作，否则启动应用
     */
    public void handleMessage(Context context, UMessage message) {
        // Picks the action from which fields are non-blank, whereas UMeng push chooses it by the
        // message's after_open value.
        if (!isBlank(message.url)) {
            openUrl(context, message);
        } else if (!isBlank(message.activity)) {
            openActivity(context, message);
        } else if (!isBlank(message.custom)) {
            dealWithCustomAction(context, message);
        } else {
            launchApp(context, message);
        }
    }

    public void openActivity(Context context, UMessage message) {
        if (isBlank(message.activity)) {
            return;
        }
        start(context, new Intent().setClassName(context, message.activity), message);
    }

    public void openUrl(Context context, UMessage message) {
        if (isBlank(message.url)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(message.url)), message);
    }

    public void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            start(context, intent, message);
        }
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }

    private static void start(Context context, Intent intent, UMessage message) {
        Map<String, String> extra = message.extra;
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            Log.w("UmengNotificationClick", "open failed", e);
        }
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
