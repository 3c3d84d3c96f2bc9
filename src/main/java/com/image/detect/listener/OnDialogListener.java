/*
 * Two-button dialog result: confirm or cancel, carrying no value.
 */
package com.image.detect.listener;

public interface OnDialogListener {

    /**
     * 确定
     */
    void onSure();

    /**
     * 取消
     */
    void onCancel();
}
