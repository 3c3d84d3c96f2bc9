/*
 * Callback interface with a single no-argument Share method for implementers.
 */
package com.image.detect.listener;

public interface OnShareListener {
    void Share();
}
