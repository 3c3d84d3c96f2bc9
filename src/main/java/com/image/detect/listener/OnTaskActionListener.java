/*
 * Task completion callback reporting only success or failure.
 */
package com.image.detect.listener;

public abstract class OnTaskActionListener {

    /**
     * 完成
     */
    public abstract void onComplete(boolean isSuccess);
}
