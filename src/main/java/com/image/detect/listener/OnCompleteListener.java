package com.image.detect.listener;

/**
 * Abstract class, not an interface, so an implementor cannot extend another class.
 */
public abstract class OnCompleteListener<T> {

    /**
     * 完成
     *
     * @param t 泛型对象
     */
    public abstract void onComplete(T t);
}
