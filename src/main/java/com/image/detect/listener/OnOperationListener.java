package com.image.detect.listener;

/**
 * Outcome callback; only the failure path carries a message.
 */
public interface OnOperationListener {

    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param msg 失败消息
     */
    void onFail(String msg);
}
