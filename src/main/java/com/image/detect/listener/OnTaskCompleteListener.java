package com.image.detect.listener;

/**
 * Like OnCompleteListener, but it adds a completion flag beside the value.
 */
public abstract class OnTaskCompleteListener<T> {

    /**
     * 完成
     *
     * @param isComplete 完成执行
     * @param t          泛型对象
     */
    public abstract void onComplete(boolean isComplete, T t);
}
