/*
 * Reports a dismissed push notification to UTrack: when the intent action matches, the msg extra
 * is parsed as JSON into a UMessage and passed to trackMsgDismissed. A blank extra is ignored, and
 * any failure, such as malformed JSON, is swallowed.
 */
package com.image.detect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.image.detect.validation.Validation;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 友盟消息被取消接收器
 */
public class MessageNotificationCancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if ("com.image.detect.message.cancel".equals(intent.getAction())) {
                final String msg = intent.getStringExtra("msg");
                if (!Validation.isBlank(msg)) {
                    UTrack.getInstance().trackMsgDismissed(new UMessage(new JSONObject(msg)));
                }
            }
        } catch (Throwable ignored) {
        }
    }

}
