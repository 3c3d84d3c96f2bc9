/*
 * Receives notification taps delivered through manufacturer push channels. UmengNotifyClick reads
 * the launching intent in onCreate, and any later intent in onNewIntent, then calls onMessage with
 * the parsed message. onMessage switches to the UI thread and routes the message through a new
 * MessageNotificationClickHandler.
 */
package com.image.detect.push;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.image.detect.config.ConfigManager;
import com.image.detect.task.ThreadUtils;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

public class MfrMessageActivity extends AppCompatActivity {
    private final UmengNotifyClick umengNotifyClick = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage msg) {
            ThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    MessageNotificationClickHandler messageNotificationClickHandler = new MessageNotificationClickHandler();
                    // A display_type of "notification" goes through the handler's standard
                    // dispatch; any other value is treated as a custom action.
                    if ("notification".equals(msg.display_type)) {
                        messageNotificationClickHandler.handleMessage(MfrMessageActivity.this, msg);
                    } else {
                        messageNotificationClickHandler.dealWithCustomAction(MfrMessageActivity.this, msg);
                    }
                    // The activity finishes itself only when ConfigManager.isRunning reports true;
                    // otherwise it stays open.
                    if (ConfigManager.isRunning(MfrMessageActivity.this)) {
                        MfrMessageActivity.this.finish();
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        umengNotifyClick.onCreate(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        umengNotifyClick.onNewIntent(intent);
    }
}
