// 代替友盟推送的 UmengNotifyClick（com.umeng.message）：厂商通道点击页从 Intent 取出消息交给 onMessage
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 消息以 JSON 字符串放在 Intent 的 "msg" 附加数据里（与应用自己的通知相同）
 */
public abstract class UmengNotifyClick {

    protected abstract void onMessage(UMessage message);

    public void onCreate(Activity activity, Intent intent) {
        handleIntent(intent);
    }

    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String msg = intent == null ? null : intent.getStringExtra("msg");
        if (msg == null || msg.isEmpty()) {
            return;
        }
        UMessage message;
        try {
            message = new UMessage(new JSONObject(msg));
        } catch (Throwable e) {
            Log.w("UmengNotifyClick", "bad message", e);
            return;
        }
        onMessage(message);
    }
}
