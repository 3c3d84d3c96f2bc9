/*
 * Handles a tap on a push notification and closes itself straight away. The msg extra is parsed
 * into a UMessage, and if its custom payload is a MessageResponse of type ActivityMessage, the
 * embedded MessageInfo is given the click. Otherwise the splash page is opened instead. The click
 * is then reported to UTrack, and finish runs even after an exception.
 */
package com.image.detect;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.image.detect.json.JsonManager;
import com.image.detect.model.message.MessageInfo;
import com.image.detect.model.message.MessageResponse;
import com.image.detect.model.message.MessageType;
import com.image.detect.validation.Validation;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 友盟消息通知被点击后拉起的页面
 */
public class MessageNotificationClickActivity extends AppCompatActivity {

    /**
     * 初始化页面时调用
     *
     * @param savedInstanceState 保存的界面状态数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            final Intent intent = getIntent();
            if (intent != null) {
                final String msg = intent.getStringExtra("msg");
                if (!Validation.isBlank(msg)) {
                    final UMessage uMessage = new UMessage(new JSONObject(msg));
                    boolean clicked = false;
                    if (!Validation.isBlank(uMessage.custom)) {
                        MessageResponse messageResponse = JsonManager.fromJson(uMessage.custom, MessageResponse.class);
                        // The type is compared with the enum constant's name, so messageType must
                        // hold exactly that text. Any other type, an unparsable payload or a click
                        // that returns false falls back to the splash page.
                        if ((messageResponse != null) && (MessageType.ActivityMessage.name().equals(messageResponse.messageType))) {
                            MessageInfo info = JsonManager.fromJson(messageResponse.message, MessageInfo.class);
                            clicked = ((info != null) && (info.click(this)));
                        }
                    }
                    if (!clicked) {
                        // 跳转到启动页
                        startActivity(new Intent(this, SplashActivity.class));
                    }
                    // Tracking runs after navigation, so an exception thrown while building the
                    // UMessage skips both the splash fallback and this report.
                    UTrack.getInstance().trackMsgClick(uMessage);
                }
            }
        } catch (Throwable ignored) {
        }
        finish();
    }

}
