/*
 * Picture source choice: camera, photo library, or cancel.
 */
package com.image.detect.listener;

public interface OnPictureSelectListener {

    /**
     * 相机
     */
    void onCamera();

    /**
     * 照片
     */
    void onPhoto();

    /**
     * 取消
     */
    void onCancel();
}
