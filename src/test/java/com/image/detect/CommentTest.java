/*
 * Exercises the comment screens against StubServer, using IdentifyTest's login and view helpers.
 * CommentActivity lists an entry's comments and puts the result from CommentAddActivity at the
 * top. CommentAddActivity rejects blank text and sends users who are not logged in to
 * LoginActivity. CommentDetailActivity, built from a comment in JSON form, updates its like and
 * share counts only after the server answers, and BaiKeActivity does the same for likes.
 * CommentUserActivity opens the post that belongs to the user's identify comment.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.image.detect.model.social.SocialComment;
import com.image.detect.model.social.SocialType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 评论：百科条目的评论列表、写评论（评分）、评论详情的点赞和分享、我的识别评论
 */
public class CommentTest extends AppTest {
    /**
     * A comment in the JSON shape that CommentDetailActivity reads from its commentJson extra; it
     * has no like or share counts, so both start at 0.
     */
    private static final String LILY_COMMENT = "{\"CommentId\":\"c0a1b2c3-2222-4d5e-9f00-000000000002\",\"SocialType\":\"Comment\","
            + "\"SocialCode\":\"c0a1b2c3-2222-4d5e-9f00-000000000001\",\"Score\":5,\"Comment\":\"对，就是二月兰，谢谢！\",\"CreateUserName\":\"莉莉\",\"CreateDate\":\"2024-05-03 10:00:00\"}";
    /**
     * The post id that opening the user's identify comment must pass on; it has to match the
     * server's seed data.
     */
    private static final String LILY_POST = "a1f0c3d2-1111-4a5b-8c9d-000000000001";

    private static String toast() {
        // Unlike the helper in AppUpdateTest, this assumes a toast exists, so it must only be
        // called after waiting for one.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.view_toast_text)).getText().toString();
    }

    private static CommentAddActivity commentAdd(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentAddActivity.class).putExtra("type", "plant").putExtra("code", "绿萝");
        CommentAddActivity add = Robolectric.buildActivity(CommentAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.comment)).setText(content);
        return add;
    }

    private static CommentDetailActivity commentDetail() {
        // The detail screen is given the whole comment as JSON, not an id to fetch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class).putExtra("commentJson", LILY_COMMENT);
        return Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
    }

    @Test
    public void addedCommentWithScoreShowsAtTop() {
        // Sending a comment requires a logged-in user.
        IdentifyTest.login("demo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("type", "plant").putExtra("code", "绿萝");
        CommentActivity list = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RecyclerView comments = list.findViewById(R.id.comments);
        // The seed data holds one comment for this entry.
        waitFor(() -> comments.getAdapter().getItemCount() == 1);

        list.findViewById(R.id.comment_mark).performClick();
        // The add screen is started for a result, so its new comment can later be handed back to
        // the list.
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        CommentAddActivity add = Robolectric.buildActivity(CommentAddActivity.class, addIntent).setup().get();
        // 点第 4 颗星打 4 分
        SimpleRatingBar score = add.findViewById(R.id.comment_score);
        // A laid-out width of 500 px gives the rating bar real star positions for the touch.
        score.layout(0, 0, 500, 100);
        long now = SystemClock.uptimeMillis();
        // ACTION_UP at x=350 of the 500 px width falls in the fourth fifth of the bar (300 to
        // 400), so the bar records 4.
        score.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 350, 50, 0));
        ((EditText) add.findViewById(R.id.comment)).setText("叶子很漂亮");
        add.findViewById(R.id.send).performClick();
        // Sending is asynchronous, and the screen finishes only after the request completes.
        waitFor(add::isFinishing);
        SocialComment added = (SocialComment) shadowOf(add).getResultIntent().getSerializableExtra("comment");
        assertEquals(4f, added.Score, 0.01);

        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Right after the result is delivered, the count goes from 1 to 2 and the new text is in
        // row 0.
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals("叶子很漂亮", IdentifyTest.text(IdentifyTest.row(comments, 0), R.id.item_comment_content));
    }

    @Test
    public void emptyCommentIsNotSent() {
        IdentifyTest.login("demo");
        // Two spaces count as empty, so nothing is sent and the screen stays open with the
        // comment_empty toast.
        CommentAddActivity add = commentAdd("  ");
        add.findViewById(R.id.send).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(MainApplication.getResString(R.string.comment_empty), toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void commentWithoutLoginOpensLogin() {
        CommentAddActivity add = commentAdd("叶子很漂亮");
        add.findViewById(R.id.send).performClick();
        // The login check runs before any request, so LoginActivity is started without waiting.
        assertEquals(LoginActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertFalse(add.isFinishing());
    }

    @Test
    public void likeRaisesCountOnce() {
        IdentifyTest.login("demo");
        CommentDetailActivity detail = commentDetail();
        View action = detail.findViewById(R.id.item_comment_action);
        // The JSON has no like count, so the count starts at 0.
        assertEquals("0", IdentifyTest.text(action, R.id.view_action_liked_count));
        action.findViewById(R.id.view_action_liked).performClick();
        waitFor(() -> "1".equals(IdentifyTest.text(action, R.id.view_action_liked_count)));
        // 已点过赞不再发送
        action.findViewById(R.id.view_action_liked).performClick();
        // A second click shows the liked_exist toast and the count stays at 1.
        waitFor(() -> MainApplication.getResString(R.string.liked_exist).equals(toast()));
        assertEquals("1", IdentifyTest.text(action, R.id.view_action_liked_count));
    }

    @Test
    public void encyclopediaLikeRaisesCount() {
        IdentifyTest.login("demo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiKeActivity.class)
                .putExtra("url", "https://wapbaike.baidu.com/item/yueji").putExtra("type", "plant").putExtra("code", "月季");
        BaiKeActivity baike = Robolectric.buildActivity(BaiKeActivity.class, intent).setup().get();
        baike.findViewById(R.id.view_action_liked).performClick();
        // A like on the encyclopedia page raises its own count from the server reply, in the same
        // way as on comment details.
        waitFor(() -> "1".equals(IdentifyTest.text(baike, R.id.view_action_liked_count)));
    }

    @Test
    public void shareReachesServer() {
        CommentDetailActivity detail = commentDetail();
        View action = detail.findViewById(R.id.item_comment_action);
        action.findViewById(R.id.view_action_share).performClick();
        ListView platforms = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Sharing opens a dialog that lists platforms, and the first platform is picked.
        platforms.performItemClick(platforms.getChildAt(0), 0, 0);
        // 服务器记下分享后才加 1
        waitFor(() -> "1".equals(IdentifyTest.text(action, R.id.view_action_share_count)));
    }

    @Test
    public void myIdentifyCommentsOpenThePost() {
        IdentifyTest.login("demo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentUserActivity.class).putExtra("type", SocialType.Identify.name());
        CommentUserActivity list = Robolectric.buildActivity(CommentUserActivity.class, intent).setup().get();
        RecyclerView comments = list.findViewById(R.id.comments);
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        // Tapping the only row opens the post, passing the id that LILY_POST must match.
        IdentifyTest.row(comments, 0).performClick();
        assertEquals(LILY_POST, shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }
}
