package com.image.detect.listener;

/**
 * Like OnDialogListener, except that confirming also passes back the dialog's result string.
 */
public interface OnDialogValueListener {

    /**
     * 确定
     *
     * @param result 执行结果
     */
    void onSure(String result);

    /**
     * 取消
     */
    void onCancel();
}
