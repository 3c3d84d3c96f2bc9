/*
 * Base class for background jobs. execute runs done() on the shared thread pool, then posts the
 * result to the main looper, where onComplete receives it unless the task was interrupted. stop
 * lets the caller either mark the task as no longer in the foreground or also drop its pending
 * delivery.
 */
package com.image.detect.task;

import android.os.Handler;
import android.os.Looper;

public abstract class ThreadTask<Result> {
    /**
     * Each task owns its own handler, so removing callbacks in stop never affects other tasks'
     * deliveries.
     */
    private final Handler mainHandler;

    protected boolean isForeground;
    protected boolean isInterrupt;

    public ThreadTask() {
        mainHandler = new Handler(Looper.getMainLooper());
        isForeground = true;
        isInterrupt = false;
    }

    public ThreadTask(boolean isForeground) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.isForeground = isForeground;
        this.isInterrupt = false;
    }

    /**
     * 必须重写此方法，在线程池中执行任务，返回执行结果，类型为Result
     */
    protected abstract Result done();

    /**
     * 提供重写方法，不需要重写，报告任务进度
     */
    protected void onProgress(int progress) {

    }

    /**
     * 必须重写此方法，任务完成后执行，返回类型为Result的执行结果
     */
    protected abstract void onComplete(boolean isForeground, Result result);

    public void execute() {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // done() always runs to the end, even after stop. If it throws, no result is
                // posted and onComplete is not called.
                final Result result = done();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This check is needed because stop(true) removes only posts already
                        // queued; a result posted after stop is still blocked here.
                        if (!isInterrupt) {
                            // isForeground is read at delivery time, so calling stop(false) before
                            // this point delivers the result with false.
                            onComplete(isForeground(), result);
                        }
                    }
                });
            }
        });
    }

    public boolean isForeground() {
        return isForeground;
    }

    /**
     * stop(true) also drops deliveries already queued; stop(false) keeps the delivery but marks it
     * as background.
     */
    public void stop(boolean interrupt) {
        this.isForeground = false;
        this.isInterrupt = interrupt;
        if (interrupt) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
