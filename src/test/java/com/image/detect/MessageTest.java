/*
 * Loads the unread message count, opens the system message list, clicks its second row, and checks
 * that the row's target page starts and the unread count falls from 3 to 2. FeedbackTest.settle
 * runs before the rows are read.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.image.detect.model.OperatorInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 系统消息：点击一行打开目标页，标为已读，未读数减少
 */
public class MessageTest extends AppTest {

    @Test
    public void rowClickOpensTargetAndCountFalls() {
        OperatorInfo operatorInfo = OperatorInfo.getInstance();
        // The count must reach 3 before the list opens, so the later fall to 2 starts from a known
        // value.
        operatorInfo.loadMessageCount(true);
        waitFor(() -> operatorInfo.getMessageCount().messageCount == 3);

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        FeedbackTest.settle();
        RecyclerView messages = activity.findViewById(R.id.messages);
        // Requiring both the adapter count and the child count to be 3 ensures every row is bound
        // before its view holder is fetched.
        waitFor(() -> messages.getAdapter().getItemCount() == 3 && messages.getChildCount() == 3);
        // 新的在前：第二行是“识图求助上线”，打开 IdentifyActivity
        RecyclerView.ViewHolder row = messages.findViewHolderForAdapterPosition(1);
        assertEquals("识图求助上线", ((TextView) row.itemView.findViewById(R.id.item_message_title)).getText().toString());
        row.itemView.performClick();

        // The target is read from the application's shadow rather than the activity's, because
        // that is where the test expects the start to be recorded.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IdentifyActivity.class.getName(), started.getComponent().getClassName());
        // Marking the message read completes asynchronously, so the drop to 2 is waited for.
        waitFor(() -> operatorInfo.getMessageCount().messageCount == 2);
    }
}
