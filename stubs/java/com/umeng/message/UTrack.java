// 代替友盟推送的 UTrack（com.umeng.message）：消息点击/忽略统计，替身只写日志
package com.umeng.message;

import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final String TAG = "UTrack";
    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance() {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage message) {
        Log.i(TAG, "click " + message.msg_id);
    }

    public void trackMsgDismissed(UMessage message) {
        Log.i(TAG, "dismissed " + message.msg_id);
    }
}
