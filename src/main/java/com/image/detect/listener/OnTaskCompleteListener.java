package com.image.detect.listener;

/**
 * Like OnCompleteListener, but it adds the task's isForeground flag beside the value.
 */
public abstract class OnTaskCompleteListener<T> {

    /**
     * 完成
     *
     * @param isForeground 任务未被停止
     * @param t            泛型对象
     */
    public abstract void onComplete(boolean isForeground, T t);
}
