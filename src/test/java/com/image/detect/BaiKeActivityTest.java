/*
 * Opens an encyclopedia entry through AdInfoManager.openDetectBaiKe and builds BaiKeActivity from
 * the intent it starts. It checks that the page URL keeps its path but is sent to the
 * detect.server host, and that only the refresh button is shown. It also checks that the comment
 * count loads from StubServer and that the comment button passes the entry's code and type on to
 * CommentActivity.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.image.detect.model.ad.info.AdInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 百科页：识别结果打开的词条网页，带评论/点赞/分享栏
 */
public class BaiKeActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void encyclopediaPageLoadsWithActionBar() {
        // The URL's path is kept through the host rewrite checked below, and the type and code
        // arguments come back as the CommentActivity extras.
        new AdInfoManager(app).openDetectBaiKe("https://wapbaike.baidu.com/item/%E7%BB%BF%E8%90%9D", "plant", "绿萝", "名称：绿萝");
        Intent intent = shadowOf(app).getNextStartedActivity();
        BaiKeActivity activity = Robolectric.buildActivity(BaiKeActivity.class, intent).setup().get();

        // 页面改发到本机替代服务；无痕浏览只留刷新按钮
        WebView web = activity.findViewById(R.id.web);
        // Only scheme and host are replaced; the percent-encoded path is compared exactly as
        // given.
        assertEquals(System.getProperty("detect.server") + "/item/%E7%BB%BF%E8%90%9D", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.more).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_btn).getVisibility());

        // 栏里的评论数来自后台（种子里“绿萝”有一条评论），点评论打开评论列表
        TextView comments = activity.findViewById(R.id.view_action_comment_count);
        // The count arrives from a background request, so the test polls until the seeded value 1
        // is displayed.
        waitFor(() -> "1".equals(comments.getText().toString()));
        activity.findViewById(R.id.view_action_comment).performClick();
        Intent comment = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("绿萝", comment.getStringExtra("code"));
        assertEquals("plant", comment.getStringExtra("type"));
    }
}
