/*
 * start drives the run and calls show once per page, with step 1 for the splash and step 2 for
 * whatever it starts next. show measures the decor view EXACTLY at a fixed 480x800 and lays it out
 * by hand, then draws it into a bitmap, so output does not depend on any display size. collect
 * gathers text depth-first from visible TextViews. Nothing is asserted: if no next activity
 * appears, the run simply ends after step 1.
 */
package com.image.detect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * 启动程序（README 的启动命令）：按启动器意图打开 SplashActivity，同意隐私协议后跟随到相机首页；
 * 每个页面的可见文字和截图写到 target/start/
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends AppTest {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        show(activity, 1);

        // Null when the privacy page is not shown, in which case the click is skipped.
        View agree = activity.findViewById(R.id.view_conceal_sure);
        if (agree != null)
            agree.performClick();
        Intent next = null;
        // Polls at most 100 times. Each round advances the main looper clock by 200 ms so delayed
        // tasks such as the countdown can fire, then sleeps 20 ms of real time for background
        // work. That gives up to about 20 s of looper time.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next != null)
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get(), 2);
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        // Files are named by step and simple class name, e.g. 1-SplashActivity.png and
        // 1-SplashActivity.txt.
        String name = step + "-" + activity.getClass().getSimpleName();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            out.print(texts);
        }
        System.out.println("== " + name + " (target/start/" + name + ".png)\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole. Each non-empty TextView adds one line, including buttons and edit fields,
        // since they extend TextView.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
