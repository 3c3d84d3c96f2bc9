/*
 * Handles taps on push notifications. Opening an activity, opening a URL and launching the app
 * each do their normal work and then report the message as read through lookMessage, which sends
 * the "messageId" extra to the server. Custom actions are parsed from the message's JSON payload
 * and handed to MessageInfo.click, with launchApp as the fallback when click does not handle them.
 * MfrMessageActivity creates this handler for taps that arrive through manufacturer channels.
 */
package com.image.detect.push;

import android.content.Context;
import android.content.Intent;

import com.image.detect.WebUrlActivity;
import com.image.detect.http.request.MessageLookRequest;
import com.image.detect.json.JsonManager;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.message.MessageInfo;
import com.image.detect.model.message.MessageResponse;
import com.image.detect.model.message.MessageType;
import com.image.detect.validation.Validation;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class MessageNotificationClickHandler extends UmengNotificationClickHandler {
    @Override
    public void openActivity(Context context, UMessage message) {
        super.openActivity(context, message);

        lookMessage(message);
    }

    @Override
    public void openUrl(Context context, UMessage message) {
        // This replaces the default URL handling: the URL opens in WebUrlActivity, and every push
        // extra is copied into the intent, so the page receives the same keys the server sent.
        Intent intent = new Intent(context, WebUrlActivity.class);
        intent.putExtra("url", message.url);
        Map<String, String> extra = message.extra;
        if (extra != null && !extra.isEmpty()) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        lookMessage(message);
    }

    @Override
    public void launchApp(Context context, UMessage message) {
        super.launchApp(context, message);

        lookMessage(message);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage message) {
        // Only a payload whose messageType equals ActivityMessage is dispatched. A blank payload,
        // JSON that does not parse, another type, or click returning false all fall through to
        // launchApp, which also reports the message as read. When click returns true, no read
        // report is sent.
        if (!Validation.isBlank(message.custom)) {
            MessageResponse messageResponse = JsonManager.fromJson(message.custom, MessageResponse.class);
            if (messageResponse != null && MessageType.ActivityMessage.name().equals(messageResponse.messageType)) {
                MessageInfo messageInfo = JsonManager.fromJson(messageResponse.message, MessageInfo.class);
                if (messageInfo != null && messageInfo.click(context)) {
                    return;
                }
            }
        }
        launchApp(context, message);
    }

    private void lookMessage(UMessage message) {
        Map<String, String> extra = message.extra;
        // Nothing is reported when there are no extras, when there is no non-blank messageId, or
        // when the target activity is FeedbackActivity. The request carries a single id and passes
        // a null callback, so the server's answer is not used.
        if (extra != null && !extra.isEmpty() && !"com.image.detect.FeedbackActivity".equals(message.activity)) {
            String messageId = extra.get("messageId");
            if (!Validation.isBlank(messageId)) {
                MessageLookRequest request = new MessageLookRequest();
                request.messageIds.add(messageId);
                OperatorInfo.getInstance().lookMessage(request, null);
            }
        }
    }
}
