// 各广告 SDK 替身共用的部分（SDK 中无对应类）：主线程回调、简单的广告视图
package stub.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdViews {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdViews() {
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
