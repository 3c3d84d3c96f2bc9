/*
 * Checks the feedback screens. The empty list shows no retry. A sent feedback's result is handed
 * back to the list by hand and shows one item. After the unread count from OperatorInfo reaches
 * one, a refresh shows the reply and brings the count back to zero. Blank text is rejected by
 * toast without closing the add screen.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.image.detect.model.OperatorInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 意见反馈：写反馈后出现在会话里，回复被标为已读
 */
public class FeedbackTest extends AppTest {

    /** 列表的自动刷新延时开始（下拉动画）：推进主线程时钟 */
    static void settle() {
        // Advancing the main looper clock by one second runs tasks posted with delays up to that
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String toastText() {
        // Requires the latest toast to use a custom view that contains view_toast_text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.view_toast_text)).getText().toString();
    }

    @Test
    public void addedFeedbackShowsInConversation() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        settle();
        waitFor(() -> activity.findViewById(R.id.empty_dialog).getVisibility() == View.VISIBLE);
        // The empty panel here means no items yet, not a failure, so no retry button is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_retry).getVisibility());

        activity.findViewById(R.id.feedback_mark).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        FeedbackAddActivity add = Robolectric.buildActivity(FeedbackAddActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.feedback)).setText("识别结果不准");
        add.findViewById(R.id.send).performClick();
        waitFor(add::isFinishing);
        // Robolectric does not pass results between activities built separately, so the add
        // screen's result code and data are given to the list by hand.
        shadowOf(activity).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        RecyclerView feedbacks = activity.findViewById(R.id.feedbacks);
        assertEquals(1, feedbacks.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_dialog).getVisibility());

        // 第一次反馈后服务器自动回复：未读回复数为1，刷新后回复出现并标为已读
        OperatorInfo operatorInfo = OperatorInfo.getInstance();
        operatorInfo.loadMessageCount(true);
        waitFor(() -> operatorInfo.getMessageCount().feedbackCount == 1);
        activity.findViewById(R.id.refresh).performClick();
        settle();
        waitFor(() -> feedbacks.getAdapter().getItemCount() == 2);
        waitFor(() -> operatorInfo.getMessageCount().feedbackCount == 0);
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedbackAddActivity add = Robolectric.buildActivity(FeedbackAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.feedback)).setText("  ");
        add.findViewById(R.id.send).performClick();
        // 第二次点击仍提示内容为空（不是“提交中”）
        add.findViewById(R.id.send).performClick();
        // Runs posted main-thread work so the latest toast is the one shown after the second
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainApplication.getResString(R.string.feedback_content_empty), toastText());
        assertFalse(add.isFinishing());
    }
}
