package com.image.detect.listener;

/**
 * Single-method interface, unlike OnCompleteListener, so a lambda can implement it.
 */
public interface OnValueChangedListener<T> {

    /**
     * 对象值 被改变
     *
     * @param t 对象
     */
    void onChanged(T t);
}
