package com.image.detect.listener;

/**
 * Click callback that passes the clicked object itself, typed as T.
 */
public interface OnItemValueClickListener<T> {

    /**
     * 单击 对象
     *
     * @param t 对象
     */
    void onItemClick(T t);
}
