/*
 * Drives the advert flow from start to finish. A MessageInfo whose AppClass names AdvertActivity
 * is clicked, and the intent it starts is fed to a real AdvertActivity. The test then waits for
 * the grid to be filled from the local StubServer, clicks the single remaining advert and checks
 * that WebUrlActivity receives the advert's url extra.
 */
package com.image.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.image.detect.model.message.MessageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 产品广告：消息的 AppClass 打开广告页，列出服务器上有效的广告，点击在应用内网页打开
 */
public class AdvertActivityTest extends AppTest {

    @Test
    public void messageOpensAdvertsAndAdvertOpensItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        MessageInfo message = new MessageInfo();
        message.AppClass = "AdvertActivity";
        // click must return true and start the named activity; the started intent is then read
        // back from the application shadow instead of being launched by the system.
        assertTrue(message.click(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AdvertActivity.class.getName(), started.getComponent().getClassName());

        AdvertActivity activity = Robolectric.buildActivity(AdvertActivity.class, started).setup().get();
        GridView adverts = activity.findViewById(R.id.adverts);
        // 已过期的广告由服务器滤掉，只剩一条
        waitFor(() -> adverts.getAdapter() != null && adverts.getAdapter().getCount() == 1);
        // Position 0 is the only row left after the server's filtering, so this click targets that
        // advert.
        adverts.performItemClick(null, 0, 0);

        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.vendor.example/Detect/vip.html?from=app", web.getStringExtra("url"));
    }
}
