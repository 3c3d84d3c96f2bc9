/*
 * Delivers push messages through PushAgent and checks what the app does with them: a notification
 * whose tap opens the target, no notification when push is off, a click handler that opens a URL
 * and marks the message read, and a feedback reply added to an open FeedbackActivity. initPush
 * resets the static push state before each test and keeps the Application in app. message() builds
 * a UMessage whose custom field carries an ActivityMessage naming the target class.
 * notifications() idles the main looper before reading the NotificationManager shadow.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.image.detect.config.ConfigManager;
import com.image.detect.model.OperatorInfo;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 推送：消息经推送替身到达，显示为通知，点击打开目标；反馈回复追加到打开的反馈页面
 */
public class PushTest extends AppTest {
    private Application app;

    @Before
    public void initPush() throws Exception {
        // 推送替身和“已初始化”标记是静态的：每个测试在新的 Application 上重新初始化推送
        Field instance = PushAgent.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field inited = MainApplication.class.getDeclaredField("isConcealInited");
        inited.setAccessible(true);
        inited.set(null, false);
        // Initialisation has to run after both reflective resets; otherwise the agent created for
        // an earlier test's Application would be reused.
        MainApplication.initConceal();
        app = RuntimeEnvironment.getApplication();
    }

    /** 带 ActivityMessage 的推送（custom 为 MessageResponse） */
    private static UMessage message(String appClass, String text) throws Exception {
        // The inner message JSON is stored as a string inside custom, and custom is stored as a
        // string in the outer JSON, so the receiver parses two nested levels; AppClass is given as
        // ".IdentifyActivity" here and as a full class name in the feedback test.
        JSONObject info = new JSONObject().put("MessageId", "p-1").put("MessageTitle", "识图").put("Message", text).put("AppClass", appClass);
        JSONObject custom = new JSONObject().put("messageType", "ActivityMessage").put("message", info.toString());
        return new UMessage(new JSONObject().put("display_type", "notification").put("msg_id", "u-1")
                .put("title", "识图").put("text", text).put("custom", custom.toString()));
    }

    private List<Notification> notifications() {
        // Idling first lets work posted to the main looper post the notification before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushBecomesNotificationWhoseTapOpensTarget() throws Exception {
        assertTrue(PushAgent.getInstance(app).deliverMessage(message(".IdentifyActivity", "有人回答了你的求助")));
        List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("有人回答了你的求助", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Dismissing the notification sends its delete intent to
        // MessageNotificationCancelReceiver.
        Intent dismiss = shadowOf(notification.deleteIntent).getSavedIntent();
        assertEquals(MessageNotificationCancelReceiver.class.getName(), dismiss.getComponent().getClassName());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageNotificationClickActivity.class.getName(), tap.getComponent().getClassName());
        // create() alone is enough, because the click activity starts the target during creation,
        // and the started intent is read straight afterwards.
        Robolectric.buildActivity(MessageNotificationClickActivity.class, tap).create();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IdentifyActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pushSwitchedOffShowsNoNotification() throws Exception {
        // With push switched off in ConfigManager, delivery must post nothing.
        ConfigManager.setPush(false);
        PushAgent.getInstance(app).deliverMessage(message(".IdentifyActivity", "有人回答了你的求助"));
        assertEquals(0, notifications().size());
    }

    @Test
    public void handlerTapOpensUrlAndMarksRead() throws Exception {
        OperatorInfo operatorInfo = OperatorInfo.getInstance();
        operatorInfo.loadMessageCount(true);
        waitFor(() -> operatorInfo.getMessageCount().messageCount == 3);
        // This message has no custom payload, so the click handler works from url and
        // extra.messageId: it opens WebUrlActivity with the URL and marks m-0001 read, taking the
        // unread count from 3 to 2.
        UMessage message = new UMessage(new JSONObject().put("display_type", "notification").put("msg_id", "u-2")
                .put("url", "http://127.0.0.1/page").put("extra", new JSONObject().put("messageId", "m-0001")));
        assertTrue(PushAgent.getInstance(app).clickMessage(message));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", started.getStringExtra("url"));
        waitFor(() -> operatorInfo.getMessageCount().messageCount == 2);
    }

    @Test
    public void feedbackPushAppendsToOpenConversation() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        FeedbackTest.settle();
        // The visible empty notice shows that the conversation loaded with no items, so the pushed
        // reply becomes the only row.
        waitFor(() -> activity.findViewById(R.id.empty_dialog).getVisibility() == View.VISIBLE);

        PushAgent.getInstance(app).deliverMessage(message("com.image.detect.FeedbackActivity", "问题已修复"));
        // While the feedback page is open, the reply goes into its list instead of a notification,
        // and the empty notice hides.
        assertEquals(0, notifications().size());
        RecyclerView feedbacks = activity.findViewById(R.id.feedbacks);
        assertEquals(1, feedbacks.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_dialog).getVisibility());
    }
}
