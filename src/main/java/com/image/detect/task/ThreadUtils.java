/*
 * Shared static helpers that send work either to one cached background pool or to the main
 * thread's Handler.
 */
package com.image.detect.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具：共享的后台线程池和主线程投递
 */
public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();

    // 在后台线程池中执行
    public static void runOnThreadPool(Runnable runnable) {
        threadPool.execute(runnable);
    }

    // 在主线程执行：已在主线程时立即执行，否则投递到主线程
    public static void runOnUIThread(Runnable runnable) {
        // Runs inline when already on the main thread, so the effect is done before this method
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // 从工作线程投递到主线程（总是投递）
    public static void runOnUIThreadFromThread(Runnable runnable) {
        // Even on the main thread this queues, so the runnable runs only after the current message
        // finishes.
        mainHandler.post(runnable);
    }

    // 在Handler所在线程执行：已在该线程时立即执行，否则投递
    public static void runOnHandler(Handler handler, Runnable runnable) {
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
