/*
 * Posts the message to the UI thread through ThreadUtils and shows it with the view package's
 * ToastDialog and the application context; the resId overload looks up the string on the calling
 * thread.
 */
package com.image.detect.view.extend;

import com.image.detect.MainApplication;
import com.image.detect.task.ThreadUtils;

/**
 * 应用级提示：使用 view_toast 布局，可在任意线程调用
 */
public class ToastDialog {

    public static void show(int resId, int duration) {
        show(MainApplication.getResString(resId), duration);
    }

    public static void show(final String msg, final int duration) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                com.image.detect.view.ToastDialog.show(MainApplication.getApplication(), msg, duration);
            }
        });
    }
}
