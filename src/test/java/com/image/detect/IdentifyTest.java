/*
 * Exercises identify-help posts in Robolectric: posting with a picture, seeing the post in the
 * detail and list pages, commenting, deleting your own post from a user's list, and viewing
 * someone else's post while logged out. The static helpers log in through LoginTest, read TextView
 * text, lay out a RecyclerView so that a row exists, and drive the comment page. Screens are
 * chained by taking the intent an activity started from its shadow, building the next activity
 * from that intent, and handing the finished activity's result code and intent back with
 * receiveResult. Native graphics mode makes the Bitmap that picture() compresses real pixel data.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.image.detect.model.OperatorInfo;
import com.image.detect.view.CommentListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 识别求助：发帖（带图片）、列表、详情（评论、删除）、某用户的帖子
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentifyTest extends AppTest {
    /**
     * Passed as the userId extra while the demo account is logged in, and the test expects a
     * delete button on the first post's detail, so the listed posts belong to the logged-in user.
     */
    private static final String DEMO_ID = "8d7f2c1e-0a4b-4f36-9b51-2f3c0d9e7a11";
    /**
     * Opened with no login, the test expects this post to already have comments and a hidden
     * delete button.
     */
    private static final String LILY_POST = "a1f0c3d2-1111-4a5b-8c9d-000000000001";

    /** 通过登录页登录（种子用户的密码都是 123456） */
    static void login(String account) {
        LoginTest.login(account, "123456");
        // Login finishes asynchronously, so this waits until OperatorInfo reports a logged-in
        // operator before the caller goes on.
        waitFor(() -> OperatorInfo.getInstance().isLogin());
    }

    static String text(Activity activity, int id) {
        // Searches from the window's decor view, so activities and single row views share one
        // lookup.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** 摆放 RecyclerView 后取某一行 */
    static View row(RecyclerView list, int position) {
        // A RecyclerView binds rows only after measure and layout, and
        // findViewHolderForAdapterPosition returns null before that; exact specs of 1080 by 4000
        // pixels leave room for the first rows to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 从详情页写一条评论，写好后把结果交回详情页 */
    static void comment(Activity host, String content) {
        // Clicking comment_mark starts a page for a result, and the intent taken from the host's
        // shadow is the one used to build CommentAddActivity.
        host.findViewById(R.id.comment_mark).performClick();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        CommentAddActivity add = Robolectric.buildActivity(CommentAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.comment)).setText(content);
        add.findViewById(R.id.send).performClick();
        // Sending completes asynchronously, so the page's result code and data are only read once
        // it has finished.
        waitFor(add::isFinishing);
        // The result goes back with the same intent the host started, which is how the detail page
        // learns of the new comment.
        shadowOf(host).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    private static String picture() throws Exception {
        // Writes a solid 64 by 48 magenta PNG into the app cache directory and returns its file
        // URI string, which becomes the add page's "path" extra.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "identify.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    @Test
    public void postedPictureShowsInDetailAndList() throws Exception {
        login("demo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyAddActivity.class)
                .putExtra("path", picture()).putExtra("name", "紫罗兰").putExtra("type", "plant").putExtra("score", 0.8f);
        IdentifyAddActivity add = Robolectric.buildActivity(IdentifyAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.comment)).setText("阳台上开的紫色花");
        add.findViewById(R.id.send).performClick();
        waitFor(add::isFinishing);
        // RESULT_OK, together with a started detail intent whose id matches the result's id, shows
        // that the post was created and then opened.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Intent detailIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(shadowOf(add).getResultIntent().getStringExtra("id"), detailIntent.getStringExtra("id"));

        IdentifyDetailActivity detail = Robolectric.buildActivity(IdentifyDetailActivity.class, detailIntent).setup().get();
        // The empty-comment notice turning visible marks the end of the detail load, so the
        // assertions below see loaded content.
        waitFor(() -> detail.findViewById(R.id.comment_empty_dialog).getVisibility() == View.VISIBLE);
        assertEquals("阳台上开的紫色花", text(detail, R.id.identify_content));
        // Delete is shown because the post was written by the logged-in demo user.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.delete).getVisibility());
        // 还没有评论时写的第一条评论也要显示出来
        comment(detail, "像是紫罗兰");
        // Once the comment result arrives, the comment list turns visible and its first child
        // holds the new text.
        CommentListView comments = detail.findViewById(R.id.comments);
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals("像是紫罗兰", text(comments.getChildAt(0), R.id.item_comment_content));

        // A fresh list page loads from the server, and the test expects the post just written at
        // position 0.
        IdentifyActivity list = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
        RecyclerView identifys = list.findViewById(R.id.identifys);
        waitFor(() -> identifys.getAdapter().getItemCount() > 0);
        assertEquals("阳台上开的紫色花", text(row(identifys, 0), R.id.item_identify_user_comment));
    }

    @Test
    public void ownPostOpenedFromUserListIsDeleted() {
        login("demo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyUserActivity.class).putExtra("userId", DEMO_ID).putExtra("userName", "识图小助手");
        IdentifyUserActivity list = Robolectric.buildActivity(IdentifyUserActivity.class, intent).setup().get();
        RecyclerView identifys = list.findViewById(R.id.identifys);
        waitFor(() -> identifys.getAdapter().getItemCount() > 0);
        // The row count taken before deleting is the baseline for the final check.
        int count = identifys.getAdapter().getItemCount();

        // Clicking the first row starts the detail page for a result, and that result later lets
        // the list drop the row.
        row(identifys, 0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        IdentifyDetailActivity detail = Robolectric.buildActivity(IdentifyDetailActivity.class, opened).setup().get();
        waitFor(() -> detail.findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.delete).performClick();
        // Delete asks for confirmation in an AlertDialog, and dialog_sure confirms it.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_sure).performClick();
        waitFor(detail::isFinishing);
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // After the detail page's result reaches the list, the list holds exactly one row fewer;
        // for example, 3 rows become 2.
        assertEquals(count - 1, identifys.getAdapter().getItemCount());
    }

    @Test
    public void othersPostHasNoDeleteAndCommentAsksLogin() {
        // No login happens in this test, so the viewer is a guest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyDetailActivity.class).putExtra("id", LILY_POST);
        IdentifyDetailActivity detail = Robolectric.buildActivity(IdentifyDetailActivity.class, intent).setup().get();
        CommentListView comments = detail.findViewById(R.id.comments);
        // Waiting for the comments makes sure the detail has loaded before the delete button's
        // visibility is checked.
        waitFor(() -> comments.getCount() > 0);
        assertEquals(View.GONE, detail.findViewById(R.id.delete).getVisibility());

        detail.findViewById(R.id.comment_mark).performClick();
        // Without a login, the comment button starts LoginActivity for a result instead of the
        // comment page.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
