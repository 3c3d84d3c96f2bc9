/*
 * Base class for the Robolectric tests. Each test class starts StubServer on the port taken from
 * the detect.server system property, and the default address is written back so that app code and
 * tests read the same value. Before every test, the static self-typed fields of the listed classes
 * are nulled, so cached singletons from one test cannot carry into the next. Subclasses also get
 * two helpers: waitFor steps the main looper until a condition holds, and cropDone completes a
 * uCrop screen and returns its result to the activity that asked for it.
 */
package com.image.detect;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.image.detect.config.NetworkMonitor;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.app.AppManager;
import com.image.detect.model.detect.ImageDetect;
import com.image.detect.model.detect.PeopleDetect;
import com.image.detect.model.detect.WordDetect;
import com.yalantis.ucrop.UCropActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import detect.stub.server.StubServer;

/**
 * 测试基类：每个测试类在本机启动替代服务器（端口取自 detect.server），每个测试前清掉应用的单例
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A singleton class that is missing from this list keeps its instance, and its state, across
     * tests.
     */
    private static final Class<?>[] SINGLETONS = {OperatorInfo.class, AppManager.class, NetworkMonitor.class,
            ImageDetect.class, PeopleDetect.class, WordDetect.class};

    @BeforeClass
    public static void startServer() throws Exception {
        String server = System.getProperty("detect.server", "http://127.0.0.1:18080");
        // Writing the property back even when it was unset makes the default visible to later
        // readers, such as the URL check in BaiKeActivityTest.
        System.setProperty("detect.server", server);
        // Only the port is used to bind the server; for the default value that is 18080.
        StubServer.start(URI.create(server).getPort());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void resetSingletons() throws Exception {
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                // Only a static field whose declared type is the class itself is treated as the
                // singleton instance, so constants and other static fields keep their values.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * 推进主线程时钟直到条件成立（网络任务在后台线程，结果回到主线程）
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Deadline of 15 seconds of wall-clock time for the whole wait.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass advances the main looper by 20 ms so that results posted from background
            // threads get delivered. The condition is checked before the deadline, so a condition
            // met on the final pass still succeeds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("condition not met in time");
            try {
                // The real sleep gives background network threads time to progress between looper
                // steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 打开 host 刚启动的裁剪页，点“完成”，把裁剪结果交回 host
     */
    protected static void cropDone(Activity host) {
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(UCropActivity.class, intent).setup().get();
        ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Hands the crop screen's result code and data back to host, matched by the same intent
        // that host used to start it.
        shadowOf(host).receiveResult(intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }
}
