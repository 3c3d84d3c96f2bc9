// 广点通 SDK 替身的公用部分（SDK 中无对应类）：主线程回调、由请求推出的广告数据、简单视图
package com.qq.e.comm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class GdtStub {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GdtStub() {
    }

    /** 价格（分），由广告位推出 */
    public static int ecpm(String posId) {
        return 100 + Math.floorMod(String.valueOf(posId).hashCode(), 1900);
    }

    public static String title(String posId) {
        return "广点通广告 " + posId;
    }

    /** 附加信息：request_id 由广告位与时间构成 */
    public static Map<String, Object> extraInfo(String posId) {
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", posId + "-" + SystemClock.elapsedRealtime());
        return map;
    }

    public static String image(String posId, int width, int height) {
        return "http://127.0.0.1/ad/gdt/" + posId + "_" + width + "x" + height + ".png";
    }

    /** 视图第一次显示时执行一次 */
    public static void onShown(View view, final Runnable action) {
        if (view.isAttachedToWindow()) {
            MAIN.post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** 广告视图：标题 + 可选的右上角按钮（跳过/关闭） */
    public static FrameLayout view(Context context, String text, View.OnClickListener onClick, String buttonText, View.OnClickListener onButton) {
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.rgb(238, 238, 238));
        TextView title = new TextView(context);
        title.setText(text);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setPadding(16, 32, 16, 32);
        layout.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClick != null) {
            layout.setOnClickListener(onClick);
        }
        if (buttonText != null) {
            TextView button = new TextView(context);
            button.setText(buttonText);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.DKGRAY);
            button.setPadding(12, 6, 12, 6);
            button.setOnClickListener(onButton);
            layout.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return layout;
    }

    /** 全屏盖在界面上（激励视频） */
    public static boolean overlay(Activity activity, View view) {
        ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    public static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
